/*
 * Opens the screens reachable from the branch map. It builds each Intent with the target
 * Activity's newInstance and starts it from the held Activity. After unregister clears that
 * Activity, each route does nothing.
 */
package app.domain.branch.map

import android.app.Activity
import android.os.Bundle
import app.common.StickyHeadEntity
import app.domain.branch.city.CityActivity
import app.domain.branch.detail.DetailActivity
import app.domain.branch.filter.FilterActivity
import app.domain.branch.search.SearchActivity
import app.domain.branch.search.SearchEntity
import yrdrdfrf.StringLookup

class BranchRouter :BranchContract.Router {

    var activity: Activity? = null

    override fun unregister() {
        activity = null
    }

    constructor(activity: Activity?) {
        this.activity = activity
    }

    override fun routeToDetail(item: Item){
        activity?.let {
            it.startActivity(DetailActivity.newInstance(it, item))
        }
    }

    override fun routeToSelectCity(city: String, data: ArrayList<StickyHeadEntity>) {
        activity?.let {
            val bundle = Bundle().apply {
                // The receiving screen must read the city and the rows under these exact keys.
                putString("transform", city)
                putParcelableArrayList("datas", data)
            }
            it.startActivity(CityActivity.newInstance(it, bundle))
        }
    }

    override fun routeToFilterScreen(datas: ArrayList<String>?) {
        activity?.let {
            val bundle = Bundle().apply {
                // The key comes from StringLookup. If datas is null, a null list is stored under
                // that key.
                putStringArrayList(StringLookup.get(1229), datas)
            }
            it.startActivity(FilterActivity.newInstance(it, bundle))
        }
    }

    override fun routeToSearchScreen(datas: ArrayList<SearchEntity>) {
        activity?.let { it.startActivity(SearchActivity.newInstance(it, datas)) }
    }
}
