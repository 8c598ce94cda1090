/*
 * Drives a branch map screen: it loads the branch list from the network, keeps the branches of the
 * current city and turns them into AMap markers that each carry a distance label. A
 * reverse-geocode result reaches onRegeocodeSearched, which cuts a city name out of the address
 * and calls getMarkerFromCity. That request stores all branches, keeps the city's branches as
 * mDatas and asks the view to add markers, which the view does by calling markAllPointsToMap. The
 * filter, city and search screens get lists built from mDatas, allBranches and markerObjs on an io
 * thread, handed to the router on the main thread. selectedMarker links updateClickedMark to
 * resetLastMark, and onDestroy drops the view and all cached state.
 */
package app.domain.branch.map

import android.app.Activity
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.animation.BounceInterpolator

import app.R
import app.common.StickyHeadEntity
import app.config.contentPrefix
import app.config.locale
import app.config.locationBranches
import app.domain.branch.search.SearchEntity
import app.util.DisplayUtil
import app.util.HanziToPinyinUtil
import app.util.PinyinComparator

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.BitmapDescriptor
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Reader
import java.util.Collections

import retrofit2.Response

/**
 * Acts as both presenter and interactor output; view is nullable so callbacks arriving after
 * onDestroy reach nothing through view?.
 */
class BranchPresenter(var view:  BranchContract.View?) :  BranchContract.Presenter, BranchContract.InteractorOutput {


    private var interactor: BranchContract.Interactor = BranchInteractor(this)
    /**
     * The router gets the view cast to Activity, or null when the view is not an Activity.
     */
    private var router: BranchContract.Router = BranchRouter(view as? Activity)

    private var markerObjs: ArrayList<MarkerObj>? = null//所有Marker对应的数据集合
    private var markers: ArrayList<Marker>? = null//渲染到地图上的所有Marker的集合

    private var selectedMarker: Marker? = null

    private var allBranches: MutableList<Item>? = null

    /**
     * Branches of the current city, set through setBranchDatas after a successful load;
     * onMapLoaded, the filter screen and routeToDetailScreen read it.
     */
    private var mDatas: List<Item>? = null

    /**
     * Compared against each geocoded point in onRegeocodeSearched to decide whether gpsCity is
     * updated.
     */
    private var centerPoint: LatLng? = null

    /**
     * Set at the start of getMarkerFromCity, before the request, and read later in its success
     * callback.
     */
    private lateinit var curCity: String
    private var gpsCity: String = ""

