/*
 * Data class of deposit and maturity dates, interest and rate strings, passable as Parcelable.
 */
package app.repository.service

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Term3M(
    val depositDate: String,
    val maturityDate: String,
    val interest: String,
    val intRate: String
) : Parcelable
