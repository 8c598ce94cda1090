/*
 * Forwards account summary requests to AccountManager, passing the refresh flag on, and turns its
 * success flag into onSuccess with the bean or onFail with the message.
 */
package app.domain.accountsummary

import app.common.AccountManager
import app.common.MFSdkWrapper
import app.common.base.BaseInteractor

class AccountSummaryInteractor : BaseInteractor(), AccountSummaryContract.IInteractor {

    override fun getAccountSummary(forceRefresh: Boolean, callback: MFSdkWrapper.HttpListener) {
        AccountManager.getAccountSummary({bSuccess:Boolean, data:AccountSummaryDataBean?, message:String?->
            if (bSuccess) {
                callback.onSuccess(data!!)
            } else {
                callback.onFail(message!!)
            }
        },forceRefresh)
    }
}
