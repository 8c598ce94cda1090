/*
 * Activity extension functions for resource lookups, bottom-sheet pickers, keyboard hiding, a
 * loading overlay and "yyyy-MM-dd" date-string arithmetic. The two calendar dialogs keep the
 * tapped day in a local string such as "2018年07月18日" and hand it to CalendarSelectListener only on
 * confirm; convertDateString turns that form back into "2018-07-18". The wheel dialogs likewise
 * keep the last wheel item in a captured local variable, and the confirm button passes it to the
 * caller's action. The date helpers split, pad, compare and shift dashed strings using the default
 * time zone and locale.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.content.Context
import android.support.annotation.IdRes
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.R
import app.common.CalendarSelectListener
import app.common.view.RangeDecorator

import com.aigestudio.wheelpicker.WheelPicker
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import lib.util.WidgetUtils

@SuppressLint("ResourceType")
fun Activity.getResourceString(@IdRes stringId: Int): String =
        resources.getString(stringId)


/**
 * Begins a transaction, lets the caller fill it, then commits with commitAllowingStateLoss, which
 * does not throw after the activity state is saved but may drop the change if that state is
 * restored.
 */
private fun FragmentManager.trans(action: (FragmentTransaction) -> Unit) {
    val trans = beginTransaction()
    action(trans)
    trans.commitAllowingStateLoss()
}

@SuppressLint("ResourceType")
fun Activity.getStringValue(@IdRes stringId: Int): String =
        resources.getString(stringId)

/**
 * ContextCompat resolves the color on every API level, applying this activity's theme where the
 * platform supports it.
 */
@SuppressLint("ResourceType")
fun Activity.getColorValue(@IdRes _color: Int) =
        ContextCompat.getColor(this,_color)

/**
 * Month arguments go straight into CalendarDay.from, which counts months from 0. The visible range
 * spans whole months, from the 1st of the start month to day 31 of the end month, while
 * RangeDecorator marks the exact start and end days.
 */
fun Activity.showCalendarTipDialog(listener: CalendarSelectListener?,startYear:Int,startMonth:Int,startDay:Int,endYear:Int,endMonth:Int,endDay:Int) {
    // Stays "" until a day is tapped, so confirming with nothing picked closes the sheet without
    // calling the listener.
    var result =  ""
    val dialog = BottomSheetDialog(this)
    val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
    val calendarView = inflate.findViewById<MaterialCalendarView>(R.id.calendarView)
    val dateTxt = inflate.findViewById<TextView>(R.id.dateText)
    inflate.findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
        dialog.dismiss()
    }
    inflate.findViewById<TextView>(R.id.confirmBtn).setOnClickListener {
        if(result.isNotEmpty()){
            listener?.doAction(result)
        }
        dialog.dismiss()
    }
    inflate.findViewById<LinearLayout>(R.id.lastMonthBtn).setOnClickListener {
        calendarView.goToPrevious()
    }
    inflate.findViewById<LinearLayout>(R.id.nextMonthBtn).setOnClickListener {
        calendarView.goToNext()
    }

    // The built-in top bar is hidden; dateText and the last/next month buttons act as the header
    // instead.
    calendarView.setTopbarVisible(false)
    calendarView.showOtherDates = MaterialCalendarView.SHOW_DECORATED_DISABLED
    // The same format drives both the title formatter and dateText, so the two headers always
    // match.
    val format = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
    //标题日期设置
    calendarView.setTitleFormatter(DateFormatTitleFormatter(format))
    // Each selection overwrites result, and a deselection leaves the previous value; for example,
    // tapping 18 July 2018 stores "2018年07月18日".
    calendarView.setOnDateChangedListener { widget, date, selected ->
        if(selected){
            result = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date.date)
        }

    }

    calendarView.setOnMonthChangedListener { widget, date ->
        dateTxt.text = format.format(date.date)
    }
    // The month-change listener fires only on paging, so the header is filled with the current
    // month here.
    dateTxt.text = format.format(Date())
    calendarView.state().edit()
            .setFirstDayOfWeek(Calendar.SUNDAY)
            .setMinimumDate(CalendarDay.from(startYear, startMonth, 1))
            .setMaximumDate(CalendarDay.from(endYear, endMonth, 31))
            .setCalendarDisplayMode(CalendarMode.MONTHS)
            .commit()
    calendarView.addDecorator(RangeDecorator(this@showCalendarTipDialog)
            .apply { setStartDate(CalendarDay.from(startYear, startMonth, startDay)) }
            .apply { setEndDate(CalendarDay.from(endYear, endMonth, endDay)) })
    dialog.setContentView(inflate)
    dialog.show()
}

