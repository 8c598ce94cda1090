package app.domain.branch.map

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BranchInteractor :BranchContract.Interactor {

    var output: BranchContract.InteractorOutput? = null

    constructor(output:BranchContract.InteractorOutput?) {
        this.output = output
    }

    override fun routerToDetail(obj: MarkerObj, items: List<Item>) {
        // Matching runs on the io scheduler and delivery on the main thread. The subscription is
        // not kept, so unregister only stops delivery by nulling output.
        Observable.just(items)
                .map { item ->
                    var retItem = item[0]
                    // the first entry matching name and services wins
                    for (candidate in item) {
                        if (obj.name == candidate.name && obj.services == candidate.services) {
                            // The matched item is changed in place to carry the marker's distance.
                            candidate.distance = obj.distance
                            retItem = candidate
                            break
                        }
                    }
                    retItem
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { item ->
                    output?.let {
                        it.rooterToDetail(item)
                    }
                }
    }

    override fun unregister() {
        output = null
    }
}
