/*
 * Retrofit interface for payee endpoints, namely the payee list, a single payee's detail and the
 * account summary, each a GET emitting its parsed response.
 */
package app.repository.service

import app.domain.accountsummary.AccountSummaryDataBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

interface PayeeService {
    /**
     * The headers and query map are both built by the caller.
     */
    @GET("payees")
    fun sendPayeesAPI(@HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): Observable<PayeeBodyEntity>

    @GET("payee-detail")
    fun payeeDetail(@HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): Observable<PayeeDetailBodyEntity>

    /**
     * Only headers are sent here, with no query parameters.
     */
    @GET("account-summary")
    fun getAccountSummary(@HeaderMap headers: Map<String, String>): Observable<AccountSummaryDataBean>
}
