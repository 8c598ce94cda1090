/*
 * Lets a MaterialCalendarView colour a date range. The calendar asks shouldDecorate about each day
 * and applies decorate's span to the days that pass.
 */
package app.common.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.style.ForegroundColorSpan

import app.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Colours the days from the start to the end date, both included. An unset bound leaves that side
 * open.
 */
class RangeDecorator(private val context: Context) : DayViewDecorator {

    private var startDate: CalendarDay? = null

    private var endDate: CalendarDay? = null

    fun setStartDate(startDate: CalendarDay) {
        this.startDate = startDate
    }

    fun setEndDate(endDate: CalendarDay) {
        this.endDate = endDate
    }

    override fun shouldDecorate(day: CalendarDay): Boolean = day.isInRange(startDate, endDate)

    override fun decorate(view: DayViewFacade) {
        // A new span is built for each decorated day. If start is set after end, for example start
        // on the 10th and end on the 5th, no day is in range.
        view.addSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.calendar_range_day)))
    }
}
