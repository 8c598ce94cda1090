package app.common

/**
 * The result is display text, not a date, so parse it with the same pattern if you need a date.
 */
interface CalendarSelectListener {
    /**
     * Called with the picked date as "yyyy年MM月dd日" text.
     */
    fun doAction(result: String)
}
