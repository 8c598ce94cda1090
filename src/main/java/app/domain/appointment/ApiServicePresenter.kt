/*
 * Sends contact-us form data to the backend and fetches the web enquiry page, then reports each
 * outcome to an MFSdkWrapper.HttpListener. Each companion function builds a header map, gets a
 * Retrofit ContactUsService from MFBaseServiceApi bound to either contactUsPrefix or webHost, and
 * subscribes to the returned Observable. The two web calls empty the networking layer's set-cookie
 * cache first. The web form post also sends whatever value the companion's cookie field holds at
 * call time. Web results reach the listener as an ApiDataBase whose message is the raw response
 * text.
 */
package app.domain.appointment

import app.common.ApiDataBase
import app.common.MFSdkWrapper
import app.common.addCallback
import app.config.contactUsPrefix
import app.config.defaultAuthHeaders
import app.config.webHost
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFCommonNetService
import com.mobilefoundation.networking.MFNetworkScheduler
import io.reactivex.Observable
import java.io.Reader
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url
import strings.StringLookup

class ApiServicePresenter {

    companion object {
        /**
         * Shared, mutable map that each postGeneralEnquiryForWeb call clears and refills in place,
         * so its initial entries only last until the first such call.
         */
        var headerMapForWeb = object : HashMap<String, String>() {
            init {
                put(StringLookup.get(554), "application/json")
                put("X-HSBC-Locale", "zh_CN")
            }
        }

        // A new map is built on every access
        val header: HashMap<String, String>
            get() = object : HashMap<String, String>() {
                init {
                    put(StringLookup.get(960), "application/json")
                    put("X-HSBC-Locale", "zh_CN")
                }
            }

        /**
         * Sent as the Cookie header by postGeneralEnquiryForWeb; nothing in this file assigns it.
         */
        var cookie: String= ""

        fun postGeneralEnquiryForWeb(data: String, postUrl: String, callback: MFSdkWrapper.HttpListener) {
            MFCommonNetService.setCookieCache.clear()
            headerMapForWeb.clear()
            // Auth headers go in first, so the Cookie and Content-Type set next replace any
            // entries of the same name they contain.
            headerMapForWeb.putAll(defaultAuthHeaders())
            headerMapForWeb["Cookie"] = cookie
            headerMapForWeb["Content-Type"] = "application/x-www-form-urlencoded"
            // The scheduler transformer is applied before subscribing, and MFBaseResponse routes
            // the outcome to success or failure below.
            MFBaseServiceApi.getStringApiService(ContactUsService::class.java, webHost).postGeneralEnquiryForWeb(postUrl + "?" + data, headerMapForWeb)
                    .compose<String>(MFNetworkScheduler.compose<String>())
                    .subscribe(object : MFBaseResponse<String>() {
                        override fun success(data: String) {
                            // Marks the result as OK and passes the response text through
                            // unchanged in message.
                            var apiData = ApiDataBase().setResultOk(true)
                            apiData.message = data
                            callback.onSuccess(apiData)
                        }

                        override fun failure(code: Int, errorBody: Reader?, response: Response<*>?, e: Exception) {
                            // Falls back to the exception's toString when it carries no message.
                            callback.onFail(e.message ?: e.toString())
                        }

                    })
        }

        fun postGeneralEnquiry(data: String, callback: MFSdkWrapper.HttpListener) {
            // With a null media type, OkHttp gives the body no content type of its own.
            val body = RequestBody.create(null, data)

            // The header getter builds a fresh map on each call, so this request shares no header
            // state with other calls.
            MFBaseServiceApi.getApiService(ContactUsService::class.java, contactUsPrefix).postGeneralEnquiry(header, body).addCallback(callback)
        }

        fun postAccountOpening(data: String, callback: MFSdkWrapper.HttpListener) {
            val body = RequestBody.create(null, data)

            MFBaseServiceApi.getApiService(ContactUsService::class.java, contactUsPrefix).postAccountOpening(header, body).addCallback(callback)
        }

        fun getGeneralEnquiryWeb(callback: MFSdkWrapper.HttpListener) {
            MFCommonNetService.setCookieCache.clear()
            MFBaseServiceApi.getStringApiService(ContactUsService::class.java, webHost).getGeneralEnquiryWeb(defaultAuthHeaders())
                    .compose<String>(MFNetworkScheduler.compose<String>())
                    .subscribe(object : MFBaseResponse<String>() {
                        override fun success(data: String) {
                            // The fetched page text is handed to the listener in message.
                            var apiData = ApiDataBase()
                            apiData.message = data
                            callback.onSuccess(apiData)
                        }

                        override fun failure(code: Int, errorBody: Reader?, response: Response<*>?, e: Exception) {
                            callback.onFail(e.message ?: e.toString())
                        }
                    })
        }
    }

    interface ContactUsService {
        @POST("cuge-form-validation")
        abstract fun postGeneralEnquiry(@HeaderMap headers: Map<String, String>, @retrofit2.http.Body body: RequestBody): Observable<`app`.`domain`.`appointment`.GeneralEnquiryDataBean>

        @POST("cuor-form-validation")
        abstract fun postAccountOpening(@HeaderMap headers: Map<String, String>, @retrofit2.http.Body body: RequestBody): Observable<`app`.`domain`.`appointment`.AccountOpeningDataBean>

        @GET("1/2/contact-us-chi/email-us/")
        abstract fun getGeneralEnquiryWeb(@HeaderMap headers: Map<String, String>): Observable<String>

        @POST
        abstract fun postGeneralEnquiryForWeb(@Url hostPath: String, @HeaderMap headers: Map<String, String>): Observable<String>
    }




}
