/*
 * Retrofit interface that deletes a scheduled transfer by sending a DELETE whose request body the
 * caller builds.
 */
package app.repository.service

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface ScheduleDetailService {
    @HTTP(method = "DELETE", hasBody = true)
    fun callDeleteAPI(@HeaderMap headers: Map<String, String>, @Body body: RequestBody, @Url url: String = "scheduled-transfer-delete"): Observable<ScheduleDeleteEntity>
}
