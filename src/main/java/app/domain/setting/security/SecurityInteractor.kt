/*
 * Fetches the second-password status for the security screen and passes it to the presenter.
 * Loading is shown from the start of the request until either callback runs. The presenter must be
 * configured before requestSecondPassword is called.
 */
package app.domain.setting.security

import app.arch.viper.v4.IPresenter
import app.common.base.BaseInteractor
import app.config.defaultAuthHeaders
import app.config.idvHost
import app.repository.service.LoginService
import app.repository.service.SecondPasswordEntity
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import java.io.Reader
import retrofit2.Response

class SecurityInteractor : BaseInteractor(), SecurityContract.IInteractor {
    /**
     * This field is set only in onConfigurePresenter, and the cast there throws if the presenter
     * has the wrong type.
     */
    private lateinit var presenter: SecurityContract.IPresenter

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as SecurityContract.IPresenter
    }

    override fun requestSecondPassword() {
        presenter.beginLoading()

        // Calls the status endpoint on idvHost. The scheduler transformer decides which threads
        // the call and its callbacks run on.
        MFBaseServiceApi.getApiService(LoginService::class.java, idvHost)
                .getCam30Status(defaultAuthHeaders())
                .compose(MFNetworkScheduler.compose<SecondPasswordEntity>())
                .subscribe(object : MFBaseResponse<SecondPasswordEntity>() {
                    override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                        // The failure is logged under the "sms" tag, and the presenter is not told
                        // about it.
                        handleDefaultError("sms", code.toString(), reader?.toString(), response?.toString(), e.toString())
                        presenter.endLoading()
                    }

                    override fun success(data: SecondPasswordEntity) {
                        // The response body is passed on unchecked, because the presenter decides
                        // what its values mean.
                        presenter.endLoading()
                        presenter.gainSecondPassword(data)
                    }
                })
    }

}
