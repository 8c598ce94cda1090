/*
 * Retrofit GET declarations of the account calls; each takes its headers from the caller and
 * returns an RxJava Observable of the parsed reply, and detail and history also take query
 * parameters.
 */
package app.repository.service

import app.config.LOGIN_EAPI
import app.domain.accountdetail.AccountDetailDataBean
import app.domain.accountdetail.AccountTransactionHistoryDataBean
import app.domain.accountsummary.AccountSummaryDataBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

interface AccountService {
    /**
     * Uses the LOGIN_EAPI path; its EAPIEntity reply carries the customer's account balances.
     */
    @GET(LOGIN_EAPI)
    fun accountBalance(@HeaderMap headers: Map<String, String>): Observable<EAPIEntity>

    @GET("account-summary")
    fun getAccountSummary(@HeaderMap headers: Map<String, String>): Observable<AccountSummaryDataBean>

    @GET("account-detail")
    fun getAccountSummaryDetail(@HeaderMap headers: Map<String, String>,
                                @QueryMap params: Map<String, String>): Observable<AccountDetailDataBean>

    @GET("account-history")
    fun getAccountSummaryDetailTransaction(@HeaderMap headers: Map<String, String>,
                                           @QueryMap params: Map<String, String>): Observable<AccountTransactionHistoryDataBean>
}
