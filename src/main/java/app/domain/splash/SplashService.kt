/*
 * Retrofit API: test requests the base host's root, and getTNC fetches a URL given by the caller.
 */
package app.domain.splash

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Url

interface SplashService {
    @GET("/")
    fun test(): Observable<String>

    @GET
    fun getTNC(@Url url: String): Observable<String>
}
