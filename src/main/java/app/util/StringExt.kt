/*
 * Reads numeric year, month and day fields from a date string separated by "-", plus a digits-only
 * filter.
 */
package app.util

fun String.getYearBySpecialDate(date: String): Int {
    val strings = date.split("-")
    // A date with too few fields throws IndexOutOfBoundsException, and a non-numeric field throws
    // NumberFormatException.
    return strings[0].toInt()
}

fun String.getMonthBySpecialDate(date: String): Int {
    val strings = date.split("-")
    val monthStr = strings[1]

    // For a value with a leading zero, only the last character is kept, so "07" gives 7.
    return if (monthStr.startsWith("0")) {
        monthStr.takeLast(1).toInt()
    } else {
        monthStr.toInt()
    }
}

fun String.getDayBySpecialDate(date: String): Int {
    val strings = date.split("-")
    val dayStr = strings[2]

    return if (dayStr.startsWith("0")) {
        dayStr.takeLast(1).toInt()
    } else {
        dayStr.toInt()
    }
}

/**
 * Keeps only the ASCII digits, in order. For example, "123-456 789" gives "123456789".
 */
fun getDigitalFromString(text: String): String = text.filter { it in '0'..'9' }
