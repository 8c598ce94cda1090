/*
 * Finds the Item behind a tapped marker on an IO thread and passes it to InteractorOutput on the
 * main thread. unregister nulls the output, so a result that arrives afterwards is dropped.
 */
package app.domain.branch.map

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BranchInteractor :BranchContract.Interactor {

    var output: BranchContract.InteractorOutput? = null

    constructor(output:BranchContract.InteractorOutput?) {
        this.output = output
    }

    override fun routeToDetail(obj: MarkerObj, items: List<Item>) {
        Observable.just(items)
                .map { branches ->
                    var retItem = branches[0]
                    // the first entry matching name and services wins
                    for (candidate in branches) {
                        if (obj.name == candidate.name && obj.services == candidate.services) {
                            // The matched Item gets the marker's distance in place. This changes
                            // the entry inside the list the caller passed in.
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
                        it.routeToDetail(item)
                    }
                }
    }

    override fun unregister() {
        output = null
    }
}
