/*
 * Declares the scheduled transfer contracts. The presenter passes a cursor-based list request to
 * the interactor. Results return through matching success and failure callbacks, first on the
 * presenter and then on the view.
 */
package app.domain.transfer.schedule

import app.common.base.BaseContract
import app.repository.service.ScheduleTransferList

interface ScheduleContract {

    /**
     * Empty, and unlike the other interfaces here it extends no base contract.
     */
    interface IRouter {

    }

    interface IView : BaseContract.IView {

        fun onGetScheduleTransferList(data: ScheduleTransferList)

        fun onGetScheduleTransferListFail(message: String)

        fun onQuery(queries: MutableMap<String, Any>?)
    }

    interface IPresenter : BaseContract.IPresenter {

        fun getScheduleTransferList(cursor: String)

        fun onGetScheduleTransferList(data: ScheduleTransferList)

        fun onGetScheduleTransferListFail(message: String)
    }

    interface IInteractor : BaseContract.IInteractor {

        fun getScheduleTransferList(cursor: String)
    }
}
