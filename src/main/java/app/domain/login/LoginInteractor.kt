/*
 * Runs the login screen's network calls and passes each result to a presenter, bracketing most
 * requests with beginLoading and endLoading. Username verification and password verification come
 * first; password verification also picks up the dspSession cookie. SMS requests are capped by a
 * local limit, and the account-balance call finishes login. Each call reports a non-success status
 * code as a FailureItem. Shared state lives in app.config globals and in LoginManager and
 * LocalDataSource: balances, the login flag, client id, session value and stored credential
 * fields. onConfigurePresenter must run before any request method, because every callback reads
 * the lateinit presenter.
 */
package app.domain.login

import android.os.Build
import android.util.Base64
import app.arch.viper.v4.IPresenter
import app.common.LocalDataSource
import app.common.LoginManager
import app.common.base.BaseInteractor
import app.common.base.FailureItem
import app.config.LOGIN_EAPI
import app.config.LOGIN_VERIFY
import app.config.LOGOUT_CAM30
import app.config.LOGOUT_CAM40
import app.config.SMS
import app.config.bankPrefix
import app.config.camLevel
import app.config.checkSmsLimit
import app.config.checkedHasSetSecondPassword
import app.config.clientId
import app.config.contentDevices
import app.config.contentPrefix
import app.config.defaultAuthHeaders
import app.config.defaultHeaders
import app.config.demandBalance
import app.config.dspSession
import app.config.encryptedExtra
import app.config.encryptedPassword
import app.config.idvHost
import app.config.loanBalance
import app.config.logined
import app.config.recordSmsRequest
import app.config.resetSmsLimit
import app.config.smsAuthHeaders
import app.config.smsPrefix
import app.config.tempPassword
import app.config.username
import app.repository.service.AccountService
import app.repository.service.ConfigService
import app.repository.service.DeviceEntity
import app.repository.service.EAPIEntity
import app.repository.service.ErrorlessResponse
import app.repository.service.LoginService
import app.repository.service.SMSBody
import app.repository.service.SMSEntity
import app.repository.service.SmsService
import app.repository.service.VerifyUsernameEntity
import app.repository.service.VerifyPasswordEntity
import app.repository.service.clearCookies
import app.repository.service.getApiService
import app.repository.service.getStringApiService
import app.repository.service.subscribeCallback
import com.google.gson.Gson
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFCommonNetService
import com.mobilefoundation.networking.MFNetworkScheduler
import com.mobilefoundation.networking.MFUploadSourceAndImage
import java.io.Reader
import java.text.DecimalFormat
import retrofit2.Response

class LoginInteractor : BaseInteractor(), LoginContract.IInteractor {

