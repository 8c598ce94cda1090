/*
 * Loads the account summary on creation with the loading indicator shown. On the answer it builds
 * the list by hand: a heading view each time the translated type changes, then one inflated row
 * per account. A failure hides the indicator and shows the message.
 */
package app.domain.accountsummary

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.common.base.BaseRouter
import app.domain.accountdetail.TranslationUtil

/**
 * The customer's accounts under a heading for each type, with the demand deposits' total in CNY; an account
 * opens its detail.
 */
class AccountSummaryActivity : BaseActivity(), AccountSummaryContract.IView {
    private lateinit var presenter: AccountSummaryContract.IPresenter

    override fun getConfigurator(): IConfigurator = AccountSummaryConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as AccountSummaryContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_summary)
        showLoading()
        presenter.getAccountSummary(true)
    }

    override fun onGetAccountData(data: AccountSummaryDataBean, isFirstTimeInit: Boolean) {
        hideLoading()
        findViewById<TextView>(R.id.totalText).text =
                getString(R.string.account_summary_total, AccountSummaryService.getTotalBalanceForSDAFormat(data))
        val list = findViewById<LinearLayout>(R.id.accountList)
        // With no result, the total is already set and the list stays empty.
        val result = data.result ?: return
        var heading = ""
        // Accounts are read in the order saving, time deposit, loan, investment, and a null list
        // counts as empty.
        for (account in listOf(result.savingAccountList, result.timeDepositList, result.loanList, result.investmentList)
                .flatMap { it.orEmpty() }) {
            val type = TranslationUtil.getAccountType(this, account.accountType.name)
            // Headings only group consecutive rows: types read as SDA, DDA, SDA get a heading
            // before each row unless SDA and DDA translate to the same text.
            if (type != heading) {
                heading = type
                list.addView(TextView(this).apply { text = type })
            }
            // The row is inflated against the list for its layout parameters but not attached,
            // because addView attaches it.
            val row = layoutInflater.inflate(R.layout.list_item_account, list, false)
            row.findViewById<TextView>(R.id.textTitle).text = "${account.accountProductTypeFormat} ${account.accountNumberFormat}"
            row.findViewById<TextView>(R.id.rightText).text = "${account.accountCurrency} ${account.accountBalance}"
            // The whole bean goes under "account", the key that the detail screen's onQuery casts
            // back to AccountBean.
            row.setOnClickListener { BaseRouter(pageDriver).open("app:///account-detail", hashMapOf<String, Any>("account" to account)) }
            list.addView(row)
        }
    }

    override fun onGetAccountDataFail(message: String) {
        hideLoading()
        showErrorInDialog(message)
    }

    override fun onQuery(queries: Map<String, Any>?) {
    }
}
