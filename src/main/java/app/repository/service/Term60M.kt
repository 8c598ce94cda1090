/*
 * Parcelable record of a deposit's dates, interest and rate, all kept as strings.
 */
package app.repository.service

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Term60M (
        val depositDate: String,
        val maturityDate: String,
        val interest: String,
        val intRate: String) : Parcelable
