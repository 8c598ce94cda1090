/*
 * Fetches one page of scheduled transfers for a cursor and forwards the result to the presenter.
 * The service reports through a listener: a failure message goes to onGetScheduleTransferListFail,
 * and success data goes to onGetScheduleTransferList. The presenter must be configured before any
 * request.
 */
package app.domain.transfer.schedule

import app.arch.viper.v4.IPresenter
import app.common.ApiDataBase
import app.common.MFSdkWrapper
import app.common.base.BaseInteractor
import app.repository.service.ScheduleTransferList
import app.repository.service.ScheduleTransferService

class ScheduleInteractor : BaseInteractor(), ScheduleContract.IInteractor {
    private lateinit var mPresenter: ScheduleContract.IPresenter

    override fun <P : IPresenter> onConfigurePresenter(presenter: P?) {
        super.onConfigurePresenter(presenter)
        this.mPresenter = presenter as ScheduleContract.IPresenter
    }

    override fun getScheduleTransferList(cursor: String)
    {
        ScheduleTransferService.getScheduleTransferList(cursor, (object : MFSdkWrapper.HttpListener{
            override fun onFail(message: String) {
                mPresenter.onGetScheduleTransferListFail(message)
            }

            override fun onSuccess(data: ApiDataBase) {
                // The listener delivers generic ApiDataBase, so the data is cast to
                // ScheduleTransferList; any other type makes the cast throw.
                mPresenter.onGetScheduleTransferList(data as ScheduleTransferList)
            }
        }))
    }
}
