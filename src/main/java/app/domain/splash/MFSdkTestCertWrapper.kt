/*
 * Subscribes to a String observable used as a connection probe and turns its outcome into one of
 * three listener calls: success, a general network failure with a message, or a certificate-test
 * failure. The networking scheduler is applied before subscribing, and callers build the request
 * and supply an HttpListener.
 */
package app.domain.splash

import com.google.gson.stream.MalformedJsonException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFNetworkScheduler
import io.reactivex.Observable
import java.io.Reader
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import retrofit2.Response

/**
 * @Description: 应用启动 -> 测试证书信息
 */
class MFSdkTestCertWrapper {

    companion object {

        fun addCallback(observable: Observable<String>, callback: HttpListener) {
            observable
                .compose(MFNetworkScheduler.compose<String>())
                .subscribe(object : MFBaseResponse<String>() {
                    override fun success(data: String) {
                        callback.onSuccess()
                    }

                    override fun failure(httpCode: Int, errorBody: Reader?, response: Response<*>?, e: Exception) {
                        TODO("not implemented")
                    }

                    // A TLS handshake failure counts as a failed certificate test, while timeouts
                    // and refused connections report a network message. HTTP error statuses and
                    // unparseable bodies count as success, because a response still came back over
                    // the connection.
                    override fun onError(e: Throwable) {
                        when (e) {
                            is SSLHandshakeException -> callback.onCertTestFail(e.message!!)
                            is SocketTimeoutException -> callback.onFail("网络连接超时,请检查网络")
                            is ConnectException -> callback.onFail("网络不给力,请检查网络")
                            is HttpException -> callback.onSuccess()
                            is MalformedJsonException -> callback.onSuccess()
                            else -> callback.onFail("网络不给力,请检查网络")
                        }
                    }
                })
        }
    }

    interface HttpListener {
        fun onSuccess()
        fun onFail(message: String)
        fun onCertTestFail(message: String)
    }
}
