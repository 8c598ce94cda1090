/*
 * Drives an account's detail screen. onQuery supplies the account, onCreate sets up the list and
 * the controls for the account's type and asks the presenter for the detail, and the answers come
 * back through the IView callbacks. Fund rows and transaction rows share one item list bound to
 * one adapter; each answer appends rows and then refreshes the adapter. The cursor, together with
 * the from and to strings of the chosen range, carries the paging state from one page's answer to
 * the next tap of the more button. Picking a new range empties the list, replaces the transaction
 * panel group and starts again from an empty cursor.
 */
package app.domain.accountdetail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.common.base.BaseRouter
import app.common.widget.TextGridItemView
import app.common.widget.TextGridLayout
import app.common.widget.recyclerlistwrapper.PanelGroupItemBase
import app.common.widget.recyclerlistwrapper.RecyclerListAdapter
import app.config.contentPrefix
import app.domain.accountsummary.AccountSummaryDataBean.AccountBean
import app.domain.accountsummary.AccountType
import app.domain.splash.SplashService
import app.repository.service.NavigationEntity
import app.repository.service.getStringApiService
import com.mobilefoundation.networking.MFNetworkScheduler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * An account's detail for its type: the funds of MUT and QDU a page at a time; the transactions of SDA, DDA and
 * ILA over a date range (the last 90 days until another is picked), a page at a time; for a time deposit, early
 * withdrawal when the working-day check allows it.
 */
class AccountDetailActivity : BaseActivity(), AccountDetailContract.IView {
    private lateinit var presenter: AccountDetailPresenter
    /**
     * Set from the "account" query in onQuery. onCreate and every later callback read it, so it
     * must be set before onCreate runs, or the lateinit access throws.
     */
    private lateinit var account: AccountBean
    /**
     * These are the rows the adapter shows. Fund and transaction rows are appended here, and only
     * showHistory clears the list.
     */
    private val items = ArrayList<PanelGroupItemBase>()
    private lateinit var adapter: RecyclerListAdapter
    /**
     * Only SDA, DDA and ILA reach showHistory, which creates this group anew for each range, so
     * the other types never initialise it.
     */
    private lateinit var history: PanelGroupTransactionHistory
    private lateinit var funds: PanelGroupMutQdu
    /**
     * Where the next page starts; an empty string asks for the first page. showMore stores each
     * answer's cursor, and the more button sends it back.
     */
    private var cursor = ""
    /**
     * Holds the current range as yyyy-MM-dd strings. showHistory sets them, and each later page
     * request sends them again, so paging stays inside the same range.
     */
    private var from = ""
    private var to = ""

