package app.common

interface CalendarSelectLitner {
    /**
     * Called with the picked date as "yyyy年MM月dd日" text.
     */
    fun doAction(result: String)
}
