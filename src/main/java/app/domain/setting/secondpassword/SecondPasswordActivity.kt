/*
 * Collects a second password and gives its text to the presenter when confirm is tapped.
 * showSuccessPage then reveals the success text.
 */
package app.domain.setting.secondpassword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity

/**
 * Sets the customer's second password.
 */
class SecondPasswordActivity : BaseActivity(), SecondPasswordContract.IView {
    /**
     * lateinit: tapping confirm before onConfigurePresenter has run would throw.
     */
    private lateinit var presenter: SecondPasswordContract.IPresenter

    override fun getConfigurator(): IConfigurator = SecondPasswordConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as SecondPasswordContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_second_password)
        findViewById<View>(R.id.confirmButton).setOnClickListener {
            // The text is read at tap time and passed as it is, even when empty. Any checking is
            // left to the presenter.
            presenter.needSecondPassword(findViewById<EditText>(R.id.secondPasswordInput).text.toString())
        }
    }

    override fun showSuccessPage() {
        // Only reveals the success text. The input and the button stay as they are.
        findViewById<View>(R.id.successText).visibility = View.VISIBLE
    }
}
