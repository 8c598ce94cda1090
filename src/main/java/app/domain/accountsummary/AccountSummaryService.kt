/*
 * Fetches account detail and transaction history through AccountService, using the shared header
 * and bank prefix, and hands each Observable to MFSdkWrapper.addCallback so results reach the
 * listener. It also sums the CNY-formatted balances of a summary's saving accounts. The total is
 * formatted with grouping and two decimals, stored through setDemandBalance and returned.
 */
package app.domain.accountsummary

import app.common.MFSdkWrapper
import app.config.bankPrefix
import app.config.setDemandBalance
import app.domain.accountdetail.AccountDetailDataBean
import app.domain.accountdetail.AccountTransactionHistoryDataBean
import app.repository.service.AccountService
import com.mobilefoundation.networking.MFBaseServiceApi
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.text.DecimalFormat
import yrdrdfrf.zo8TOSgR

class AccountSummaryService {

    private interface AccountSummaryApi {
        @GET
        fun getAccountDetail(@Url url: String, @HeaderMap headers: Map<String, String>,
                             @QueryMap params: Map<String, String>): Observable<AccountDetailDataBean>

        @GET
        fun getAccountSummary(@Url url: String, @HeaderMap headers: Map<String, String>): Observable<AccountSummaryDataBean>

        @GET
        fun getTransactionHistory(@Url url: String, @HeaderMap headers: Map<String, String>,
                                  @QueryMap params: Map<String, String>): Observable<AccountTransactionHistoryDataBean>
    }

    companion object {
        fun getAccountDetail(params: HashMap<String, String>, callback: MFSdkWrapper.HttpListener) {
            val result = MFBaseServiceApi.getApiService(AccountService::class.java, bankPrefix)
                    .getAccountSummaryDetail(MFSdkWrapper.getHeader(), params)
            MFSdkWrapper.addCallback(result, callback)
        }

        fun getTransactionHistory(params: HashMap<String, String>, callback: MFSdkWrapper.HttpListener) {
            val result = MFBaseServiceApi.getApiService(AccountService::class.java, bankPrefix)
                    .getAccountSummaryDetailTransaction(MFSdkWrapper.getHeader(), params)
            MFSdkWrapper.addCallback(result, callback)

        }

        private fun getTotalBalanceForSDA(data: AccountSummaryDataBean): Double {
            var sda: Double = 0.toDouble()
            // A null result or a null saving account list gives a total of zero.
            if (data.result != null && data.result!!.getSavingAccountList() != null) {
                data.result!!.getSavingAccountList()!!.forEach { sdaAccount ->
                    val balanceInNumber = sdaAccount.accountBalanceCNYFormat
                    // Null or empty balance strings are skipped. The rest have each occurrence of
                    // the zo8TOSgR.olwlYBJM(2027) string removed before parsing, and text that is
                    // still not a number throws NumberFormatException.
                    if (!balanceInNumber.isNullOrEmpty()) {
                        sda += balanceInNumber!!.replace(zo8TOSgR.olwlYBJM(2027), "").toDouble()
                    }
                }
            }
            return sda
        }

        fun getTotalBalanceForSDAFormat(data: AccountSummaryDataBean): String {
            // Thousands are grouped and two decimals kept, so 1234.5 becomes "1,234.50" and 0
            // becomes "0.00", with symbols taken from the default locale.
            val format = DecimalFormat("###,##0.00")
            val balInString = format.format(getTotalBalanceForSDA(data))
            setDemandBalance(balInString)
            return balInString
        }
    }
}
