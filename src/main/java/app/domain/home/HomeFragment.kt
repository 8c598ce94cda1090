/*
 * Builds the home screen from three server lists, each shown as a column of buttons. It is the
 * view for its own presenter and hands loading and error display to the hosting activity. It
 * configures itself in onCreate, so the presenter is set before onViewCreated sends the three list
 * requests and the device whitelist request. Login state is checked on every resume. Taps go
 * through BaseRouter, by way of the login page when an item needs a signed-in user.
 */
package app.domain.home

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.R
import app.arch.viper.v4.IPresenter
import app.common.LoginManager
import app.common.MFSdkHomeWrapper
import app.common.base.BaseContract
import app.common.base.BaseRouter
import app.common.base.FailureItem
import app.config.checkedHasSetSecondPassword
import app.driver.IPageDriver
import app.driver.PageDriver
import app.repository.service.ApiHomeDataBase
import lib.app.AlertDialog

/**
 * The home content: the home and wealth pages and the QA list, each item opening its page, through login when
 * it needs a customer; a signed-in customer without a second password is asked to set one, and can log out.
 */
class HomeFragment : Fragment(), HomeContract.IView {
    private lateinit var presenter: HomeContract.IPresenter
    /**
     * The host activity must implement BaseContract.IView, or this cast throws on first use.
     */
    private val host get() = activity as BaseContract.IView

    override fun getPageDriver(): IPageDriver = PageDriver(activity)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        this.presenter = presenter as HomeContract.IPresenter
    }

    override fun onExtraQueries(queries: Map<String, Any>) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // configure must set presenter through onConfigurePresenter, since the next line already
        // uses it.
        HomeConfigurator(this).configure()
        presenter.onAttach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.getHome()
        presenter.getWealth()
        // The QA list comes back through this listener rather than through a view callback like
        // the home and wealth lists.
        presenter.getListQA(object : MFSdkHomeWrapper.HttpListener {
            override fun onSuccess(result: ApiHomeDataBase) = show(R.id.qaList, result)
            override fun onFail(message: String) = showErrorInDialog(message)
        })
        presenter.requestDeviceWhitelist()
        view.findViewById<View>(R.id.logoutButton).setOnClickListener {
            // Logging out is done by opening the login page with the action "logout".
            BaseRouter(pageDriver).open("app:///login", mutableMapOf<String, Any>("action" to "logout"))
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        // Checked on every resume so the button follows a login or logout done on another page.
        view.findViewById<View>(R.id.logoutButton).visibility = if (LoginManager.loggedIn) View.VISIBLE else View.GONE
        // The server check runs only while signed in and while checkedHasSetSecondPassword is
        // false.
        if (LoginManager.loggedIn && !checkedHasSetSecondPassword) presenter.checkSecPassword()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    /**
     * Each call replaces the list's buttons; a null item list leaves it empty.
     */
    private fun show(listId: Int, data: ApiHomeDataBase) {
        val list = view.findViewById<LinearLayout>(listId)
        list.removeAllViews()
        data.items?.forEach { item ->
            list.addView(Button(activity).apply {
                text = item.title
                setOnClickListener { open(item) }
            })
        }
    }

    private fun open(item: ApiHomeDataBase.Item) {
        val router = BaseRouter(pageDriver)
        // An item needing login while signed out goes to the login page, with item.url trapped as
        // the page to open afterwards; any other item opens directly.
        if (item.login && !LoginManager.loggedIn) router.trap("app:///login", item.url) else router.open(item.url)
    }

    override fun onGetHome(data: ApiHomeDataBase) = show(R.id.homeList, data)
    override fun onGetHomeFail(message: String) = showErrorInDialog(message)
    override fun onGetWealth(data: ApiHomeDataBase) = show(R.id.wealthList, data)
    override fun onGetWealthFail(message: String) = showErrorInDialog(message)

    override fun onCheckSecPassword(hasSetSecondPassword: Boolean) {
        // Only a missing second password prompts. OK opens the second-password page; otherwise the
        // user stays on home.
        if (!hasSetSecondPassword) {
            AlertDialog.Builder(activity).setMessage(getString(R.string.text_second_password_prompt))
                .setPositiveButton(getString(android.R.string.ok)) { _, _ -> BaseRouter(pageDriver).open("app:///second-password") }
                .show()
        }
    }

    override fun showLoading() = host.showLoading()
    override fun hideLoading() = host.hideLoading()
    override fun showFailure(failure: FailureItem) = host.showFailure(failure)
    override fun showErrorInTipsDialog(message: String) = host.showErrorInTipsDialog(message)
    override fun showErrorInDialog(message: String) = host.showErrorInDialog(message)
}
