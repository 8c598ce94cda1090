/*
 * Handles the account detail screen: it asks the interactor for detail or transaction-history data
 * and forwards each HTTP result to the matching view callback. It also reads a working-day JSON to
 * decide whether to open early withdrawal or report that the time is over. onConfigureInteractor
 * and onConfigureView must run before any other call, since both lateinit fields throw if read
 * before they are set. onDetach replaces the view with an object from ProxyUtils.proxy, so
 * callbacks that arrive later go to that object rather than the detached view.
 */
package app.domain.accountdetail

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.ApiDataBase
import app.common.MFSdkWrapper
import app.common.base.BasePresenter
import app.domain.accountsummary.AccountSummaryDataBean.AccountBean
import app.domain.accountsummary.AccountType
import app.util.ProxyUtils
import org.json.JSONObject
import java.util.Calendar

class AccountDetailPresenter : BasePresenter(), AccountDetailContract.IPresenter {

    private lateinit var mInteractor: AccountDetailInteractor
    private lateinit var mView: AccountDetailContract.IView

    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        //转型为对应的interactor类
        mInteractor = interactor as AccountDetailInteractor
    }

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        //转型为对应的view类
        mView = view as AccountDetailContract.IView
    }

    override fun getDetailWithPager(cursor: String, account: AccountBean) {
        mInteractor.getDetail(cursor, account,
                object : MFSdkWrapper.HttpListener {
                    override fun onFail(message: String) {

                        // MUT and QDU failures go to the list-failure callback, because their
                        // detail feeds a list; every other type reports a detail failure.
                        when (account.getAccountType()) {
                            AccountType.MUT, AccountType.QDU ->
                                mView.onGetListDataFail(message)
                            else -> {
                                mView.onGetDetailDataFail(message)
                            }
                        }
                    }

                    override fun onSuccess(_data: ApiDataBase) {
                        val data = _data as AccountDetailDataBean
                        // A response with resultOk false always goes to the detail-failure
                        // callback with data.msg, even for MUT and QDU, unlike onFail.
                        if (!data.resultOk) {
                            mView.onGetDetailDataFail(data.msg)
                            return
                        }
                        // With a null result the view gets neither a success nor a failure
                        // callback.
                        data.result?.let {
                            // The result carries one field per account type, and only the field
                            // matching this account is passed on; unmatched types get NONE.
                            val bean = when (account.getAccountType()) {
                                AccountType.SDA -> it.SDA
                                AccountType.DDA -> it.DDA
                                AccountType.CDA -> it.CDA
                                AccountType.ILA -> it.ILA
                                AccountType.MXI -> it.MXI
                                AccountType.INV -> it.INV
                                AccountType.MUT -> it.MUT
                                AccountType.QDU -> it.QDU
                                else -> it.NONE
                            }
                            mView.onGetDetailData(bean)
                        }
                    }
                })
    }

    override fun getDetail(account: AccountBean) {
        // An empty cursor requests the first page.
        getDetailWithPager("", account)
    }

    override fun getTransactionHistory(cursor: String, startDate: String, endDate: String, account: AccountBean) {
        // Other account types send no request and get no view callback.
        when (account.getAccountType()) {
            AccountType.SDA, AccountType.DDA, AccountType.ILA ->
                mInteractor.getTransactionHistory(cursor, startDate, endDate, account,
                        object : MFSdkWrapper.HttpListener {
                            override fun onFail(message: String) {
                                mView.onGetListDataFail(message)
                            }

                            override fun onSuccess(data: ApiDataBase) {
                                mView.onGetListData(data as AccountTransactionHistoryDataBean)
                            }

                        })
            else -> {

            }
        }
    }

    /**
     * The JSON must hold exceptedDays as year-month-day strings and startTime and endTime as
     * hour:minute strings. A missing key or a bad number throws here, and nothing in this method
     * catches it.
     */
    fun verifyWorkingDay(json: String) {

        val holidayArray = ArrayList<Calendar>()
        val jsonObject = JSONObject(json)
        val resultsDate = jsonObject.getJSONArray("exceptedDays")
        val workingStartTime = jsonObject.getString("startTime")
        val workingEndTime = jsonObject.getString("endTime")

        for (i in 0 until resultsDate.length()) {

            val date = resultsDate.getString(i)
            val arrayStr = date.split("-")


            // The Calendar keeps the current time of day, but only year, month and day are
            // compared later.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, arrayStr[0].toInt())
            // Calendar months start at zero, so a month part of 3 is stored as index 2, which is
            // March.
            calendar.set(Calendar.MONTH, arrayStr[1].toInt() - 1)
            calendar.set(Calendar.DAY_OF_MONTH, arrayStr[2].toInt())
            holidayArray.add(calendar)
        }

        var currentCalendar = Calendar.getInstance()

        // true means outside working hours, which blocks navigation.
        var isHoliday = checkHoliday(currentCalendar, holidayArray, workingStartTime, workingEndTime)

        if (isHoliday) {
            mView.notifyTimeOver()
            return
        }



        mView.navigationToEarlyWithdrawal()
    }


    private fun checkHoliday(currentCalendar: Calendar, workingDays: ArrayList<Calendar>, workingStartTime: String, workingEndTime: String): Boolean {
        var startMinutes: Int
        var endMinutes: Int
        // The current time becomes minutes since midnight, for example 14:30 becomes 14*60+30 =
        // 870.
        val nowMinutes = currentCalendar.get(Calendar.HOUR_OF_DAY) * 60 + currentCalendar.get(Calendar.MINUTE)

        val startParts = workingStartTime.split(":")
        startMinutes = (startParts[0].toInt()) * 60
        startMinutes += startParts[1].toInt()

        val endParts = workingEndTime.split(":")
        endMinutes = (endParts[0].toInt()) * 60
        endMinutes += endParts[1].toInt()

        // On a weekend, an excepted day works as an extra working day: only a date match inside
        // the time window returns false. Any other weekend moment returns true.
        if (currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            for (result in workingDays) {
                if (result.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                        && result.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH)
                        && result.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                    // Both bounds are inclusive: with 09:00 to 17:00 the range is 540 to 1020, so
                    // exactly 17:00 still counts as working time.
                    if (startMinutes <= nowMinutes && endMinutes >= nowMinutes) {
                        return false
                    }
                }
            }
            return true
        } else {
            for (result in workingDays) {
                // On a weekday, a match with today means true. Otherwise the time window decides.
                if (result.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) && result.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH) && result.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                    return true
                }
            }
            // For example, with 09:00 to 17:00 and a time of 08:59, 539 is below 540, so this
            // returns true.
            return !(startMinutes <= nowMinutes && endMinutes >= nowMinutes)
        }
    }

    override fun updateQueries(queries: Map<String, Any>?) {
        super.updateQueries(queries)
        // The view receives the same queries, null included, after the base class handles them.
        mView.onQuery(queries)
    }

    /**
     * 当前mView对应的父容器调用了onDetach方法，你应该做当前mView相关的移除操作，比如动画、事件监听等等
     */
    override fun onDetach() {
        super.onDetach()
        //reset mView into a proxy
        mView = ProxyUtils.proxy(AccountDetailContract.IView::class.java)
    }
}
