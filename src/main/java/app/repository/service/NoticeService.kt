/*
 * Retrofit interface that GETs transfer and Tmd notice data from a full URL the caller passes on
 * each call.
 */
package app.repository.service

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Url

interface NoticeService {
    @GET
    fun transferAndTmdNoticeData(@Url url: String): Observable<TransferAndTmdNoticeEntity>
}
