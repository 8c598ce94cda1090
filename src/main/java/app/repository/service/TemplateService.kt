/*
 * Retrofit interface that fetches notice, box and list templates as Observables.
 */
package app.repository.service

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

interface TemplateService {
    @GET
    fun getNoticeTemplate(@Url url: String): Observable<NoticeEntity>

    @GET
    fun getBoxTemplate(@Url url: String): Observable<BoxEntity>

    @GET
    fun getListTemplate(@Url url: String): Observable<ListEntity>
}
