/*
 * Starts the splash animation, asks the presenter to test the hosts and fetch the terms, and
 * routes on the outcome. A passing test leads straight home once the terms have been agreed.
 * Otherwise it goes through a dialog that shows the stored terms file and records consent when
 * agree is tapped. A general failure shows its message and then goes on as if the test had passed.
 * A host-test failure only shows its message.
 */
package app.domain.splash

import android.os.Bundle
import android.text.Html
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.common.base.BaseRouter
import app.config.locale
import app.config.tncShown
import lib.app.AlertDialog
import java.io.File

/**
 * The launcher: checks both hosts, refreshes the terms, then goes on to the home page, through the terms until
 * the user has agreed to them.
 */
class SplashActivity : BaseActivity(), SplashContract.IView {
    private lateinit var presenter: SplashContract.IPresenter

    override fun getConfigurator(): IConfigurator = SplashConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as SplashContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        SplashAnimate.setAnimation(this)
        // Both requests start at once. The outcome comes back through onTestDomainsOk,
        // onTestDomainsFail or onNormalFail.
        presenter.testDomains(2)
        presenter.getTNC()
    }

    override fun onTestDomainsOk() {
        if (tncShown) {
            openHome()
        } else {
            // The terms file is picked by locale under filesDir. readText throws if that file is
            // absent.
            val terms = File(filesDir, "web/terms_for_usage_$locale.html").readText()
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_terms))
                .setMessage(Html.fromHtml(terms, Html.FROM_HTML_MODE_COMPACT))
                .setPositiveButton(getString(R.string.button_agree)) { _, _ ->
                    tncShown = true
                    // The flag is saved before leaving, so later launches skip the dialog.
                    openHome()
                }.show()
        }
    }

    /** A certificate failure: the app goes no further. */
    override fun onTestDomainsFail(message: String) {
        // With a null listener, OK only closes the dialog and the screen stays.
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(android.R.string.ok), null).show()
    }

    override fun onNormalFail(message: String) {
        // After a general failure, OK goes on through the same terms-then-home path.
        AlertDialog.Builder(this).setMessage(message)
            .setPositiveButton(getString(android.R.string.ok)) { _, _ -> onTestDomainsOk() }.show()
    }

    private fun openHome() {
        BaseRouter(pageDriver).open("app:///home")
        // finish removes the splash, so Back from home does not return here.
        finish()
    }
}
