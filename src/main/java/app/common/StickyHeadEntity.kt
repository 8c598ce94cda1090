package app.common

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * An entry of a letter-indexed list (a city or a bank): its name, the name's pinyin and the letter
 * it is grouped under. branchBankCode is set only for sub-branch search results.
 */
@Parcelize
data class StickyHeadEntity(
        val name: String,
        val pinyin: String,
        var firstLetter: String,
        val branchBankCode: String = "") : Parcelable
