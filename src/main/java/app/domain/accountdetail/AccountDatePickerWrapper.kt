/*
 * Shows a two-step bottom sheet for picking a begin and an end date, then reports both as epoch
 * milliseconds to a registered listener. Both DatePickers are moved out of the inflated layout
 * into a ViewPager, so the user either swipes or taps the second button to move from the begin
 * page to the end page. The shared step field drives the labels and the end picker's lower bound,
 * and resetStatus returns the pager to page 0 whenever the sheet opens or a range is confirmed.
 * The constructor runs init, so the pager and pickers exist before show can be called.
 */
package app.domain.accountdetail

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView

import app.R
import app.util.removeSelf

import java.util.Date

class AccountDatePickerWrapper(var context: Context) {
    /**
     * Inflated once with no parent; init rearranges it and show reuses it for every opening.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_part_date_picker, null)
    private var mBottomSheetDialog: BottomSheetDialog? = null
    /**
     * Measured in init and applied as the sheet content height in show.
     */
    private var mHeight: Int = 0

    /**
     * 0 while the begin page is active, 1 on the end page; set by the page listener, the second
     * button and resetStatus.
     */
    private var step: Int = 0
    private var mPager: ViewPager? = null
    private var mPicker1: DatePicker? = null
    private var mPicker2: DatePicker? = null

    private val strNext = context.resources.getString(R.string.account_detail_sda_next)
    private val strConfirm = context.resources.getString(R.string.account_detail_sda_confirm)
    private val strEnd = context.resources.getString(R.string.account_detail_sda_end)
    private val strBegin = context.resources.getString(R.string.account_detail_sda_begin)

    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000); it sets both the ten-year range and the
     * end-of-day offset added to the end date.
     */
    var oneDay = 86400000L

    init {
        init()
    }



    fun show() {
        // The dialog is built only on the first call, with the height measured in init; later
        // calls reuse it.
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = BottomSheetDialog(context)
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight)
            contentView.layoutParams = layoutParams

            mBottomSheetDialog?.setContentView(contentView)
        }
        mBottomSheetDialog?.run {
            // Dismissing and resetting before showing makes every opening start on the begin page
            // with fresh labels.
            dismiss()
            resetStatus()
            show()
        }
    }

    fun setOnDateChooseListener(onDateChooseListener: OnDateChooseListener) {
        mOnDateChooseListener = onDateChooseListener
    }


    /**
     * mPager is assigned in init, which the constructor runs, so the non-null assertion holds once
     * construction has finished.
     */
    private fun resetStatus() {
        step = 0
        mPager!!.setCurrentItem(0, false)
        changeStatus(step)
    }

    private fun changeStatus(step: Int) {
        if (step == 0) {
            contentView.findViewById<TextView>(R.id.button2).text = strNext
            contentView.findViewById<TextView>(R.id.text).text = strBegin
        } else {
            contentView.findViewById<TextView>(R.id.button2).text = strConfirm
            contentView.findViewById<TextView>(R.id.text).text = strEnd
            // On the end page the end picker cannot go earlier than the chosen begin day, which
            // keeps the reported range from being inverted.
            mPicker1?.let {
                mPicker2!!.minDate = getDateTime(mPicker1!!)
            }
        }
    }

    private fun getDateTime(picker: DatePicker): Long {
        // DatePicker months are zero-based, so month index 2 is written as "3". The year/month/day
        // string is parsed as local midnight of the chosen day.
        return Date(picker.year.toString() + "/" + (picker.month + 1) + "/" + picker.dayOfMonth).time
    }

    /**
     * 最早可选3650天前,最晚可选当前时间
     * **/
    private fun setupDate() {
        // Both pickers share today as the upper bound; only the begin picker gets the lower bound,
        // and the end picker's lower bound comes from changeStatus.
        val maxDate: Long = System.currentTimeMillis() + 0L
        val minDate = maxDate - (oneDay * 10 * 365)
        mPicker1!!.minDate = minDate
        mPicker1!!.maxDate = maxDate
        mPicker2!!.maxDate = maxDate
    }

    private fun getDayEnd(date: Long): Long {
        return date
    }




    fun init() {
        //数据源
        mPicker1 = contentView.findViewById<DatePicker>(R.id.picker1)
        mPicker2 = contentView.findViewById<DatePicker>(R.id.picker2)

        //设置ViewPager的内容
        val datas: ArrayList<DatePicker> = ArrayList()
        contentView.findViewById<DatePicker>(R.id.picker1).run {
            // Each picker is taken out of the inflated layout before the pager adds it, since
            // ViewGroup.addView rejects a child that still has a parent.
            removeSelf()
            // Blocks focus from reaching the picker's inner fields, so focus cannot land on them.
            descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
            datas.add(this)
        }
        //强制重新测量视图,获取高度属性
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // This is measured after picker1 has left the layout but while picker2 is still in it, so
        // the height covers one picker plus the rest of the sheet.
        mHeight = contentView.measuredHeight

        contentView.findViewById<DatePicker>(R.id.picker2).run {
            removeSelf()
            descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
            datas.add(this)
        }

        contentView.findViewById<ViewPager>(R.id.viewPager).adapter = DatePickerPagerAdapter(datas)

        // Must run after both pickers are found, because it dereferences them with !!.
        setupDate()

        //事件监听
        mPager = contentView.findViewById<ViewPager>(R.id.viewPager)
        mPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A swipe updates step just like the button does, so the labels and the end picker's
            // bound follow the visible page.
            override fun onPageSelected(position: Int) {
                step = position
                if (position == 0) {
                    changeStatus(step)
                } else if (position == 1) {
                    changeStatus(step)
                }
            }

        })

        contentView.findViewById<TextView>(R.id.button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The first button closes the sheet without notifying the listener.
                mBottomSheetDialog!!.dismiss()
            }
        })

        contentView.findViewById<TextView>(R.id.button2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // On the begin page this button only advances; changeStatus runs before the page
                // scroll so the labels switch immediately.
                if (step == 0) {
                    step = 1
                    changeStatus(step)
                    mPager!!.setCurrentItem(step, true)
                } else {
                    mBottomSheetDialog!!.dismiss()
                    var beginDate: Long = getDateTime(mPicker1!!)
                    // Adding a day minus one millisecond moves the end from midnight to the last
                    // millisecond of the chosen day, so the whole end day is included.
                    var endDate: Long = getDateTime(mPicker2!!) + oneDay - 1
                    mOnDateChooseListener?.run {
                        onDateChoose(beginDate, endDate)
                    }

                    // After a confirm the wrapper is returned to the begin page, ready for the
                    // next show.
                    resetStatus()
                }
            }
        })
    }


    /**
     * Pages are the picker views themselves: instantiateItem attaches the picker at that position
     * and returns it as the page key, which isViewFromObject then matches.
     */
    class DatePickerPagerAdapter(var pickers: ArrayList<DatePicker>) : PagerAdapter() {
        override fun getCount(): Int {
            return pickers.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return obj == view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pickers.get(position))
            return pickers.get(position)
        }

    }

    interface OnDateChooseListener {
        fun onDateChoose(startDate: Long, endDate: Long)
    }

    /**
     * Stays null until setOnDateChooseListener is called; while it is null, a confirm closes the
     * sheet with no callback.
     */
    private var mOnDateChooseListener: OnDateChooseListener? = null

}
