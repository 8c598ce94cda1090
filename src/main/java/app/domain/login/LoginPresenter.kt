package app.domain.login

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.LoginManager
import app.common.base.BasePresenter
import app.common.base.FailureItem
import app.config.encryptedPassword
import app.repository.service.DeviceEntity
import app.repository.service.VerifyUsernameEntity
import app.repository.service.VerifyPasswordEntity
import app.util.CryptoUtils

/**
 * Login in two steps: the user id (CAM30: then the password with the requested characters of the memorable
 * answer; CAM40: then the password with an SMS or token code), then the logon call that loads the balances, after
 * which the user id and cam level are kept for later calls, a CAM30 login on a whitelisted device is offered the
 * fingerprint setup, and the login page gives its result and the page that it was opened for (trap) takes over.
 * Also logout by the kept cam level, the device whitelist and fingerprint login with the saved data.
 */
class LoginPresenter : BasePresenter(), LoginContract.IPresenter {
    enum class ActionState { LOGOUT, FINGERPRINT_LOGIN, FINGERPRINT_SETUP }

    enum class TokenType { SMS, TOKEN }

    private lateinit var view: LoginContract.IView
    private lateinit var interactor: LoginContract.IInteractor
    /**
     * Empty until a user id is sent, then "30" or "40"; it picks the password page, the
     * fingerprint offer and whether a login ends at once.
     */
    private var camLevel = ""
    private var username = ""
    /**
     * Empty from each user id request until a password is sent, so tellFailure can tell which step
     * a refusal came from.
     */
    private var password = ""
    private var extra = ""
    /**
     * True only from a CAM30 typed login's gainLogin until feedUserData ends that login, so the
     * login ends once.
     */
    private var setupFingerprint = false
    /** A fingerprint login's password and characters, sent once its user id is verified. */
    private var fingerprintLogin: Pair<String, String>? = null

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        this.view = view as LoginContract.IView
    }

    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        this.interactor = interactor as LoginContract.IInteractor
    }

    /** Opened with the action "logout", the login page logs the user out. */
    override fun updateQueries(queries: Map<String, Any>?) {
        super.updateQueries(queries)
        if (queries?.get("action") == "logout") feedAction(ActionState.LOGOUT)
    }

    /** A refused user id or password is shown at its field; other failures as the base shows them. */
    override fun tellFailure(failure: FailureItem) {
        when {
            // Only type 1 failures are shown at a field; every other type goes to the base.
            failure.type != 1 -> super.tellFailure(failure)
            // Code "X002" always goes to the SMS field, whichever step is under way.
            failure.code == "X002" -> view.showSmsError(failure.code)
            // No password sent since the user id means the user id was refused.
            password.isEmpty() -> view.showUsernameError(failure.code!!)
            else -> view.showPasswordError(failure.code!!)
        }
    }

    override fun feedAction(action: ActionState) {
        when (action) {
            // Uses the kept cam level from app.config, not this presenter's camLevel, which is
            // still empty on a page opened just to log out.
            ActionState.LOGOUT -> if (app.config.camLevel == "40") interactor.requestCam40Logout() else interactor.requestCam30Logout()
            ActionState.FINGERPRINT_LOGIN -> view.showFingerprintLoginDialog()
            ActionState.FINGERPRINT_SETUP -> view.showFingerprintSetupDialog()
        }
    }

    /**
     * With a fingerprint's key, saves the login data encrypted under it; without, clears them and keeps only the
     * cam level and user id. A login waiting for this setup then ends.
     */
    override fun feedUserData(key: String, enabled: Boolean) {
        if (enabled) {
            // The password and the characters are both encrypted under the same key.
            interactor.putLoginData(camLevel, username, CryptoUtils.encrypt(password, key), CryptoUtils.encrypt(extra, key))
        } else {
            interactor.clearFingerprintData()
            interactor.putLoginData(camLevel, username)
        }
        // Only the setup offered by gainLogin ends the login; a setup started any other way leaves
        // the page as it is.
        if (setupFingerprint) {
            setupFingerprint = false
            endLogin()
        }
    }

    private fun verifyUsername(level: String, username: String) {
        camLevel = level
        this.username = username
        // A new user id starts over: no password sent and no fingerprint login waiting.
        password = ""
        fingerprintLogin = null
        view.hideUsernameError()
        interactor.requestVerifyUsername(username)
    }

    override fun needCam30VerifyUsername(username: String) = verifyUsername("30", username)

    override fun needCam40VerifyUsername(username: String) = verifyUsername("40", username)

    /** A fingerprint login goes on to its password; else the password page, with the fingerprint for its saved user. */
    override fun gainVerifyUsername(data: VerifyUsernameEntity) {
        // A waiting fingerprint login skips the password page and sends its saved password and
        // characters at once.
        fingerprintLogin?.let { return verifyPassword(it.first, it.second) }
        // Only CAM30 gets the requested characters (rcc); CAM40 gets an empty string.
        view.showPasswordPage(username, if (camLevel == "30") data.body.rcc else "")
        // The fingerprint is offered only for the saved CAM30 user id with a saved encrypted
        // password.
        if (camLevel == "30" && app.config.username == username && encryptedPassword.isNotEmpty()) {
            view.showFingerprintPage(username)
        } else {
            view.hideFingerprint()
        }
    }

    private fun verifyPassword(password: String, extra: String) {
        this.password = password
        this.extra = extra
        view.hidePasswordError()
        interactor.requestVerifyPassword(password, extra)
    }

    override fun needCam30Login(username: String, password: String, extra: String) {
        fingerprintLogin = null
        verifyPassword(password, extra)
    }

    /** The saved login, decrypted by a scan's key: sent as a typed one, after its user id if that is not verified yet. */
    override fun needCam30LoginFingerprint(username: String, password: String, extra: String) {
        // Verified means the CAM30 user id step has already run for this same user.
        val verified = camLevel == "30" && this.username == username
        // verifyUsername clears fingerprintLogin, so it must run before the pair is set;
        // gainVerifyUsername reads the pair when the reply comes.
        if (!verified) verifyUsername("30", username)
        fingerprintLogin = password to extra
        // An already verified user id is not sent again; the password goes straight out.
        if (verified) verifyPassword(password, extra)
    }

    override fun needCam40Login(username: String, password: String, token: String, tokenType: TokenType) {
        fingerprintLogin = null
        // The SMS or token code takes the place of the characters.
        verifyPassword(password, token)
    }

    /** Sends the password and characters given last again. */
    override fun needVerifyPassword() = verifyPassword(password, extra)

    override fun gainVerifyPassword(data: VerifyPasswordEntity) {
        // Password accepted: the balance request is the logon call, and gainLogin follows it.
        interactor.requestBalance()
    }

    /** A typed login keeps its cam level and user id, and a CAM30 one is offered the fingerprint setup first. */
    override fun gainLogin() {
        // A fingerprint login already has its data saved, so it neither saves them again nor is
        // offered the setup.
        if (fingerprintLogin != null) return endLogin()
        interactor.putLoginData(camLevel, username)
        if (camLevel == "30") {
            setupFingerprint = true
            // False sends the whitelist reply to the setup offer, not to the fingerprint button.
            needDevices(false)
        } else {
            endLogin()
        }
    }

    private fun endLogin() {
        done()
        over()
        back()
    }

    override fun needSms(username: String) {
        view.hideSmsError()
        interactor.requestSms(username)
    }

    override fun gainSms() {
        view.hideSmsError()
    }

    override fun needDevices(forShowButton: Boolean) = interactor.requestDeviceWhitelist(forShowButton)

    /**
     * On a whitelisted device the fingerprint button shows while a login is saved, or the fingerprint setup is
     * offered; elsewhere a login waiting for the setup ends.
     */
    override fun gainDevices(data: DeviceEntity, forShowButton: Boolean) {
        // The device model must equal a whitelist entry exactly.
        val white = interactor.getDeviceModel() in data.devices
        when {
            // A device off the whitelist counts as a declined setup: fingerprint data cleared, cam
            // level and user id kept, any waiting login ended.
            !forShowButton -> if (white) view.onGainWhiteDevices() else feedUserData("", false)
            // The button shows only while an encrypted password is saved.
            white && encryptedPassword.isNotEmpty() -> view.showFingerprint()
            else -> view.hideFingerprint()
        }
    }

    override fun gainCam30Logout() {
        LoginManager.logout()
        back()
    }

    /**
     * Both cam levels end their logout the same way.
     */
    override fun gainCam40Logout() = gainCam30Logout()
}