fun Activity.showWheelSelectDialog(title: String, data: List<String>, action: (String, Int) -> Unit) {
    // indexOf returns the first match, so with duplicates such as ["a","b","a"], picking the third
    // item reports index 0.
    showWheelSelectDialog<String>(title, data) { action(it, data.indexOf(it)) }
}

/**
 * crossinline is required because action is called from inside the confirm listener rather than
 * directly in this inline body. data[0] throws IndexOutOfBoundsException on an empty list.
 */
inline fun <T> Activity.showWheelSelectDialog(title: String, data: List<T>, crossinline action: (T) -> Unit) {
    val dialog = BottomSheetDialog(this)
    val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_wheel, null, false)
    //设置默认选项
    var result = data[0]
    var resultIndex = 0
    val wheel = inflate.findViewById<WheelPicker>(R.id.wheelView)
    wheel.data = data
    // The lambda's data is the selected wheel item, which shadows the list, and it is cast
    // unchecked to T.
    wheel.setOnItemSelectedListener { _, data, position ->
        result = data as T
        resultIndex = position
    }
    inflate.findViewById<TextView>(R.id.wheelCancel).setOnClickListener {
        dialog.cancel()
    }
    inflate.findViewById<TextView>(R.id.wheelConfirm).setOnClickListener {
        action(result)
        dialog.cancel()
    }
    inflate.findViewById<TextView>(R.id.wheelTitle).text = title
    dialog.setContentView(inflate)
    dialog.show()
}

/**
 * Uses the given view's window token. With HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED
 * stays up. Any exception is printed and swallowed.
 */
