package app.domain.branch.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A branch offered to the search page.
 */
@Parcelize
data class SearchEntity(
        val longitude: Double,
        val latitude: Double,
        val name: String,
        val address: String,
        val services: String,
        val distance: String) : Parcelable
