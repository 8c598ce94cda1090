/*
 * Retrofit interface that POSTs a caller-built body and headers to the sms endpoint and emits the
 * parsed SMSEntity.
 */
package app.repository.service

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface SmsService {
    @POST("sms")
    fun sms(@HeaderMap headers:Map<String,String>, @Body body: RequestBody):Observable<SMSEntity>
}