fun Activity.hideKeyboard(context: Context, view: View) {
    try {
        val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Activity.hideKeyboard() {
    // If nothing has focus, there is no token to hide against and the call does nothing.
    val focusView = currentFocus
    if (focusView != null) {
        val inputMan = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMan.hideSoftInputFromWindow(focusView.windowToken, 0)
    }
}

fun Activity.addLoadingView() {
    // The overlay goes on the decor view so it covers the whole window; removeLoadingView must be
    // given the same root.
    WidgetUtils.addLoadingView(window.decorView as ViewGroup)
}

fun Activity.removeLoadingView() {
    WidgetUtils.removeLoadingView(window.decorView as ViewGroup)
}

 /**
  * A variant of showCalendarTipDialog with a titled head layout and its own cancel/confirm pair.
  * When today is a "yyyy-MM-dd" string, that day is preselected and becomes the result without any
  * tap.
  */
 fun Activity.showCalendarSelectedDialog(listener: CalendarSelectListener?, startYear:Int, startMonth:Int,
                                              startDay:Int, endYear:Int, endMonth:Int, endDay:Int,
                                              title:String, today:String?
 ) {
    var result =  ""
    // Nullable so each button can drop the reference after dismissing; a later tap then finds null
    // and does nothing.
    var dialog: BottomSheetDialog? = BottomSheetDialog(this)
    val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
    val calendarView = inflate.findViewById<MaterialCalendarView>(R.id.calendarView)
    inflate.findViewById<RelativeLayout>(R.id.headLayout).visibility = View.VISIBLE
    inflate.findViewById<TextView>(R.id.cancelBtn).visibility = View.GONE
    inflate.findViewById<TextView>(R.id.confirmBtn).visibility = View.GONE
    inflate.findViewById<TextView>(R.id.dateText2).text = title
    inflate.findViewById<TextView>(R.id.cancelBtn2).setOnClickListener {
        dialog?.dismiss()
        dialog = null
    }
    inflate.findViewById<TextView>(R.id.confirmBtn2).setOnClickListener {
        if(result.isNotEmpty()){
            listener?.doAction(result)
        }
        dialog?.dismiss()
        dialog = null

    }
    inflate.findViewById<LinearLayout>(R.id.lastMonthBtn).setOnClickListener {
        calendarView.goToPrevious()
    }
    inflate.findViewById<LinearLayout>(R.id.nextMonthBtn).setOnClickListener {
        calendarView.goToNext()
    }
    var dateTxt = inflate.findViewById<TextView>(R.id.dateText)

    calendarView.setTopbarVisible(false)
    calendarView.showOtherDates = MaterialCalendarView.SHOW_DECORATED_DISABLED
    val format = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
    //标题日期设置
    calendarView.setTitleFormatter(DateFormatTitleFormatter(format))
    calendarView.setOnDateChangedListener { widget, date, selected ->
        if(selected){
            result = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date.date)
        }

    }

    calendarView.setOnMonthChangedListener { widget, date ->
        dateTxt.text = format.format(date.date)
    }
    // A null or blank today leaves result empty and starts the header on the current month.
    if(today.isNullOrBlank()){
        dateTxt.text = format.format(Date()) //更新年月
    }else{//默认选中传入的日期
        // For "2018-07-18", year is 2018, the month becomes 7 − 1 = 6 and the day 18, so the
        // calendar opens on July 2018 and result is "2018年07月18日".
        val year = today?.getYearBySpecialDate(today)!!
        // CalendarDay counts months from 0, the string from 1.
        calendarView.currentDate = CalendarDay.from(year,today.getMonthBySpecialDate(today) - 1,today.getDayBySpecialDate(today))
        calendarView.selectedDate = CalendarDay.from(today.getYearBySpecialDate(today),today.getMonthBySpecialDate(today) - 1,today.getDayBySpecialDate(today))
        dateTxt.text = format.format(calendarView.currentDate.date)
        result = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(calendarView.selectedDate.date)
    }


    calendarView.state().edit()
            .setFirstDayOfWeek(Calendar.SUNDAY)
            .setMinimumDate(CalendarDay.from(startYear, startMonth, 1))
            .setMaximumDate(CalendarDay.from(endYear, endMonth, 31))
            .setCalendarDisplayMode(CalendarMode.MONTHS)
            .commit()
    calendarView.addDecorator(RangeDecorator(this@showCalendarSelectedDialog)
            .apply { setStartDate(CalendarDay.from(startYear, startMonth, startDay)) }
            .apply { setEndDate(CalendarDay.from(endYear, endMonth, endDay)) })

    dialog?.setContentView(inflate)
    dialog?.show()
}


/**从2018-07-18 或者 2018-07-18中截取2018**/
fun Activity.getYearBySpecialDate(date:String):Int{
    // Takes the text before the first "-"; missing or non-numeric parts throw from indexing or
    // toInt.
    return date.split("-")[0].toInt()
}
/**从2018-07-18 或者 2018-07-18中截取07**/
fun Activity.getMonthBySpecialDate(date:String):Int{
  // The second dash-separated part, with a leading zero dropped, so "07" becomes 7 and "12" stays
  // 12.
  var originMonth =   date.split("-")[1]
    if(originMonth.startsWith("0")){//如果开头是0
        originMonth = originMonth.takeLast(1)
    }
    return originMonth.toInt()
}
/**从2018-07-18或者 2018-07-18中截取18**/
fun Activity.getDayBySpecialDate(date:String):Int{
    // Same handling for the third part, so "2018-07-08" gives 8.
    var originDate =  date.split("-")[2]
    if(originDate.startsWith("0")){//如果开头是0
        originDate = originDate.takeLast(1)
    }
    return originDate.toInt()
}

fun Activity.convertDateString(origin:String):String{
    // Inverts the calendar dialogs' result format, so "2018年07月18日" becomes "2018-07-18".
    return origin.replace(Regex("年"),
            "-")
            .replace(Regex("月"),
                    "-")
            .replace(Regex("日"),
                    "")
}

/**保证全部日期都是两位**/
fun Activity.combineDate(year:Int,month:Int,day:Int):String{
    // Pads month and day but not the year, so (2018, 7, 5) gives "2018-07-05".
    var date = year.toString() + "-"
    date = date + (if(month <10) "0$month" else month.toString()) + "-"
    date += if(day < 10) "0$day" else day.toString()
    return date
}


fun Activity.getSystemTime():String{
    // Today's date in the device's default time zone.
    val df = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())

    val c = Calendar.getInstance()
    return df.format(c.time)
}

