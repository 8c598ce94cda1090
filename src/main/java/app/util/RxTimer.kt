/*
 * Repeats a Runnable on the main thread at a fixed period until cancelled. It keeps the
 * subscription so that cancel or a new call can stop it.
 */
package app.util

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * @desc RxTimer
 */
/** 使用  RxTimer().interval(1000) { doSomething })  **/
class RxTimer {
    private lateinit var disposable: Disposable

    fun interval(milliseconds: Long, runnable: Runnable) {
        // A second call replaces the running timer instead of adding another.
        cancel()

        // The first run comes one full period after the call, and the stream never completes on
        // its own.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<Long>
                {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {disposable = d}

                    override fun onNext(t: Long) { runnable.run() }

                    override fun onError(e: Throwable) {}
                })
    }

    fun cancel() {
        if(this::disposable.isInitialized){
            if (this.disposable.isDisposed.not())
                this.disposable.dispose()
        }
    }
}
