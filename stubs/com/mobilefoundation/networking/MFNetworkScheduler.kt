// Stand-in for the networking SDK's scheduler, which no registry serves: the call runs off the main thread and
// its result is delivered on it.
package com.mobilefoundation.networking

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object MFNetworkScheduler {
    fun <T> compose(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
}
