/*
 * Turns an Rx request for an ApiHomeDataBase subtype into calls on a two-method HttpListener.
 * addCallback applies MFNetworkScheduler.compose() to the stream and subscribes an MFBaseResponse
 * subclass. A normal result, or a 400 error body that parses, goes to onSuccess, and the resultOk
 * flag passed to withResultOk tells the caller which one it got. Every other error arrives in
 * onError and becomes a localized message for onFail.
 */
package app.common

import android.content.Context
import app.R
import app.repository.service.ApiHomeDataBase
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFNetworkScheduler
import com.mobilefoundation.networking.utils.MFNetworkingContextUtils
import io.reactivex.Observable
import retrofit2.Response
import java.io.Reader
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

class MFSdkHomeWrapper {
    interface HttpListener {
        fun onSuccess(result: ApiHomeDataBase)
        fun onFail(message: String)
    }

    companion object {
        /**
         * Either outcome of a request reaches the listener as a single call: onSuccess for a
         * delivered or parsed body, onFail for a message string.
         */
        fun <T : ApiHomeDataBase> addCallback(obs: Observable<T>, callback: HttpListener) {
            obs.compose(MFNetworkScheduler.compose())
                    .subscribe(object : MFBaseResponse<T>() {

                        // The context is read once, when the subscriber is created, and is used
                        // only to look up the error strings below.
                        var context: Context = MFNetworkingContextUtils.getContext()
                        override fun success(data: T) {
                            callback.onSuccess(data.withResultOk(true))
                        }

                        override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                            TODO("not implemented")
                        }

                        // Transport failures are tested before HttpException, and HTTP errors are
                        // then split by status code. Any other throwable is logged and reported
                        // with the generic network message.
                        override fun onError(e: Throwable) {
                            if (e is SSLHandshakeException)
                                // Only the SSL case adds detail: the exception's own message
                                // follows the localized text after a comma.
                                callback.onFail(context.getResources().getString(R.string.message_error_network_ssl) + "," + e.message)
                            else if (e is SocketTimeoutException) {
                                callback.onFail(context.getResources().getString(R.string.message_error_network_connect_timeout))
                            } else if (e is ConnectException) {
                                callback.onFail(context.getResources().getString(R.string.message_error_network_error))
                            } else if (e is HttpException) {
                                var errorBody = e.response().errorBody()
                                var errCode = e.response().code()
                                if (null != errorBody) {
                                    // A 400 with a body is parsed as ApiHomeDataBase and sent to
                                    // onSuccess with resultOk false and an empty message, so the
                                    // caller receives the parsed body. A body that is empty or
                                    // isn't JSON counts as none: the generic network error.
                                    if (errCode == 400) {
                                        var base = runCatching { Gson().fromJson(errorBody.charStream(), ApiHomeDataBase::class.java) }.getOrNull()
                                        if (base != null) {
                                            base.setMessage("")
                                            callback.onSuccess(base.withResultOk(false))
                                        } else {
                                            callback.onFail(context.getResources().getString(R.string.message_error_network_error))
                                        }
                                    } else if (errCode == 500 || errCode == 404 || errCode == 405) {
                                        callback.onFail(context.getResources().getString(R.string.message_error_network_system))
                                    } else {
                                        callback.onFail(context.getResources().getString(R.string.message_error_network_error))
                                    }
                                } else {
                                    // An HTTP error with no error body at all is logged and
                                    // reported with the generic network message, whatever its
                                    // status code.
                                    e.printStackTrace()
                                    callback.onFail(context.getResources().getString(R.string.message_error_network_error))
                                }

                            } else {
                                e.printStackTrace()
                                callback.onFail(context.getResources().getString(R.string.message_error_network_error))
                            }
                        }

                    })
        }
    }
}
