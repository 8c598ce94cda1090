package app.common

import app.common.base.errorKey
import app.config.defaultHeaders
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFNetworkScheduler
import io.reactivex.Observable
import retrofit2.Response
import java.io.Reader

/**
 * Runs the bank's API calls: a reply is a result (resultOk) when its code is absent or all zeros, and is handed
 * to onSuccess either way; a call that gets no reply goes to onFail with the error key that the error page
 * understands.
 */
class MFSdkWrapper {
    interface HttpListener {
        fun onSuccess(data: ApiDataBase)
        fun onFail(message: String)
    }

    interface HttpListener2 {
        fun onSuccess(data: ApiDataBase)
        fun onFail(message: String, data: ApiDataBase)
    }

    abstract class HttpListenerNew<T> {
        abstract fun onSuccess(data: T)
        abstract fun onFail(message: String, data: T?)
    }

    companion object {
        /**
         * The error key of an HTTP 401. BaseActivity logs out on it and shows the error page.
         */
        const val unauthorized = "unauthorized"

        fun getHeader(): Map<String, String> = defaultHeaders()

        /**
         * An HttpListener gets only the error key; the body of a failed call is dropped.
         */
        fun <T : ApiDataBase> addCallback(obs: Observable<T>, callback: HttpListener) =
            subscribe(obs, { callback.onSuccess(it) }, { message, _ -> callback.onFail(message) })

        /**
         * An HttpListener2 always gets a non-null ApiDataBase on failure: the parsed body, or an
         * empty one.
         */
        fun <T : ApiDataBase> addCallback(obs: Observable<T>, callback: HttpListener2) =
            subscribe(obs, { callback.onSuccess(it) }, { message, body ->
                // A body that isn't JSON (a plain-text 401, say) counts as no body.
                callback.onFail(message, body?.let { runCatching { Gson().fromJson(it, ApiDataBase::class.java) }.getOrNull() } ?: ApiDataBase())
            })

        /**
         * The reply of path is checked by its own rules (ApiBaseItem.handleSuccess); a refused request goes to
         * onFail with its body read as cls when that body holds its errors (ApiBaseItem.handleErrorToSuccess).
         */
        fun <T : ApiBaseItem> addCallback(obs: Observable<T>, callback: HttpListenerNew<T>, cls: Class<T>, path: String) {
            obs.compose(MFNetworkScheduler.compose()).subscribe(object : MFBaseResponse<T>() {
                override fun success(data: T) {
                    data.handleSuccess()
                    callback.onSuccess(data)
                }

                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    // A missing or unparseable body gives null here.
                    val data = reader?.let { runCatching { Gson().fromJson(it, cls) }.getOrNull() }
                    // The failure's code is recorded on the parsed body, for handleErrorToSuccess
                    // and the listener.
                    data?.netErrorCode = code
                    // The body is passed only when handleErrorToSuccess accepts it. Otherwise
                    // onFail gets null.
                    callback.onFail(errorKey(e), data?.takeIf { it.handleErrorToSuccess() })
                }
            })
        }

        private fun <T : ApiDataBase> subscribe(obs: Observable<T>, success: (T) -> Unit, fail: (String, Reader?) -> Unit) {
            obs.compose(MFNetworkScheduler.compose()).subscribe(object : MFBaseResponse<T>() {
                override fun success(data: T) {
                    // Null, "" or "0000" counts as a result. "0001" or "E01" does not, but the
                    // reply still goes to success.
                    data.setResultOk(data.code.isNullOrEmpty() || data.code.all { it == '0' })
                    success(data)
                }

                // The reader is passed on unread, so HttpListener2 can parse it.
                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) = fail(errorKey(e), reader)
            })
        }

        /**
         * Only an HttpException carries a status. Anything else becomes -1, which errorKey reads
         * as no answer. For example, 401 gives unauthorized and 500 gives ERROR_SERVER_ERROR.
         */
        private fun errorKey(e: Throwable) = errorKey(((e as? HttpException)?.code() ?: -1).toString(), e.toString())
    }
}

/**
 * Java callers see this as MFSdkWrapperKt.addCallbackTo.
 */
@JvmName("addCallbackTo")
fun <T : ApiDataBase> Observable<T>.addCallback(listener: MFSdkWrapper.HttpListener) = MFSdkWrapper.addCallback(this, listener)
