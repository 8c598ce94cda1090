/*
 * Shows whether a second password is set and opens the second-password page from the set button.
 * The status check runs on every resume, so returning from that page shows the new state.
 */
package app.domain.setting.security

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.common.base.BaseRouter

/**
 * The security settings: whether the customer's second password is set, and the way to set it.
 */
class SecurityActivity : BaseActivity(), SecurityContract.IView {
    private lateinit var presenter: SecurityContract.IPresenter

    override fun getConfigurator(): IConfigurator = SecurityConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as SecurityContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security)
        // Opens the page by its route. No result is read back, because onResume checks the status
        // again.
        findViewById<View>(R.id.setButton).setOnClickListener { BaseRouter(pageDriver).open("app:///second-password") }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and after each return from another page. The presenter answers
        // through onCheckSecondPassword.
        presenter.needSecondPassword()
    }

    override fun onCheckSecondPassword(isSetSecondPassword: Boolean) {
        // true picks the "set" text, false the "not set" text.
        findViewById<TextView>(R.id.statusText).setText(
            if (isSetSecondPassword) R.string.text_second_password_set else R.string.text_second_password_not_set)
    }
}
