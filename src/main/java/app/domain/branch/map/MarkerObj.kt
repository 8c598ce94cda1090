package app.domain.branch.map

import com.amap.api.maps2d.model.LatLng

/**
 * The branch behind a marker, with its distance from the user as shown.
 */
data class MarkerObj(
        val ll: LatLng,
        val name: String,
        val address: String,
        val services: String,
        val distance: String,
        val city: String)