fun Activity.updateMonthForSystemTime(months: Int):String{
    val df = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
    val calendar = Calendar.getInstance()
    // A negative count goes back. Calendar.add clamps the day, so the 31st plus one month lands on
    // the last day of a shorter month.
    calendar.add(Calendar.MONTH, months)
    return df.format(calendar.time)
}
fun Activity.updateDayForSystemTime(days: Int):String{
    val df = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
    val calendar = Calendar.getInstance()
    // Calendar.add carries into the month and year, so one day after 31 December is 1 January of
    // the next year.
    calendar.add(Calendar.DATE, days)
    return df.format(calendar.time)
}

fun Activity.getDaysByTwoDates(beginDateStr: String,endDateStr: String):String{
    val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
    val beginDate = sdf.parse(beginDateStr)// 转换为标准时间
    val endDate = sdf.parse(endDateStr)
    // A day is 86,400,000 ms. The quotient is rounded, so a day made 23 or 25 hours long by a
    // daylight saving change still counts as one, and an end before the begin gives a negative count.
    val days = Math.round((endDate.time-beginDate.time)/(60*60*24*1000.0))
    return days.toString()
}

/**
 * Shows share_dialog_layout as a bottom sheet; its cancel button dismisses it.
 */
@SuppressLint("InflateParams")
fun Activity.showShareWechatFriendsDialog(){
    val dialog = BottomSheetDialog(this)
    val view: View = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null, false)

    view.findViewById<TextView>(R.id.friendsBtn).setOnClickListener {

    }
    view.findViewById<TextView>(R.id.circleFriendsBtn).setOnClickListener {

    }
    view.findViewById<Button>(R.id.cancelBtn).setOnClickListener {
        dialog.dismiss()
    }
    dialog.setContentView(view)
    dialog.show()
}


fun Activity.getEffectiveDate(currentDate:String,endDate:String):Boolean{
    val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
    val curDate = sdf.parse(currentDate)
    val toDate = sdf.parse(endDate)
    // Strict comparison, so an equal date gives false; "2018-07-18" against "2018-07-19" gives
    // true.
    return curDate.before(toDate)
}

@SuppressLint("InflateParams")
fun Activity.showWheelDialog(data:List<String>,action: (String) -> Unit){
    // A plain Dialog with a bottom theme, so the window is sized and placed by hand below instead
    // of by a bottom sheet.
    val dialog = Dialog(this, R.style.Theme_Dialog_Bottom)

    val view: View = LayoutInflater.from(this).inflate(R.layout.wheel_dialog_layout, null, false)
    //设置默认选项
    var result:String = data.firstOrNull() ?: ""
    val wheelView = view.findViewById<WheelPicker>(R.id.customWheel)
    wheelView.data = data
    // result starts on the first item, which the wheel shows selected, so confirming at once
    // passes that item to action ("" for no data).
    wheelView.setOnItemSelectedListener { picker, data, position ->
        result = data as String
    }
    view.findViewById<TextView>(R.id.cancelText).setOnClickListener {
        dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.okText).setOnClickListener {
        action(result)
        dialog.dismiss()
    }

    // Content is set before the window attributes are read, so the measured height below belongs
    // to the real layout.
    dialog.setContentView(view)
    /*
     * 获取对话框的窗口
     */
    val dialogWindow = dialog.window
    dialogWindow.setGravity(Gravity.BOTTOM)
    //设置x,y
    val lp = dialogWindow.attributes
    lp.x = 0
    // With Gravity.BOTTOM, y is an offset from the bottom edge rather than the top.
    lp.y = -20
    //设置宽度
    lp.width = this@showWheelDialog.window.decorView.rootView.width

    // An unspecified measure gives the content's natural height, which is used as the window
    // height.
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    //设置高度
    lp.height = view.measuredHeight
    //设置透明度
    lp.alpha = 9f
    // The attributes object is assigned back because only setAttributes applies the changes to the
    // window.
    dialogWindow.attributes = lp
    dialog.show()
}
