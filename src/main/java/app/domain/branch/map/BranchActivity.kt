/*
 * Runs the branch map page. It owns the AMap view, forwards map events to BranchPresenter, and is
 * called back through BranchContract.View to draw markers, move the camera and fill the list
 * adapter. Start-up and each return from the city page go through the same pair of calls, which
 * set the city label and ask the presenter for that city's markers. The MapView's lifecycle has to
 * be forwarded from the activity's own lifecycle methods. The last location fix is kept so markers
 * drawn later can be measured against it.
 */
package app.domain.branch.map

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import app.R
import app.common.adapter.OnItemClickListener
import app.config.locale
import lib.app.AlertDialog
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult

/**
 * The app:///branch page: the current city's branches as markers and a list, the tapped marker's
 * branch alone in the list. The city, search and filter pages come back here with "city", "name"
 * or "service". Without AMap's servers, location and geocoding only report their errors and the
 * page starts on Shanghai.
 */
class BranchActivity : AppCompatActivity(), BranchContract.View, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Made in onCreate before any listener is set, since every listener below calls into it.
     */
    lateinit var presenter: BranchPresenter
    private lateinit var mapView: MapView
    var aMap: AMap? = null
    private var geocodeSearch: GeocodeSearch? = null
    lateinit var adapter: PopWindowAdapter
    /**
     * Null until onMyLocationChange first runs; addMarkersToMap passes it to the presenter as it
     * is.
     */
    private var myLL: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branch)
        presenter = BranchPresenter(this)
        mapView = findViewById(R.id.mapView)
        // The map view has to receive onCreate with the saved state before its map is read.
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        // A tap resets the previous marker, highlights this one and narrows the list to this
        // marker's MarkerObj. That object must have been set on the marker when it was drawn, or
        // the cast throws. Returning true tells the map the tap is handled.
        aMap?.setOnMarkerClickListener { mk ->
            presenter.resetLastMark(aMap)
            presenter.updateClickedMark(mk, aMap)
            adapter.setDatas(arrayListOf(mk.`object` as MarkerObj))
            true
        }
        aMap?.setOnMapLoadedListener { presenter.onMapLoaded() }
        aMap?.setOnMyLocationChangeListener { presenter.onMyLocationChange(it) }
        // Turning on the my-location layer is what makes the location-change listener above fire.
        aMap?.isMyLocationEnabled = true
        // Reverse-geocode results come back to onRegeocodeSearched on this activity.
        geocodeSearch = GeocodeSearch(this).apply { setOnGeocodeSearchListener(this@BranchActivity) }

        // The adapter starts empty and is filled later by isEnable, a marker tap or a name from
        // the search page.
        adapter = PopWindowAdapter(this, ArrayList())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(item: Any?, position: Int) = presenter.routeToDetailScreen(item as MarkerObj)
        })
        findViewById<RecyclerView>(R.id.branchList).apply {
            layoutManager = LinearLayoutManager(this@BranchActivity)
            adapter = this@BranchActivity.adapter
        }
        findViewById<TextView>(R.id.cityText).setOnClickListener {
            // The city page opens only once the presenter has branch data; before that a tap does
            // nothing.
            if (presenter.getAllBranches() != null) presenter.routeToSelectCityScreen()
        }
        findViewById<TextView>(R.id.searchButton).setOnClickListener { presenter.routeToSearchScreen() }
        findViewById<TextView>(R.id.filterButton).setOnClickListener { presenter.routeToFilterScreen() }
        // Start-up always begins on Shanghai, before any location fix has arrived.
        loadShanghai()
    }

    /**
     * Each extra is handled on its own. "city" reloads markers for that city. "name" lists only
     * markers whose name equals it exactly. "service" redraws only branches whose "|"-split
     * services contain that exact entry, so "Loans|FX" matches "FX" but not "F".
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra("city")?.let {
            regeocodeSearchedUIInflate(it)
            presenter.getMarkerFromCity(it)
        }
        intent.getStringExtra("name")?.let { name ->
            adapter.setDatas(ArrayList(presenter.getMarkerObjs().orEmpty().filter { it.name == name }))
        }
        intent.getStringExtra("service")?.let { service ->
            addMarkersToMap(presenter.getBranchDatas().orEmpty().filter { service in it.services.split("|") })
        }
    }

    /**
     * The name follows the app locale: any locale starting with "zh", such as "zh_CN", gets the
     * Chinese name, and all others get the English one.
     */
    private fun loadShanghai() = (if (locale.startsWith("zh")) "上海市" else "Shanghai").let {
        regeocodeSearchedUIInflate(it)
        presenter.getMarkerFromCity(it)
    }

    /**
     * A null marker list from the presenter leaves the list empty rather than failing.
     */
    override fun isEnable() {
        adapter.setDatas(presenter.getMarkerObjs() ?: ArrayList())
    }

    override fun showError(message: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(android.R.string.ok), null).show()
    }

    override fun animateCamera(marker: Marker?) {
        marker?.let { aMap?.animateCamera(CameraUpdateFactory.changeLatLng(it.position)) }
    }

    /**
     * 50 is the padding kept between the bounds and the map edge.
     */
    override fun onMapLoaded(llb: LatLngBounds) {
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(llb, 50))
    }

    /**
     * Clearing first removes all earlier markers, including the highlighted one, so a service
     * filter shows only its results; the same presenter call as at map load then runs again.
     */
    override fun addMarkersToMap(results: List<Item>) {
        aMap?.clear()
        presenter.markAllPointsToMap(results, aMap, myLL)
        presenter.onMapLoaded()
    }

    /**
     * Each fix is stored for later marker distances, given to the presenter as the center and
     * reverse-geocoded, so the city lookup repeats on every location change.
     */
    override fun onMyLocationChange(ll: LatLng) {
        myLL = ll
        presenter.setCenterPoint(ll)
        presenter.getFromLocationAsyn(geocodeSearch, ll)
    }

    /**
     * Confirming this dialog reloads Shanghai.
     */
    override fun showSHDialog() {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.text_branch_none))
                .setPositiveButton(getString(android.R.string.ok), { _, _ -> loadShanghai() })
                .show()
    }

    override fun regeocodeSearchedUIInflate(city: String) {
        findViewById<TextView>(R.id.cityText).text = city
    }

    override fun invalidate() {
        aMap?.invalidate()
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // 1000 is AMap's success code; on a failure the city stays as it is
        if (rCode == 1000) presenter.onRegeocodeSearched(result)
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * The map view is paused before the activity's own onPause, the reverse of the order in
     * onResume.
     */
    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * The presenter is released before the map view is destroyed, and both before super.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        mapView.onDestroy()
        super.onDestroy()
    }
}