    /**
     * Set only by onConfigurePresenter; any request made before that throws
     * UninitializedPropertyAccessException on first access.
     */
    private lateinit var presenter: LoginContract.IPresenter

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)

        // The cast throws ClassCastException if the given presenter does not implement
        // LoginContract.IPresenter.
        this.presenter = presenter as LoginContract.IPresenter

    }

    override fun requestCam40Logout() {
        val pathAndAction = LOGOUT_CAM40
        this.presenter.beginLoading()

        // Cookies are cleared before the logoff request is built. Only success is handled here;
        // failure handling is left to ErrorlessResponse, which receives the presenter and the path
        // key.
        clearCookies()
        val cam40 = getStringApiService(LoginService::class.java, idvHost).cam40Logoff(defaultAuthHeaders())

        cam40.subscribeCallback(object : ErrorlessResponse<String>(this.presenter, pathAndAction) {
            override fun success(data: String) {
                this@LoginInteractor.presenter.gainCam40Logout()
                this@LoginInteractor.presenter.endLoading()
            }
        })
    }

    override fun requestCam30Logout() {
        val pathAndAction = LOGOUT_CAM30
        this.presenter.beginLoading()

        // Same sequence as the CAM40 logoff, but it uses the CAM30 endpoint and reports through
        // gainCam30Logout.
        clearCookies()
        val cam30 = getStringApiService(LoginService::class.java, idvHost).cam30Logoff(defaultAuthHeaders())

        cam30.subscribeCallback(object : ErrorlessResponse<String>(this.presenter, pathAndAction) {
            override fun success(data: String) {
                this@LoginInteractor.presenter.gainCam30Logout()
                this@LoginInteractor.presenter.endLoading()
            }
        })
    }

    override fun requestVerifyUsername(username: String) {
        val pathAndAction = LOGIN_VERIFY
        this.presenter.beginLoading()

        // Form fields for the first login step: the user id, plus initialAccess fixed to "true".
        val map = mutableMapOf<String, String>()
        map["userid"] = username
        map["initialAccess"] = "true"

        MFBaseServiceApi.getApiService(LoginService::class.java, idvHost).verify(defaultAuthHeaders(), map)
            .compose(MFNetworkScheduler.compose()).subscribe(
                object : MFBaseResponse<VerifyUsernameEntity>() {
                    override fun failure(code: Int, responseBody: Reader?, response: Response<*>?, e: Exception) {
                        // responseBody and response may be null and are passed on as null; loading
                        // ends after the error is reported.
                        handleDefaultError(pathAndAction, code.toString(), responseBody?.toString(), response?.toString(), e.toString())
                        presenter.endLoading()
                    }

                    override fun success(data: VerifyUsernameEntity) {
                        // "0000" is success. E001 through E009 are reported as a FailureItem with
                        // a leading 1 and only the code. Any other code takes the desc of the
                        // first errorMsg entry, so that branch expects at least one entry.
                        when (data.header.statusCode) {
                            "0000" -> {
                                presenter.gainVerifyUsername(data)
                                presenter.endLoading()
                            }
                            "E001", "E002", "E003",
                            "E004", "E005", "E006",
                            "E007", "E008", "E009" -> {
                                val item = FailureItem(1, pathAndAction, data.header.statusCode)
                                presenter.tellFailure(item)
                                presenter.endLoading()
                            }
                            else -> {
                                presenter.tellFailure(FailureItem(pathAndAction, data.header.statusCode, data.header.errorMsg[0].desc))
                                presenter.endLoading()
                            }
                        }
                    }
                }
            )

    }

    override fun requestVerifyPassword(password: String, extra: String) {
        val pathAndAction = LOGIN_VERIFY
        // Stored globally before the request is sent, so it stays set even when verification
        // fails.
        tempPassword = password
        this.presenter.beginLoading()

        val map = mutableMapOf<String, String>()
        map["memorableAnswer"] = password
        // A three-character extra is also sent split into the separate RCC fields
        if (extra.length != 3) map["idv_OtpCredential"] = extra else {
            map["RCCfield1"] = extra.substring(0, 1)
            map["RCCfield2"] = extra.substring(1, 2)
            map["RCCfield3"] = extra.substring(2, 3)

            map["password"] = extra
        }

        MFBaseServiceApi.getApiService(LoginService::class.java, idvHost).verifyPassword(defaultAuthHeaders(), map)
            .compose(MFNetworkScheduler.compose()).subscribe(
                object : MFBaseResponse<VerifyPasswordEntity>() {
                    override fun failure(code: Int, responseBody: Reader?, response: Response<*>?, e: Exception) {
                        handleDefaultError(pathAndAction, code.toString(), responseBody?.toString(), response?.toString(), e.toString())
                        presenter.endLoading()
                    }

                    override fun success(data: VerifyPasswordEntity) {
                        when (data.header.statusCode) {
                            "0000" -> {
                                // On a "0000" status the session cookie must pass checkDspSession
                                // before anything is saved. If it fails, that method has already
                                // reported the failure, so only loading is ended and
                                // gainVerifyPassword is never called.
                                if (!this@LoginInteractor.checkDspSession()) {
                                    presenter.endLoading()
                                    return
                                }
                                LoginManager.saveLastLogonDate(data.body.lastLogonDate)
                                // This branch does not call endLoading itself, unlike the failure
                                // branches.
                                presenter.gainVerifyPassword(data)
                            }
                            "E001" -> {
                                val item = FailureItem(1, pathAndAction, data.header.statusCode)
                                // The tag marks this E001 as a wrong-password failure, separate
                                // from other E001 reports.
                                item.tag = "Password Error"
                                presenter.tellFailure(item)
                                presenter.endLoading()
                            }
                            else -> {
                                // The whole errorMsg collection is passed as its string form, not
                                // a single description.
                                presenter.tellFailure(FailureItem(pathAndAction, data.header.statusCode, data.header.errorMsg.toString()))
                                presenter.endLoading()
                            }
                        }
                    }
                }
            )

    }

    override fun requestSms(username: String) {
        val pathAndAction = LOGIN_VERIFY
        // Once the limit is reached, failure X002 is reported with no network call and no loading
        // state.
        if (!checkSmsLimit()) {
            presenter.tellFailure(FailureItem(1, pathAndAction, "X002"))
            return
        }
        // The request is counted before it is sent, so sends that fail still count toward the
        // limit.
        recordSmsRequest()

        this.presenter.beginLoading()

        val mBody = SMSBody(userId = username)
        // The SMSBody is serialized to JSON by Gson and sent as a JSON request body.
        val body = Gson().toJson(mBody)

        MFBaseServiceApi.getApiService(SmsService::class.java, smsPrefix).sms(smsAuthHeaders(), MFUploadSourceAndImage.createJsonRequestBody(body))
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<SMSEntity>() {
                override fun failure(code: Int, responseBody: Reader?, response: Response<*>?, e: Exception) {
                    // Failures here are reported under the SMS key, not LOGIN_VERIFY.
                    handleDefaultError(SMS, code.toString(), responseBody?.toString(), response?.toString(), e.toString())
                    presenter.endLoading()
                }

                override fun success(data: SMSEntity) {
                    presenter.gainSms()
                    presenter.endLoading()
                }
            }
            )

    }

    override fun requestBalance() {

        // No beginLoading is called here, but both outcomes call endLoading.
        MFBaseServiceApi.getApiService(AccountService::class.java, bankPrefix).accountBalance(defaultHeaders())
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<EAPIEntity>() {
                override fun failure(code: Int, responseBody: Reader?, response: Response<*>?, e: Exception) {
                    handleDefaultError(LOGIN_EAPI, code.toString(), responseBody?.toString(), response?.toString(), e.toString())
                    presenter.endLoading()
                }

                override fun success(data: EAPIEntity) {
                    data.code.let {
                        // Success is the three-digit code "000": the SMS counter is reset,
                        // post-login data is stored, then gainLogin is called. Any other code
                        // clears the login flags and reports the server message under
                        // LOGIN_VERIFY.
                        if (it.contentEquals("000")) {
                            resetSmsLimit()
                            putPostLoginData(data)
                            presenter.gainLogin()
                            presenter.endLoading()
                        } else {

                            clearLoginData()
                            presenter.tellFailure(FailureItem(LOGIN_VERIFY, it, data.msg))
                            presenter.endLoading()
                        }
                    }
                }
            }
            )
    }

    /**
     * Scans cached Set-Cookie entries for dspSession; if several match, the last one wins. A blank
     * value reports EMPTY and returns false. A value equal to "ERROR" in any case, such as
     * "error", reports ERROR and returns false. Otherwise the value is stored in the dspSession
     * global and in LocalDataSource, and the method returns true.
     */
    private fun checkDspSession(): Boolean {
        val tag = "ERROR"
        var tempDspSession = ""
        MFCommonNetService.getSetCookieCache().forEach {
            if ("dspSession".contentEquals(it.name())) {
                tempDspSession = it.value()
            }
        }
        if (tempDspSession.isBlank()) {
            presenter.tellFailure(FailureItem("ERROR_DSP_SESSION_EMPTY"))
            return false
        } else if (tempDspSession.uppercase().contentEquals(tag)) {
            presenter.tellFailure(FailureItem("ERROR_DSP_SESSION_ERROR"))
            return false
        } else {
            dspSession = tempDspSession
            LocalDataSource.getInstance().saveDspSession(tempDspSession)
            return true
        }
    }

    private fun putPostLoginData(loginResponse: EAPIEntity) {
        var savingBalance = 0.0
        var loanBalanceDouble = 0.0
        loginResponse.result.accountInfo.forEach {
            when (it.accountType) {
                "SDA", "DDA" -> savingBalance += it.lcyBalance.toDouble() / 100
                "ILA" -> loanBalanceDouble += it.lcyBalance.toDouble() / 100
            }
        }
        // The pattern groups thousands and keeps two decimals, so 1234.56 becomes "1,234.56" and
        // 0.0 becomes "0.00".
        demandBalance = DecimalFormat("###,##0.00").format(savingBalance)
        loanBalance = DecimalFormat("###,##0.00").format(loanBalanceDouble)
        logined = true
        LoginManager.setLogin(true)
        clientId = loginResponse.result.clientId

        // A null mobile number is saved as an empty string.
        LocalDataSource.getInstance().saveMobileNumber(loginResponse.result.mobileNumber ?: "")

        var saveNameDecrypt = ""

        // The display name is built in the order last, middle, first. Each non-empty part is
        // Base64-decoded and converted with the platform default charset. Last and middle are each
        // followed by a space, so "Lee" and "Ann" with no middle name give "Lee Ann", and an empty
        // first name leaves a trailing space.
        if (loginResponse.result.consumerLastName.isNotEmpty()) {
            val decoded = Base64.decode(loginResponse.result.consumerLastName, Base64.DEFAULT)
            val body = String(decoded)
            saveNameDecrypt += "$body "
        }

        if (loginResponse.result.consumerMiddleName.isNotEmpty()) {
            val decoded = Base64.decode(loginResponse.result.consumerMiddleName, Base64.DEFAULT)
            val body = String(decoded)
            saveNameDecrypt += "$body "
        }

        if (loginResponse.result.consumerFirstName.isNotEmpty()) {
            val decoded = Base64.decode(loginResponse.result.consumerFirstName, Base64.DEFAULT)
            val body = String(decoded)
            saveNameDecrypt += "$body"
        }


        LoginManager.saveUserName(saveNameDecrypt)
    }

    /**
     * Only the login flags are cleared; balances, clientId and the saved user name keep their
     * values.
     */
    private fun clearLoginData() {
        logined = false
        LoginManager.setLogin(false)
    }

    override fun getDeviceModel(): String {
        return Build.MODEL
    }

    /**
     * forShowButton is passed unchanged to the presenter. The fingerprint whitelist is updated
     * before the presenter is notified.
     */
    override fun requestDeviceWhitelist(forShowButton: Boolean) {

        val pathAndAction = contentDevices
        this.presenter.beginLoading()

        val devices = getApiService(ConfigService::class.java, contentPrefix).getDevices()

        devices.subscribeCallback(object : ErrorlessResponse<DeviceEntity>(this.presenter, pathAndAction) {
                override fun success(data: DeviceEntity) {
                    FingerprintHelper.updateWhiteList(data)
                    this@LoginInteractor.presenter.gainDevices(data, forShowButton)
                    this@LoginInteractor.presenter.endLoading()
                }
            })
    }

    override fun putLoginData(camLevel: String, username: String, encryptedPassword: String, encryptedExtra: String) {
        // Fully qualified names are needed because the parameters shadow the app.config globals of
        // the same names.
        app.config.camLevel = camLevel
        app.config.username = username
        app.config.encryptedPassword = encryptedPassword
        app.config.encryptedExtra = encryptedExtra
    }

    override fun clearFingerprintData() {
        // Resets the four globals written by putLoginData and also clears
        // checkedHasSetSecondPassword.
        camLevel = ""
        username = ""
        encryptedPassword = ""
        encryptedExtra = ""
        checkedHasSetSecondPassword = false
    }

}
