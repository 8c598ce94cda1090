/*
 * Serves as the login page's view. It reads the fields, passes them to the presenter and shows
 * whatever step or error the presenter asks for. The checkbox picks which verification path the
 * entered user id takes. The presenter answers with showPasswordPage, which stores the user id and
 * whether memorable characters are requested, and those two fields decide what the login button
 * sends. Fingerprint steps are dialogs from FingerprintDialogHelper whose keys go back to the
 * presenter.
 */
package app.domain.login

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.config.encryptedExtra
import app.config.encryptedPassword
import app.util.CryptoUtils
import app.util.getMappedError

/**
 * The login page: the user id, then the password with the requested memorable-answer characters or an SMS code,
 * or a fingerprint; opened with the action "logout", it logs the user out.
 */
class LoginActivity : BaseActivity(), LoginContract.IView {
    private lateinit var presenter: LoginContract.IPresenter
    /**
     * Set by the presenter's page calls rather than read from the input, so the SMS and login
     * buttons use the user id that was verified.
     */
    private var username = ""
    private var memorable = false

    override fun getConfigurator(): IConfigurator = LoginConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as LoginContract.IPresenter
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<View>(R.id.nextButton).setOnClickListener {
            // Checked sends the user id down the CAM40 path; unchecked sends it down CAM30.
            if (findViewById<CheckBox>(R.id.smsLogin).isChecked) presenter.needCam40VerifyUsername(text(R.id.usernameInput))
            else presenter.needCam30VerifyUsername(text(R.id.usernameInput))
        }
        findViewById<View>(R.id.smsButton).setOnClickListener { presenter.needSms(username) }
        findViewById<View>(R.id.loginButton).setOnClickListener {
            // The extra field holds the memorable characters for CAM30, or the SMS code otherwise,
            // which is sent with the SMS token type.
            if (memorable) presenter.needCam30Login(username, text(R.id.passwordInput), text(R.id.extraInput))
            else presenter.needCam40Login(username, text(R.id.passwordInput), text(R.id.extraInput), LoginPresenter.TokenType.SMS)
        }
        findViewById<View>(R.id.fingerprintButton).setOnClickListener { presenter.feedAction(LoginPresenter.ActionState.FINGERPRINT_LOGIN) }
        // true asks only whether to show the fingerprint button, not for the setup prompt.
        presenter.needDevices(true)
    }

    /**
     * A null message hides the field. Otherwise the message, such as the failure code given to
     * showUsernameError, is mapped to display text.
     */
    private fun showError(id: Int, message: String?) {
        findViewById<TextView>(id).apply {
            text = message?.let { getMappedError(it) }
            visibility = if (message == null) View.GONE else View.VISIBLE
        }
    }

    override fun showUsernameError(message: String) = showError(R.id.usernameError, message)
    override fun hideUsernameError() = showError(R.id.usernameError, null)
    override fun showPasswordError(message: String) = showError(R.id.passwordError, message)
    override fun hidePasswordError() = showError(R.id.passwordError, null)
    override fun showSmsError(message: String) = showError(R.id.smsError, message)
    override fun hideSmsError() = showError(R.id.smsError, null)
    override fun showTokenError(message: String) = showError(R.id.tokenError, message)
    override fun hideTokenError() = showError(R.id.tokenError, null)

    /** rcc names the requested characters of the memorable answer; empty asks for an SMS code instead. */
    override fun showPasswordPage(username: String, rcc: String) {
        this.username = username
        // An empty rcc means the second step asks for an SMS code, so the SMS button shows and the
        // hint changes.
        memorable = rcc.isNotEmpty()
        findViewById<View>(R.id.passwordGroup).visibility = View.VISIBLE
        findViewById<View>(R.id.smsButton).visibility = if (memorable) View.GONE else View.VISIBLE
        findViewById<EditText>(R.id.extraInput).hint =
            if (memorable) getString(R.string.text_requested_characters, rcc) else getString(R.string.hint_sms_code)
    }

    override fun showFingerprintPage(username: String) {
        this.username = username
        showFingerprint()
    }

    override fun showFingerprint() {
        findViewById<View>(R.id.fingerprintButton).visibility = View.VISIBLE
    }

    override fun hideFingerprint() {
        findViewById<View>(R.id.fingerprintButton).visibility = View.GONE
    }

    /**
     * Reached when the presenter finds this device on the whitelist after a CAM30 login.
     */
    override fun onGainWhiteDevices() = showPasswordFingerprintSetup(username)

    override fun showPasswordFingerprintSetup(username: String) {
        // Declining still saves the login without fingerprint data, which ends a login waiting on
        // the setup.
        FingerprintDialogHelper.showGuideDialog(this) { isOpen ->
            if (isOpen) presenter.feedAction(LoginPresenter.ActionState.FINGERPRINT_SETUP) else presenter.feedUserData("", false)
        }
    }

    override fun showFingerprintLoginDialog() {
        FingerprintDialogHelper.showFingerprintLoginDialog(this, object : FingerprintDialogHelper.Callback {
            // The saved password and characters are decrypted with the scan's key and sent with
            // the saved user id, not the one in the field.
            override fun onSuccess(randomKey: String) = presenter.needCam30LoginFingerprint(app.config.username,
                CryptoUtils.decrypt(encryptedPassword, randomKey), CryptoUtils.decrypt(encryptedExtra, randomKey))
        })
    }

    override fun showFingerprintSetupDialog() {
        FingerprintDialogHelper.showSettingFingerprintDialog(this, object : FingerprintDialogHelper.Callback {
            override fun onSuccess(randomKey: String) = presenter.feedUserData(randomKey, true)
            // Cancelling is handled like declining, so the login still finishes.
            override fun onCancel() = presenter.feedUserData("", false)
        })
    }
}
