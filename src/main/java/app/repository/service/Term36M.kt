/*
 * Same four-string shape as its siblings, made Parcelable by @Parcelize with generated equality.
 */
package app.repository.service

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Term36M(
    val depositDate: String,
    val maturityDate: String,
    val interest: String,
    val intRate: String
) : Parcelable
