/*
 * Sends a payee deletion request to the bank service and reports the outcome to the presenter.
 * requestPayeeDelete builds default headers plus the stored session and a body naming the payee's
 * template id, then subscribes to the call. A network failure, or a reply whose code is not "000",
 * becomes tellFailure. A "000" reply calls gainPayeeDelete with the same payee. The presenter must
 * be configured before any request.
 */
package app.domain.transfer.payeedetail

import app.arch.viper.v4.IPresenter
import app.common.LocalDataSource
import app.common.base.BaseInteractor
import app.common.base.FailureItem
import app.config.bankPrefix
import app.config.defaultHeaders
import app.repository.service.PayeeDeleteBodyEntity
import app.repository.service.PayeeDetailService
import app.repository.service.PayeeEntity
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import java.io.Reader
import retrofit2.Response

class PayeeDetailInteractor : BaseInteractor(), PayeeDetailContract.IInteractor {

    /**
     * Set in onConfigurePresenter; reading it earlier throws, and the cast fails if the presenter
     * does not implement the payee detail contract.
     */
    private lateinit var presenter: PayeeDetailContract.IPresenter

    override fun <P : IPresenter> onConfigurePresenter(presenter: P?) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as PayeeDetailContract.IPresenter
    }

    override fun requestPayeeDelete(payee: PayeeEntity)
    {
        val headers = defaultHeaders()
        headers["dspSession"] = LocalDataSource.instance.dspSession.toString()

        val body = mutableMapOf<String, String>()
        // The service identifies the payee by its templateId, sent under the key payeeNumberId.
        body["payeeNumberId"] = payee.templateId

        MFBaseServiceApi.getApiService(PayeeDetailService::class.java,bankPrefix)
            .payeeDelete(headers, body)
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<PayeeDeleteBodyEntity>() {

                override fun failure(
                    code: Int,
                    errorBody: Reader?,
                    response: Response<*>?,
                    e: Exception
                ) {
                    // Only the HTTP response message is passed on; with no response,
                    // response?.message() is null and toString makes it the text "null".
                    presenter.tellFailure(FailureItem(response?.message().toString()))
                }

                override fun success(data: PayeeDeleteBodyEntity) {

                    // "000" marks a successful deletion
                    if ("000".contentEquals(data.code))
                        // The original payee, not the reply data, goes back so the presenter can
                        // return it to the previous page.
                        presenter.gainPayeeDelete(payee)
                    else presenter.tellFailure(FailureItem(data.msg))
                }
            })
    }

}
