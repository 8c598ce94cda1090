// Stand-in for the networking SDK's service factory, which no registry serves: real Retrofit services over one
// OkHttp client that keeps the cookies the servers set (MFCommonNetService) and sends them back.
package com.mobilefoundation.networking

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object MFBaseServiceApi {
    private val client: OkHttpClient = OkHttpClient.Builder().cookieJar(object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            synchronized(MFCommonNetService.setCookieCache) {
                cookies.forEach { cookie ->
                    MFCommonNetService.setCookieCache.removeAll { it.name() == cookie.name() }
                    MFCommonNetService.setCookieCache.add(cookie)
                }
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            synchronized(MFCommonNetService.setCookieCache) { MFCommonNetService.setCookieCache.filter { it.matches(url) } }
    }).build()

    fun <T> getApiService(service: Class<T>, baseUrl: String): T = create(service, baseUrl, GsonConverterFactory.create())

    fun <T> getStringApiService(service: Class<T>, baseUrl: String): T = create(service, baseUrl, ScalarsConverterFactory.create())

    private fun <T> create(service: Class<T>, baseUrl: String, converter: Converter.Factory): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(converter)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(service)
}
