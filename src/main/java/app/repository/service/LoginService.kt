/*
 * Retrofit declarations of the login calls: CAM30 and CAM40 logoff, username and password checks,
 * and reading or resetting the second password, each with headers from the caller.
 */
package app.repository.service

import app.config.LOGIN_SECOND_PASSWORD
import app.config.LOGIN_VERIFY
import app.config.LOGOUT_CAM30
import app.config.LOGOUT_CAM40
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

interface LoginService {
    @GET(LOGOUT_CAM30)
    fun cam30Logoff(@HeaderMap headers: Map<String, String>): Observable<String>

    @GET(LOGOUT_CAM40)
    fun cam40Logoff(@HeaderMap headers: Map<String, String>): Observable<String>

    /**
     * Same GET path as verifyPassword; the two differ only in the reply type they parse.
     */
    @GET(LOGIN_VERIFY)
    fun verify(@HeaderMap headers: Map<String, String>, @QueryMap map: Map<String, String>): Observable<VerifyUsernameEntity>

    @GET(LOGIN_SECOND_PASSWORD)
    fun getCam30Status(@HeaderMap headers: Map<String, String>): Observable<SecondPasswordEntity>

    /**
     * Same path as getCam30Status, but a POST whose parameters go in the query string, not a body.
     */
    @POST(LOGIN_SECOND_PASSWORD)
    fun resetSecondPassword(@HeaderMap headers: Map<String, String>, @QueryMap map: Map<String, String>): Observable<SecondPasswordEntity>

    @GET(LOGIN_VERIFY)
    fun verifyPassword(@HeaderMap headers: Map<String, String>, @QueryMap map: Map<String, String>): Observable<VerifyPasswordEntity>
}
