/*
 * Builds an SSL socket factory and a hostname verifier for network clients, choosing behaviour
 * from an environment value read from StringLookup. For "prod" or "staffpilot", the SSLContext is
 * initialized with null trust managers and so uses the platform default. For any other value, it
 * gets a single wrapper trust manager that forwards every check to the platform's default
 * X509TrustManager. The hostname verifier delegates to OkHttp's OkHostnameVerifier in both cases.
 */
package com.brivarex.mobilefoundation.networkingdemo

import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.internal.tls.OkHostnameVerifier

import protection.Bootstrap
import protection.StringLookup

object MFSSLSocketClient {

    /**
     * Runs once, when the object is first accessed, so Bootstrap.initialize() runs before any use
     * of sslSocketFactory or getHostnameVerifier.
     */
    init {
        Bootstrap.initialize()
    }

    /**
     * Computed on each read, so every access creates and initializes a new SSLContext instead of
     * reusing one.
     */
    val sslSocketFactory: SSLSocketFactory
        get() {
            try {
                val sslContext = SSLContext.getInstance("SSL")
                // Production environments keep the platform's default certificate validation
                val trustManagers = if (isProductionEnvironment()) null else getTrustManager()
                sslContext.init(null, trustManagers, SecureRandom())
                return sslContext.socketFactory
            } catch (e: Exception) {
                // Any failure surfaces as an unchecked RuntimeException wrapping the cause,
                // including an unavailable protocol or no X509TrustManager in getTrustManager.
                throw RuntimeException(e)
            }

        }

    private fun isProductionEnvironment(): Boolean {
        return when (StringLookup.get(220)) {
            "prod", "staffpilot" -> true
            else -> false
        }
    }

    private fun getTrustManager(): Array<TrustManager> {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system default trust store.
        factory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory yields no X509TrustManager, and the
        // sslSocketFactory getter rewraps it.
        val platformTrustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        return arrayOf<TrustManager>(object : X509TrustManager {
            init {
                Bootstrap.initialize()
            }

            // Validates client certificate chains with the platform's default trust manager
            override fun checkClientTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {
                platformTrustManager.checkClientTrusted(chain, authType)
            }

            // Validates server certificate chains with the platform's default trust manager
            override fun checkServerTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {
                platformTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> {
                return platformTrustManager.acceptedIssuers
            }
        })
    }

    fun getHostnameVerifier(): HostnameVerifier {
        return when (StringLookup.get(220)) {
            "prod", "staffpilot" -> {
                object : HostnameVerifier {
                    override fun verify(hostname: String, session: SSLSession): Boolean {
                        return OkHostnameVerifier.INSTANCE.verify(hostname, session)
                    }
                }
            }
            else -> {
                object : HostnameVerifier {
                    override fun verify(hostname: String, session: SSLSession): Boolean {
                        return OkHostnameVerifier.INSTANCE.verify(hostname, session)
                    }
                }
            }
        }

    }

}
