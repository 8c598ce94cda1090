/*
 * Sets out the parts of the branch map screen. The View draws markers, errors and the geocoded
 * city. The Presenter holds branch, marker and centre-point state and reacts to map and location
 * events. The Router opens the detail, search, city and filter screens. The Interactor sends its
 * result back through InteractorOutput.
 */
package app.domain.branch.map

import android.location.Location
import app.common.StickyHeadEntity
import app.domain.branch.search.SearchEntity
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult

interface BranchContract {

    interface View {
        fun isEnable()

        fun showError(message: String)

        fun animateCamera(marker: Marker?)

        fun onMapLoaded(llb: LatLngBounds)

        fun addMarkersToMap(results: List<Item>)

        fun onMyLocationChange(ll: LatLng)

        fun showSHDialog()

        fun regeocodeSearchedUIInflate(city: String)

        /**刷新 */
        fun invalidate()
    }

    /**
     * The getters and setCenterPoint expose the state the Presenter keeps. Most return nullable
     * values, so callers must handle null.
     */
    interface Presenter {
        fun markAllPointsToMap(results: List<Item>, map: AMap?, ll: LatLng?)

        fun getFromLocationAsyn(geocoderSearch: GeocodeSearch?, ll: LatLng)

        fun onRegeocodeSearched(result: RegeocodeResult?)

        fun routeToDetailScreen(obj: MarkerObj)

        fun updateClickedMark(mk: Marker?, map: AMap?)

        fun resetLastMark(map: AMap?)

        fun routeToSearchScreen()

        fun routeToSelectCityScreen()

        fun routeToFilterScreen()

        fun getBranchDatas(): List<Item>?

        fun getAllBranches(): List<Item>?

        fun getMapVisibleMarks(): ArrayList<Marker>?

        fun getCurrentMarker(): Marker?

        fun getMarkerObjs(): ArrayList<MarkerObj>?

        fun getCenterPoint(): LatLng?

        fun setCenterPoint(cp: LatLng?)

        fun setBranchDatas(items: List<Item>)

        fun onMapLoaded()

        fun onDestroy()

        fun onMyLocationChange(location: Location?)
    }

    /**
     * BranchRouter starts each target screen from the Activity it holds. Every route does nothing
     * once unregister has set that Activity to null.
     */
    interface Router {
        fun routeToDetail(item: Item)

        fun routeToSearchScreen(datas: ArrayList<SearchEntity>)

        /**
         * The city name and rows are put in a Bundle under "transform" and "datas" for the city
         * screen.
         */
        fun routeToSelectCity(city: String, mData: ArrayList<StickyHeadEntity>)

        fun routeToFilterScreen(datas: ArrayList<String>?)

        fun unregister()
    }

    /**
     * routeToDetail resolves a tapped MarkerObj to an Item and hands it back through
     * InteractorOutput.routeToDetail on the main thread.
     */
    interface Interactor {
        fun routeToDetail(obj: MarkerObj, items: List<Item>)

        fun unregister()
    }

    /**
     * The Interactor calls this back. BranchInteractor keeps it in a nullable field and invokes it
     * on the Android main thread.
     */
    interface InteractorOutput {
        fun routeToDetail(item: Item)
    }
}