    /**
     * Rebuilds markerObjs and markers as parallel lists: index i of both belongs to results[i]. Clearing
     * them does not remove markers already added to the map. Observable.just has no scheduler
     * here, so the work runs on the caller's thread.
     */
    override fun markAllPointsToMap(results: List<Item>, map: AMap?, currentLL: LatLng?) {
        if (markerObjs == null) {
            markerObjs = ArrayList()
        }
        markerObjs?.clear()

        if (markers == null) {
            markers = ArrayList()
        }
        markers?.clear()

        Observable.just(results).map { its ->
            its.forEach { item ->
                var mk: Marker? = map?.addMarker(MarkerOptions().anchor(0.5f, 0.5f)
                        .position(LatLng(item.latitude, item.longitude))
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_branch_location3)))

                // Distance is the straight-line metres from currentLL to the branch, formatted by
                // DisplayUtil.GetUnitByDistance; this needs the view to be an Activity.
                val obj = MarkerObj(LatLng(item.latitude, item.longitude), item.name, item.address, item.services,
                        DisplayUtil.GetUnitByDistance(view as Activity, AMapUtils.calculateLineDistance(currentLL, LatLng(item.latitude, item.longitude))),item.city)
                // Attaching obj to the marker lets a clicked marker give back its branch data.
                mk?.setObject(obj)
                markerObjs?.add(obj)

                markers!!.add(mk!!)
            }
        }.subscribe({
             // Runs once every item has been turned into a marker.
             view?.isEnable()
        })
    }

    /**
     * The branch list is loaded again on every call.
     */
    fun getMarkerFromCity(city:String){
        // With a zh locale the name is matched against item.city as given; otherwise it is turned
        // into a Latin name first, and a name ending in 市 loses 市 before pinyin conversion.
        if (locale.startsWith("zh")){
            curCity=city
        }else {
            // These cities get fixed English names instead of HanziToPinyinUtil output.
            // routeToSelectCityScreen gives the same cities fixed first letters.
            if (city.contains("厦门")) {
                curCity = "Xiamen"
            } else if (city.contains("长沙")) {
                curCity = "Changsha"
            } else if (city.contains("重庆")) {
                curCity = "Chongqing"
            } else if (city.contains("成都")) {
                curCity = "Chengdu"
            }else if(city.endsWith("市")){
                curCity=HanziToPinyinUtil.getPinYinResult(city.replace("市",""))
            }else{
                // a name from the city page is already the list's own
                curCity=city
            }
        }
        MFBaseServiceApi.getApiService(MapService::class.java, contentPrefix)
                .GetCities(locationBranches)
                .compose(MFNetworkScheduler.compose())
                .subscribe(object : MFBaseResponse<CityData>() {

                    override fun success(datas: CityData) {
                        // Only code "0000" counts as success; any other code changes no state and
                        // shows nothing.
                        if ("0000" == datas.code) {
                            if(allBranches==null){
                                allBranches= mutableListOf()
                            }
                            allBranches?.clear()
                            allBranches?.addAll(datas.data.items)

                            allBranches?.apply {
                                if(size>1){
                                    // sortBy is stable and false sorts before true, so branches
                                    // keep server order within the blank and non-blank groups.
                                    sortBy {
                                        it.cnaps.isNotBlank()//CNAPS为空白的排在前面
                                    }
                                }
                            }

                            //当前城市的网点
                            var cityBranches= datas.data.items.filter {
                                // The match ignores case and reads the unsorted server list, so
                                // cityBranches keeps server order.
                                curCity.equals(it.city,true)
                            }

                            // With no match, mDatas and the markers keep the previous city's
                            // values.
                            if (cityBranches.isNullOrEmpty()){
                                view?.showSHDialog()
                                return
                            }else{
                                setBranchDatas(cityBranches)
                                view?.addMarkersToMap(cityBranches)
                            }


                        }

                    }

                    override fun failure(code: Int, msg: Reader?, response: Response<*>?, error: Exception) {
                        // The same message is shown whatever the code or error.
                        view?.showError("The http server is error!")
                    }
                })



    }

    override fun setBranchDatas(items: List<Item>) {
        mDatas = items
    }

    override fun getBranchDatas(): List<Item>? {
        return mDatas
    }

    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?) {
        var formatAddress = regeocodeResult?.regeocodeAddress?.formatAddress ?: return
        var pos: Int = -1
        if (formatAddress?.contains("市")!!) {
            pos = formatAddress?.indexOf("市")!!
        }

        //取“市”及其前两个字作为城市名; without “市” the whole address is kept
        var city: String = if (pos < 0) formatAddress!! else formatAddress?.substring(maxOf(pos - 2, 0), pos + 1)!!

        // gpsCity is only set when the geocoded point equals centerPoint exactly; until then it is "".
        if (regeocodeResult?.regeocodeQuery?.point?.latitude!! == centerPoint?.latitude && regeocodeResult?.regeocodeQuery?.point?.longitude!! == centerPoint?.longitude) {
            gpsCity = city
        }

        view?.regeocodeSearchedUIInflate(city)
        // Each geocode result loads the branch list again.
        getMarkerFromCity(city)
    }

    override fun onMyLocationChange(location: Location?) {
        if (location == null) {
            // A null location only shows an error; the view's position is not updated.
            view?.showError("定位失败")
            return
        }
        var l = LatLng(location.latitude, location.longitude)
        view?.onMyLocationChange(l)

    }

    override fun routeToDetailScreen(obj: MarkerObj) {
        // mDatas must already be set by a successful getMarkerFromCity.
        interactor.routeToDetail(obj, mDatas!!)
    }

    override fun routeToDetail(item: Item) {
        router.routeToDetail(item)
    }

    override fun routeToFilterScreen() {
        mDatas?.apply {
            // Nothing opens when the city has no branches.
            if (this.size >= 1) {
                Observable.just(this).concatMap {
                    // The set drops repeats: branches with services "A|B" and "B" give {A, B}.
                    var list = mutableSetOf<String>()
                    it.forEach {
                        it.apply {
                            if (this.services.contains("|")) {
                                var tags = this.services.split("|")
                                tags.forEach { tag ->
                                    list.add(tag)
                                }
                            } else {
                                list.add(this.services)
                            }
                        }
                    }

                    Observable.just(list)
                }.switchMap {
                    // mutableSetOf keeps insertion order, so the category list follows first
                    // appearance across branches.
                    var cats = ArrayList(it)
                    Observable.just(cats)
                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            router.routeToFilterScreen(it)
                        }
            }
        }

    }

    override fun getFromLocationAsyn(geocoderSearch: GeocodeSearch?, ll: LatLng) {
        // The search radius is 100 metres around the point; the result comes back through
        // onRegeocodeSearched.
        var query = RegeocodeQuery(LatLonPoint(ll.latitude, ll.longitude), 100f, "autonavi")
        geocoderSearch?.getFromLocationAsyn(query)
    }

    override fun getMarkerObjs(): ArrayList<MarkerObj>? {
        return markerObjs
    }

    override fun getAllBranches(): List<Item>?{
        return allBranches
    }

    override fun routeToSelectCityScreen() {
        // allBranches must already be loaded by getMarkerFromCity.
        Observable.just(allBranches).concatMap {
            var temps = ArrayList<StickyHeadEntity>()
            it!!.forEach {
                val pinyin = HanziToPinyinUtil.getPinYinResult(it.city)
                // The index letter is the first pinyin character in upper case.
                var c = StickyHeadEntity(it.city, pinyin, pinyin.take(1).toUpperCase())

                if (it.city.contains("厦门")) {
                    c.firstLetter = "X"
                }
                if (it.city.contains("长沙") || it.city.contains("重庆")) {
                    c.firstLetter = "C"
                }

                // Anything other than a capital letter, including an empty pinyin where take(1)
                // gives "", goes under "#".
                if(!c.firstLetter?.matches(Regex("[A-Z]+"))!!){
                    c.firstLetter="#"
                }

                // contains relies on StickyHeadEntity's equals to keep one entry per city although
                // many branches share it.
                if (!temps.contains(c)) {
                    temps.add(c)
                }
            }
            Collections.sort(temps, PinyinComparator())

            Observable.just(temps)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // gpsCity is still "" if no geocoded point has matched centerPoint.
                    router.routeToSelectCity(gpsCity,it)
                }
    }

    override fun getMapVisibleMarks(): ArrayList<Marker>? {
        return this.markers
    }

    override fun getCurrentMarker(): Marker? {
        return selectedMarker
    }

    /**
     * Only markers currently on screen are searched. If the selected one is off screen, its icon
     * stays and selectedMarker is kept.
     */
    override fun resetLastMark(aMap: AMap?) {
        if (selectedMarker != null) {
            val mks = aMap?.getMapScreenMarkers()

            if (mks != null) {
                for (mk in mks) {
                    if (mk == selectedMarker) {
                        mk.setIcons(ArrayList<BitmapDescriptor>().apply {
                            add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_branch_location3))
                        })
                        // The same period value is used when a marker gets the selected icon in
                        // updateClickedMark.
                        mk.setPeriod(10)
                        aMap?.invalidate()
                        selectedMarker = null
                        break
                    }
                }

            }
        }
    }

    override fun updateClickedMark(marker: Marker?, aMap: AMap?) {


        val handler = Handler(Looper.getMainLooper())
        // Start time is taken before posting, so any delay before the block runs counts as elapsed
        // time.
        var start = SystemClock.uptimeMillis()
        var proj = aMap?.getProjection()
        val markerLatLng = marker?.position
        var markerPoint = proj?.toScreenLocation(markerLatLng)
        // The start point is the marker's own position sent through the screen projection and
        // back, so start and target nearly coincide.
        var startLatLng = proj?.fromScreenLocation(markerPoint)
        var duration = 1500

        val interpolator = BounceInterpolator()
        //按弹跳插值把Marker从起点移到目标位置，并换成选中图标
        handler.post {
            var elapsed = SystemClock.uptimeMillis() - start
            // Example: 750 ms after start, the interpolator gets 750/1500 = 0.5.
            var t = interpolator.getInterpolation(elapsed.toFloat() / duration)

            // Linear blend: t = 1 gives markerLatLng, t = 0 gives startLatLng.
            var lng = t * markerLatLng!!.longitude + (1 - t) * startLatLng!!.longitude
            var lat = t * markerLatLng.latitude + (1 - t) * startLatLng.latitude

            marker?.setPosition(LatLng(lat, lng))

            marker?.setIcons(ArrayList<BitmapDescriptor>().apply {
                add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_group4))
            })
            marker?.setPeriod(10)

            // Set inside the posted block, so a resetLastMark that runs before the block still
            // sees the previous marker.
            selectedMarker = marker

            view?.invalidate()
        }

        // Runs right away, before the posted block.
        view?.animateCamera(marker)

    }


    override fun getCenterPoint(): LatLng? {
        return centerPoint
    }

    override fun setCenterPoint(cp: LatLng?) {
        this.centerPoint = cp
    }

    override fun onMapLoaded() {
        // Null or empty data builds no bounds, since a bounds builder needs at least one point.
        if (mDatas == null) {
            return
        }
        if(mDatas?.isEmpty()!!){
            return
        }
        // The bounds enclose every branch of the current city, for the view to fit the camera.
        var builder = LatLngBounds.Builder()
        mDatas?.forEach {
            builder.include(LatLng(it.latitude, it.longitude))
        }

        view?.onMapLoaded(builder.build())
    }

    override fun routeToSearchScreen() {
        // markerObjs is only filled by markAllPointsToMap.
        if(markerObjs!=null&&markerObjs?.isNotEmpty()!!){
            Observable.just(markerObjs).concatMap {
                var sm = ArrayList<SearchEntity>()
                it!!.forEach {
                    // SearchEntity takes longitude before latitude.
                    sm.add(SearchEntity(it.ll.longitude,it.ll.latitude,it.name,it.address,it.services,it.distance))
                }
                Observable.just(sm)
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe{
                        router.routeToSearchScreen(it)
                    }
        }
    }


    override fun onDestroy() {
        // The view is cleared first so that late network or geocode callbacks reach nothing.
        this@BranchPresenter.view= null
        interactor.unregister()
        router.unregister()
        mDatas = null
        selectedMarker = null
        markerObjs?.clear()
        markerObjs = null
        markers?.clear()
        markers = null
        centerPoint = null
        allBranches = null
    }


    companion object {
        /**
         * Constant tag string for this presenter.
         */
        const val TAG: String = "BranchPresenter"
    }
}
