/*
 * Declares the view, presenter and interactor contracts for the account detail screen. The
 * presenter takes a summary account plus a paging cursor and, for history, a date range. The
 * interactor takes the same inputs and reports results through an MFSdkWrapper.HttpListener. The
 * view receives detail and transaction-list results or failure messages.
 */
package app.domain.accountdetail

import app.common.MFSdkWrapper
import app.common.base.BaseContract
import app.domain.accountsummary.AccountSummaryDataBean

interface AccountDetailContract {
    interface IView : BaseContract.IView {
        fun onGetDetailData(detailData: AccountDetailDataBean.SingleTypeBean)
        fun onGetDetailDataFail(message: String)
        /**
         * Several view callbacks have empty default bodies, so an implementing view only overrides
         * the ones it handles.
         */
        fun onGetListData(data: AccountTransactionHistoryDataBean) {
        }
        fun onQuery(queries: Map<String, Any>?)
        fun onGetListDataFail(message: String) {}
        fun notifyTimeOver() {}
        fun navigationToEarlyWithdrawal() {}
    }

    interface IPresenter : BaseContract.IPresenter {
        fun getDetail(account: AccountSummaryDataBean.AccountBean)
        fun getTransactionHistory(cursor: String, startDate: String, endDate: String, account: AccountSummaryDataBean.AccountBean)
        fun getDetailWithPager(cursor: String, account: AccountSummaryDataBean.AccountBean)
    }

    interface IInteractor : BaseContract.IInteractor {
        fun getDetail(cursor: String, account: AccountSummaryDataBean.AccountBean, callback: MFSdkWrapper.HttpListener)
        fun getTransactionHistory(cursor: String, startDate: String, endDate: String, account: AccountSummaryDataBean.AccountBean, callback: MFSdkWrapper.HttpListener)
    }
}
