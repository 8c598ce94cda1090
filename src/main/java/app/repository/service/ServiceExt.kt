package app.repository.service

import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFCommonNetService
import com.mobilefoundation.networking.MFNetworkScheduler
import io.reactivex.Observable

fun <T> getApiService(service: Class<T>, host: String): T = MFBaseServiceApi.getApiService(service, host)

/**
 * Same as getApiService, but the service comes from MFBaseServiceApi.getStringApiService.
 */
fun <T> getStringApiService(service: Class<T>, host: String): T = MFBaseServiceApi.getStringApiService(service, host)

/** Runs the call off the main thread and hands its outcome to the response on it. */
fun <T> Observable<T>.subscribeCallback(response: MFBaseResponse<T>) =
    compose(MFNetworkScheduler.compose()).subscribe(response)

/** Forgets the cookies that the servers set, the session among them. */
fun clearCookies() = MFCommonNetService.setCookieCache.clear()
