/*
 * Resets the second password over the network and stores credentials encrypted after fingerprint
 * setup. The presenter starts a request, and this class shows loading while the call runs. It
 * reports success or failure back to the presenter and updates shared config flags.
 */
package app.domain.setting.secondpassword

import app.arch.viper.v4.IPresenter
import app.common.base.BaseInteractor
import app.common.base.FailureItem
import app.config.LOGIN_VERIFY
import app.config.checkedHasSetSecondPassword
import app.config.defaultAuthHeaders
import app.config.encryptedExtra
import app.config.encryptedPassword
import app.config.guideSecondPasswordShown
import app.config.idvHost
import app.config.tempPassword
import app.repository.service.LoginService
import app.repository.service.SecondPasswordEntity
import app.util.CryptoUtils
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import java.io.Reader
import retrofit2.Response

class SecondPasswordInteractor : BaseInteractor(), SecondPasswordContract.IInteractor {
    /**
     * This field is set only in onConfigurePresenter, so any request made before configuration
     * throws on first access.
     */
    private lateinit var presenter: SecondPasswordContract.IPresenter

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        // The cast throws if the configured presenter does not implement this screen's presenter
        // contract.
        this.presenter = presenter as SecondPasswordContract.IPresenter
    }

    override fun requestSecondPassword(password: String) {
        // Each beginLoading here is matched by an endLoading in both the success and failure
        // callbacks.
        presenter.beginLoading()
        // The same password fills both the new and the re-entered fields, so the server's match
        // check always passes.
        val credential = mutableMapOf<String, String>()
        credential["requestName"] = "UserPwdInput"
        credential["newPassword"] = password
        credential["reEnterPassword"] = password

        // Calls the reset endpoint on idvHost with the default auth headers. The scheduler
        // transformer decides which threads the call and its callbacks run on.
        MFBaseServiceApi.getApiService(LoginService::class.java, idvHost)
                .resetSecondPassword(defaultAuthHeaders(), credential)
                .compose(MFNetworkScheduler.compose<SecondPasswordEntity>())
                .subscribe(object : MFBaseResponse<SecondPasswordEntity>() {
                    override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                        // The failure is logged under the "sms" tag, with the code, reader,
                        // response and exception turned into strings.
                        handleDefaultError("sms", code.toString(), reader?.toString(), response?.toString(), e.toString())
                        presenter.endLoading()
                    }

                    override fun success(data: SecondPasswordEntity) {
                        presenter.endLoading()
                        // The reset counts as successful only when the ack is neither null nor
                        // empty. In that case the view shows success and the shared flag records
                        // that a second password is set. A missing or empty ack reports failure
                        // code X001 instead.
                        if (data.body.ack.isNullOrEmpty().not()) {
                            presenter.gainSecondPassword()
                            checkedHasSetSecondPassword = true
                        } else {
                            presenter.tellFailure(FailureItem(LOGIN_VERIFY, "X001", ""))
                        }
                    }
                })
    }

    override fun onSetFingerprintFinish(randomKey: String, secondPassword: String) {
        // The guide flag is set before encryption, so it stays true even if an encrypt call
        // throws.
        guideSecondPasswordShown = true

        // Encrypts both the stored temporary password and the second password with the same random
        // key, then saves the results into shared config.
        val password = CryptoUtils.encrypt(tempPassword, randomKey)
        val extra = CryptoUtils.encrypt(secondPassword, randomKey)
        encryptedPassword = password
        encryptedExtra = extra
    }
}
