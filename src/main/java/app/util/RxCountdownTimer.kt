/*
 * Runs a countdown on the main thread, calling tick with the remaining count and then complete.
 * The last subscription is kept so that cancel, or a new countdown, can stop it.
 */
package app.util

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * @desc    倒计时的实现
 */
/** 使用  RxCountdownTimer().countdown(1000, 60, {sbuTimer -> ...}, { ... })  **/
class RxCountdownTimer {
    /**
     * Only the most recent countdown's subscription is held, and lateinit is why cancel checks
     * isInitialized first.
     */
    private lateinit var disposable: Disposable

    fun countdown(interval: Long, count: Long, tick: (Long) -> Unit, complete: () -> Unit){
        // Stopping any earlier run first keeps one countdown per instance.
        cancel()

        // The first value arrives at once, and take(count + 1) with the map counts down to zero.
        // For example, count=3 ticks 3, 2, 1, 0 and then completes.
        Observable.interval(0L, interval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(count +1)
                .map { t: Long -> count - t }
                .subscribe(object: Observer<Long>
                {
                    override fun onComplete() = complete()

                    override fun onSubscribe(d: Disposable) {disposable = d}

                    override fun onNext(t: Long) = tick(t)

                    override fun onError(e: Throwable) {}
                })
    }

    /**
     * After dispose, neither tick nor complete is called again.
     */
    fun cancel() {
        if(this::disposable.isInitialized){
            if (this.disposable.isDisposed.not())
                this.disposable.dispose()
        }
    }
}
