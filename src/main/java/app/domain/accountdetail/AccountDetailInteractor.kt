/*
 * Turns an account plus a paging cursor into string query maps and passes them with the caller's
 * HttpListener to AccountSummaryService. One call requests account detail, and the other requests
 * transaction history for a date range. Results arrive only through the callback, which these
 * methods pass along unchanged.
 */
package app.domain.accountdetail

import app.common.MFSdkWrapper
import app.common.base.BaseInteractor
import app.domain.accountsummary.AccountSummaryDataBean
import app.domain.accountsummary.AccountSummaryService

class AccountDetailInteractor : BaseInteractor(), AccountDetailContract.IInteractor {
    override fun getDetail(cursor: String, account: AccountSummaryDataBean.AccountBean, callback: MFSdkWrapper.HttpListener) {
        val queries = HashMap<String, String>()
        // The account type is sent as its enum constant name.
        queries["accountType"] = account.accountType.name
        queries["accountNumber"] = account.accountNumber
        // The detail request sends the currency under "currency" and adds the product type. The
        // history request uses "accountCurrency" and sends no product type.
        queries["currency"] = account.accountCurrency
        queries["prodType"] = account.accountProductType
        queries["cursor"] = cursor
        AccountSummaryService.getAccountDetail(queries, callback)
    }

    override fun getTransactionHistory(cursor: String, startDate: String, endDate: String, account: AccountSummaryDataBean.AccountBean, callback: MFSdkWrapper.HttpListener) {
        val queries = HashMap<String, String>()
        // The start and end dates are sent exactly as the caller formatted them; no parsing or
        // checking happens here.
        queries["fromDateField"] = startDate
        queries["toDateField"] = endDate
        queries["accountType"] = account.accountType.name
        queries["accountNumber"] = account.accountNumber
        queries["accountCurrency"] = account.accountCurrency
        queries["cursor"] = cursor
        AccountSummaryService.getTransactionHistory(queries, callback)
    }

}
