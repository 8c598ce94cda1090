/*
 * Each public function sends one GET to a content path and passes the request, together with the
 * caller's listener, to MFSdkHomeWrapper.addCallback.
 */
package app.repository.service

import app.common.MFSdkHomeWrapper
import app.config.HOME_MORE_QA_API
import app.config.contentContactUsData
import app.config.contentHome
import app.config.contentPrefix
import app.config.contentWealth
import app.domain.appointment.ContactUsDataBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The content pages of the home screen, fetched under contentPrefix.
 */
object ApiServicePresenter {
    interface ContentService {
        @GET
        fun getContent(@Url path: String): Observable<ApiHomeDataBase>

        @GET
        fun getContactUsData(@Url path: String): Observable<ContactUsDataBean>
    }

    /**
     * Each request builds the service on contentPrefix.
     */
    private fun content(path: String, callback: MFSdkHomeWrapper.HttpListener) =
        MFSdkHomeWrapper.addCallback(getApiService(ContentService::class.java, contentPrefix).getContent(path), callback)

    /**
     * Home, wealth and QA all parse as ApiHomeDataBase; only their paths differ.
     */
    fun getHome(callback: MFSdkHomeWrapper.HttpListener) = content(contentHome, callback)

    fun getWealth(callback: MFSdkHomeWrapper.HttpListener) = content(contentWealth, callback)

    fun getListQA(callback: MFSdkHomeWrapper.HttpListener) = content(HOME_MORE_QA_API, callback)

    /**
     * Contact-us data has its own reply type, so it skips content().
     */
    fun getContactUsData(callback: MFSdkHomeWrapper.HttpListener) = MFSdkHomeWrapper.addCallback(
        getApiService(ContentService::class.java, contentPrefix).getContactUsData(contentContactUsData), callback)
}
