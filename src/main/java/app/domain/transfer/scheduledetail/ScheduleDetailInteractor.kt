/*
 * Sends a schedule-delete request and maps the outcome onto the presenter's onDelete or
 * onDeleteFail callbacks. onConfigurePresenter must run first, because every callback uses the
 * lateinit presenter.
 */
package app.domain.transfer.scheduledetail

import app.arch.viper.v4.IPresenter
import app.common.base.BaseInteractor
import app.common.base.errorKey
import app.config.bankPrefix
import app.config.defaultHeaders
import app.repository.service.ScheduleDeleteBody
import app.repository.service.ScheduleDeleteEntity
import app.repository.service.ScheduleDetailService

import com.google.gson.Gson
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import com.mobilefoundation.networking.MFUploadSourceAndImage

import java.io.Reader

import retrofit2.Response

class ScheduleDetailInteractor : BaseInteractor(), ScheduleDetailContract.IInteractor {

    private lateinit var mPresenter: ScheduleDetailContract.IPresenter

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter<P>(presenter)
        mPresenter = presenter as ScheduleDetailContract.IPresenter
    }

    override fun callDeleteAPI(transferOpt: String, transferNickname: String,transferNumber: String,templateID: String) {
        // The four arguments are wrapped in ScheduleDeleteBody, and Gson serializes that object
        // into the JSON request body.
        val jsonBody = Gson().toJson(ScheduleDeleteBody(transferOpt, transferNickname, transferNumber, templateID))
        // The service is created against bankPrefix and called with defaultHeaders.
        // MFNetworkScheduler.compose is applied before the anonymous subscriber receives the
        // result.
        MFBaseServiceApi.getApiService(ScheduleDetailService::class.java, bankPrefix)
                .callDeleteAPI(defaultHeaders(), MFUploadSourceAndImage.createJsonRequestBody(jsonBody))
                .compose(MFNetworkScheduler.compose<ScheduleDeleteEntity>())
                .subscribe(object : MFBaseResponse<ScheduleDeleteEntity>() {
                    override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                        // Transport or HTTP failures pass through errorKey, with the numeric code
                        // as text and the exception string.
                        mPresenter.onDeleteFail(errorKey(code.toString(), e.toString()))
                    }

                    override fun success(data: ScheduleDeleteEntity) {
                        // A parsed response still counts as a failure unless its code equals
                        // "000". For example, code "999" sends data.msg to onDeleteFail.
                        if ("000".contentEquals(data.code)){
                            mPresenter.onDelete()
                        }else{
                            mPresenter.onDeleteFail(data.msg)
                        }
                    }
                })
    }
}
