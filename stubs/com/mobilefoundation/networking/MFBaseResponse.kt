// Stand-in for the networking SDK's response observer, which no registry serves: each result goes to success;
// an error goes to failure with the HTTP code, error body and response of an HTTP error, or code -1 and none
// of them for any other failure.
package com.mobilefoundation.networking

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response
import java.io.Reader

abstract class MFBaseResponse<T> : Observer<T> {
    abstract fun success(data: T)

    abstract fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T & Any) = success(t)

    override fun onError(e: Throwable) {
        val exception = e as? Exception ?: RuntimeException(e)
        if (e is HttpException) failure(e.code(), e.response().errorBody()?.charStream(), e.response(), exception)
        else failure(-1, null, null, exception)
    }

    override fun onComplete() {}
}
