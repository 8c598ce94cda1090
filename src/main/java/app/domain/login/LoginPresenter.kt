package app.domain.login

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.base.BasePresenter
import app.common.base.FailureItem
import app.config.encryptedExtra
import app.config.encryptedPassword
import app.repository.service.DeviceEntity
import app.repository.service.Step2Entity
import app.repository.service.Step3Entity
import app.util.CryptoUtils

/**
 * Login in two steps: the user id (CAM30: then the password with the requested characters of the memorable
 * answer; CAM40: then the password with an SMS or token code), then the logon call that loads the balances, after
 * which the login page gives its result and the page that it was opened for (trap) takes over. Also logout, the device whitelist and fingerprint login.
 */
class LoginPresenter : BasePresenter(), LoginContract.IPresenter {
    enum class ActionState { LOGOUT, FINGERPRINT_LOGIN, FINGERPRINT_SETUP }

    enum class TokenType { SMS, TOKEN }

    private lateinit var view: LoginContract.IView
    private lateinit var interactor: LoginContract.IInteractor
    private var camLevel = ""
    private var username = ""
    private var password = ""
    private var extra = ""
    private var setupFingerprint = false

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        this.view = view as LoginContract.IView
    }

    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        this.interactor = interactor as LoginContract.IInteractor
    }

    /** A refused user id or password is shown at its field; other failures as the base shows them. */
    override fun tellFailure(failure: FailureItem) {
        when {
            failure.type != 1 -> super.tellFailure(failure)
            failure.code == "X002" -> view.showSmsError(failure.code)
            password.isEmpty() -> view.showUsernameError(failure.code!!)
            else -> view.showPasswordError(failure.code!!)
        }
    }

    override fun feedAction(action: ActionState) {
        when (action) {
            ActionState.LOGOUT -> if (camLevel == "40") interactor.requestCam40Logout() else interactor.requestCam30Logout()
            ActionState.FINGERPRINT_LOGIN -> view.showFingerprintLoginDialog()
            ActionState.FINGERPRINT_SETUP -> view.showFingerprintSetupDialog()
        }
    }

    /**
     * With a fingerprint's key, saves the login data encrypted under it; without, clears them. A login waiting
     * for this setup then goes on.
     */
    override fun feedUserData(key: String, enabled: Boolean) {
        if (enabled) {
            interactor.putLoginData(camLevel, username, CryptoUtils.encrypt(password, key), CryptoUtils.encrypt(extra, key))
        } else {
            interactor.clearFingerprintData()
        }
        if (setupFingerprint) {
            setupFingerprint = false
            gainLogin()
        }
    }

    private fun verifyUsername(level: String, username: String) {
        camLevel = level
        this.username = username
        password = ""
        view.hideUsernameError()
        interactor.requestVerifyUsername(username)
    }

    override fun needCam30VerifyUsername(username: String) = verifyUsername("30", username)

    override fun needCam40VerifyUsername(username: String) = verifyUsername("40", username)

    override fun gainVerifyUsername(data: Step2Entity) {
        if (camLevel == "30" && app.config.username == username && encryptedPassword.isNotEmpty()) {
            view.showFingerprintPage(username)
        } else {
            view.showPasswordPage(username, if (camLevel == "30") data.body.rcc else "")
        }
    }

    private fun verifyPassword(password: String, extra: String) {
        this.password = password
        this.extra = extra
        view.hidePasswordError()
        interactor.requestVerifyPassword(password, extra)
    }

    override fun needCam30Login(username: String, password: String, extra: String) {
        setupFingerprint = false
        verifyPassword(password, extra)
    }

    override fun needCam30LoginFingerprint(username: String, password: String, extra: String) {
        setupFingerprint = true
        verifyPassword(password, extra)
    }

    override fun needCam40Login(username: String, password: String, token: String, tokenType: TokenType) {
        setupFingerprint = false
        verifyPassword(password, token)
    }

    /** Fingerprint login: the saved login data go to the server as they are. */
    override fun needVerifyPassword() {
        setupFingerprint = false
        verifyPassword(encryptedPassword, encryptedExtra)
    }

    override fun gainVerifyPassword(data: Step3Entity) {
        interactor.requestBalance()
    }

    override fun gainLogin() {
        if (setupFingerprint) {
            view.showFingerprintSetupDialog()
        } else {
            done()
            over()
            back()
        }
    }

    override fun needSms(username: String) {
        view.hideSmsError()
        interactor.requestSms(username)
    }

    override fun gainSms() {
        view.hideSmsError()
    }

    override fun needDevices(forShowButton: Boolean) = interactor.requestDeviceWhitelist(forShowButton)

    /** On a whitelisted device the fingerprint button shows, or the fingerprint setup goes on. */
    override fun gainDevices(data: DeviceEntity, forShowButton: Boolean) {
        val white = interactor.getDeviceModel() in data.devices
        when {
            !forShowButton -> if (white) view.onGainWhiteDevices()
            white -> view.showFingerprint()
            else -> view.hideFingerprint()
        }
    }

    override fun gainCam30Logout() = back()

    override fun gainCam40Logout() = back()
}
