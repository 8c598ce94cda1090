/*
 * Retrofit interface that deletes a payee by sending an HTTP DELETE to payee-delete with
 * caller-built headers and query parameters.
 */
package app.repository.service

import io.reactivex.Observable

import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

interface PayeeDetailService {
    @HTTP(method = "DELETE", path = "payee-delete", hasBody = true)
    fun payeeDelete(
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>
    ): Observable<PayeeDeleteBodyEntity>
}
