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

    private var startTime: CalendarDay? = null

    private var endDate: CalendarDay? = null

    fun setStartTime(startTime: CalendarDay) {
        this.startTime = startTime
    }

    fun setEndDate(endDate: CalendarDay) {
        this.endDate = endDate
    }

    override fun shouldDecorate(day: CalendarDay): Boolean = day.isInRange(startTime, endDate)

    override fun decorate(view: DayViewFacade) {
        view.addSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.calendar_range_day)))
    }
}
