package app.repository.service

import app.config.LOGIN_EAPI
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface AccountService {
    @GET(LOGIN_EAPI)
    fun accountBalance(@HeaderMap headers: Map<String, String>): Observable<EAPIEntity>
}