    override fun getConfigurator(): IConfigurator = AccountDetailConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as AccountDetailPresenter
    }

    override fun onQuery(queries: Map<String, Any>?) {
        // A null map throws at !!, and a missing key or a value of another type fails the cast.
        // The page therefore needs an AccountBean under "account", which is what the summary
        // screen sends.
        account = queries!!["account"] as AccountBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_detail)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = RecyclerListAdapter(this, items)
        recyclerView.adapter = adapter
        funds = PanelGroupMutQdu(this)
        funds.recyclerView = recyclerView
        findViewById<TextView>(R.id.textTitle).text =
                "${TranslationUtil.getAccountType(this, account.accountType.name)} ${account.accountNumberFormat}"
        // One button pages both kinds of list, always from the saved cursor. MUT and QDU fetch the
        // next page of the detail request; every other type fetches the next page of the current
        // range's transaction history.
        findViewById<View>(R.id.moreButton).setOnClickListener {
            if (account.accountType == AccountType.MUT || account.accountType == AccountType.QDU) presenter.getDetailWithPager(cursor, account)
            else presenter.getTransactionHistory(cursor, from, to, account)
        }
        presenter.getDetail(account)
        when (account.accountType) {
            AccountType.SDA, AccountType.DDA, AccountType.ILA -> {
                val picker = AccountDatePickerWrapper(this)
                picker.setOnDateChooseListener(object : AccountDatePickerWrapper.OnDateChooseListener {
                    override fun onDateChoose(startDate: Long, endDate: Long) = showHistory(startDate, endDate)
                })
                findViewById<View>(R.id.dateRange).apply { visibility = View.VISIBLE; setOnClickListener { picker.show() } }
                val now = System.currentTimeMillis()
                // The first range ends now and starts 90 of the picker's oneDay units earlier;
                // showHistory also requests its first page.
                showHistory(now - 90 * picker.oneDay, now)
            }
            AccountType.CDA -> {
                findViewById<View>(R.id.changeMaturityButton).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { openDeposit("app:///change-maturity") }
                }
                findViewById<View>(R.id.earlyWithdrawButton).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // The working-day file is fetched again on every tap, and its text goes to
                        // the presenter to check. A network failure shows ERROR_NETWORK_ERROR
                        // instead.
                        getStringApiService(SplashService::class.java, contentPrefix).getTNC("config/working_days.json")
                                .compose(MFNetworkScheduler.compose())
                                .subscribe({ presenter.verifyWorkingDay(it) }, { showErrorInDialog("ERROR_NETWORK_ERROR") })
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun showHistory(start: Long, end: Long) {
        // Locale.US keeps the digits in the fixed yyyy-MM-dd form that the label and the request
        // get, whatever the device locale.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        from = format.format(Date(start))
        to = format.format(Date(end))
        findViewById<TextView>(R.id.dateRange).text = getString(R.string.account_detail_date_range, from, to)
        // Old rows are dropped before the new range's first page arrives. For these types the
        // detail answer only fills the grid, so clearing the list loses no detail rows.
        items.clear()
        history = PanelGroupTransactionHistory(this)
        adapter.notifyDataSetChanged()
        presenter.getTransactionHistory("", from, to, account)
    }

    private fun showMore(cursor: String, moreFlag: String) {
        this.cursor = cursor
        // Only an exact "Y" keeps the button visible; "N", "" or any other value hides it and ends
        // the paging.
        findViewById<View>(R.id.moreButton).visibility = if (moreFlag == "Y") View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    override fun onGetDetailData(detailData: AccountDetailDataBean.SingleTypeBean) {
        val grid = findViewById<TextGridLayout>(R.id.textGridLayout)
        grid.removeAllViews()
        // MUT and QDU turn their funds into list rows and return early, leaving the grid empty.
        // CDA gets term, rate and maturity, and every other type gets the available balance;
        // currency and balance then follow, so a DDA shows three cells and a CDA five.
        when (account.accountType) {
            AccountType.MUT, AccountType.QDU -> {
                // Funds are appended, so each further page shows below the funds already listed.
                detailData.mutList.forEach { items.add(funds.addItem(it, account.accountType)) }
                showMore(detailData.cursor, detailData.moreFlag)
                return
            }
            AccountType.CDA -> listOf(R.string.account_detail_deposit_term to TranslationUtil.getDepositTermByType(this, detailData.depositTerm),
                    R.string.account_detail_interest_rate to detailData.interestRate,
                    R.string.account_detail_maturity_date to detailData.maturityDate)
            else -> listOf(R.string.account_detail_available_balance to detailData.availableBalance)
        }.plus(listOf(R.string.account_detail_currency to TranslationUtil.getCurrencyNameSpec(this, detailData.currency),
                R.string.account_detail_balance to detailData.balance))
                .forEach { grid.addView(TextGridItemView(this, getString(it.first), it.second)) }
    }

    override fun onGetDetailDataFail(message: String) = showErrorInDialog(message)

    override fun onGetListData(data: AccountTransactionHistoryDataBean) {
        val result = data.result
        // A failed answer shows its message and leaves the cursor and the rows untouched, so the
        // more button asks for the same page again.
        if (!data.resultOk || result == null) {
            showErrorInDialog(data.msg)
            return
        }
        // Every row gets the account's currency name in brackets with a leading space, for example
        // " (name)".
        val currency = " (${TranslationUtil.getCurrencyNameSpec(this, account.accountCurrency)})"
        result.historyList.forEach { items.add(history.addItem(it, currency)) }
        showMore(result.cursor, result.moreFlag)
    }

    override fun onGetListDataFail(message: String) = showErrorInDialog(message)

    override fun notifyTimeOver() = showErrorInDialog(getString(R.string.account_detail_time_over))

    override fun navigationToEarlyWithdrawal() = openDeposit("app:///early-withdrawal")

    /** Opens the deposit's page at path with the deposit as its `content` query. */
    private fun openDeposit(path: String) = BaseRouter(pageDriver).open(path, mapOf("content" to
            NavigationEntity(account.accountNumber, account.accountCurrency, account.accountProductTypeFormat,
                    account.accountNumberFormat, account.accountProductType)))
}
