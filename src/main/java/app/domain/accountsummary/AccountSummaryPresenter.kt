/*
 * Loads the account summary for the view. The interactor fetches it, and the listener here passes
 * the bean on only when resultOk is set. Otherwise it sends the bean's msg, so both request
 * failures and server-side failures reach onGetAccountDataFail.
 */
package app.domain.accountsummary

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.ApiDataBase
import app.common.MFSdkWrapper
import app.common.base.BasePresenter
import app.util.ProxyUtils

class AccountSummaryPresenter : BasePresenter(), AccountSummaryContract.IPresenter {
    private lateinit var mView: AccountSummaryContract.IView
    private lateinit var mInteractor: AccountSummaryInteractor

    override fun <I : IInteractor?> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        // The cast throws for any interactor other than AccountSummaryInteractor, so the
        // configurator must supply that type.
        mInteractor = interactor as AccountSummaryInteractor
    }

    override fun <V : IView?> onConfigureView(view: V) {
        super.onConfigureView(view)
        mView = view as AccountSummaryContract.IView
    }

    override fun getAccountSummary(isFirstTimeInit: Boolean) {
        // The first-load flag is passed straight through as forceRefresh.
        mInteractor.getAccountSummary(isFirstTimeInit, object : MFSdkWrapper.HttpListener {
            override fun onSuccess(data: ApiDataBase) {
                val response: AccountSummaryDataBean = data as AccountSummaryDataBean
                if (response.resultOk) {
                    mView.onGetAccountData(response, isFirstTimeInit)
                } else {
                    mView.onGetAccountDataFail(response.msg)
                }
            }

            override fun onFail(message: String) {
                mView.onGetAccountDataFail(message)
            }
        })
    }

    override fun updateQueries(queries: Map<String, Any>?) {
        super.updateQueries(queries)
        mView.onQuery(queries)
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, the view is replaced by a ProxyUtils proxy of the view interface, so
        // callbacks that arrive later go to it rather than to the detached view.
        mView = ProxyUtils.proxy(AccountSummaryContract.IView::class.java)
    }

}
