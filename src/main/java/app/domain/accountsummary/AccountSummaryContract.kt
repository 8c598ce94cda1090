/*
 * Declares the account summary contract: the presenter asks the interactor for data, then gives
 * the view either the loaded bean with its first-load flag or a failure message.
 */
package app.domain.accountsummary

import app.common.MFSdkWrapper
import app.common.base.BaseContract

interface AccountSummaryContract {
    interface IView : BaseContract.IView {
        fun onGetAccountData(data: AccountSummaryDataBean, isFirstTimeInit: Boolean)
        fun onGetAccountDataFail(message: String)
        fun onQuery(queries: Map<String, Any>?)
    }

    interface IPresenter : BaseContract.IPresenter {
        fun getAccountSummary(isFirstTimeInit: Boolean)
    }

    interface IInteractor : BaseContract.IInteractor {
        fun getAccountSummary(forceRefresh: Boolean, callback: MFSdkWrapper.HttpListener)
    }
}
