/*
 * Four string fields with generated Parcelable support; dates and rates are kept unparsed text.
 */
package app.repository.service

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Term24M(
    val depositDate: String,
    val maturityDate: String,
    val interest: String,
    val intRate: String
) : Parcelable
