package app.common

import app.config.bankPrefix
import app.domain.accountsummary.AccountSummaryDataBean
import app.repository.service.AccountService
import com.mobilefoundation.networking.MFBaseServiceApi

/**
 * The customer's account summary, fetched once and kept until needRefresh() or a forced fetch. Every reply goes
 * to the callback as a success (a refused one with resultOk false, and not kept); a call without reply fails
 * with its error key.
 */
object AccountManager {
    /**
     * Null means nothing is kept, and the next call fetches.
     */
    private var summary: AccountSummaryDataBean? = null

    fun needRefresh() {
        summary = null
    }

    fun getAccountSummary(callback: (Boolean, AccountSummaryDataBean?, String?) -> Unit) = getAccountSummary(callback, false)

    fun getAccountSummary(callback: (Boolean, AccountSummaryDataBean?, String?) -> Unit, force: Boolean) {
        // A local copy lets the null check and the callback see the same value.
        val kept = summary
        if (kept != null && !force) {
            callback(true, kept, null)
            return
        }
        MFSdkWrapper.addCallback(MFBaseServiceApi.getApiService(AccountService::class.java, bankPrefix)
                .getAccountSummary(MFSdkWrapper.getHeader()), object : MFSdkWrapper.HttpListener {
            override fun onSuccess(data: ApiDataBase) {
                // Only a result (resultOk) is kept. A refused reply still reaches the callback as
                // a success, with resultOk false.
                if (data.resultOk) summary = data as AccountSummaryDataBean
                callback(true, data as AccountSummaryDataBean, null)
            }

            // A call without a reply leaves any kept summary as it is.
            override fun onFail(message: String) = callback(false, null, message)
        })
    }
}
