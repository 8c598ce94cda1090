package app.domain.branch.map

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A branch as more_branches_{zh|en}.json lists it; services are joined by "|", distance is set for
 * the detail page.
 */
@Parcelize
data class Item(
        val name: String,
        val address: String,
        val city: String,
        val services: String,
        val latitude: Double,
        val longitude: Double,
        val cnaps: String,
        var distance: String = "") : Parcelable
