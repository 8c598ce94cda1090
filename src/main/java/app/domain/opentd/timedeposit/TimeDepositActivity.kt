/*
 * Drives the form that opens a time deposit. onCreate asks the presenter for the term choices, the
 * notice text and the payer list, and the presenter fills the screen through the callbacks. Next
 * runs the FATCA check, and a result not marked blocked triggers the rates and interest-rate
 * requests. navigationToConfirm then shows the summary and the confirm button. The terms field
 * holds the list behind the term spinner, and each request splits a term string into number and
 * unit the same way.
 */
package app.domain.opentd.timedeposit

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.config.ratesReferResult
import app.repository.service.FatcaDataResult
import app.repository.service.PayeeItem
import app.repository.service.TimeDepositResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Opens a time deposit: funding account, term and amount, the FATCA check, the rates and the interest rate, a
 * confirm step, then the opened deposit.
 */
class TimeDepositActivity : BaseActivity(), TimeDepositContract.IView {
    private lateinit var presenter: TimeDepositContract.IPresenter
    /**
     * The list last given to the term spinner. term() indexes it by the spinner position, so the
     * two must change together. With an empty list the position is -1 and term() throws.
     */
    private var terms: List<String> = emptyList()

    override fun getConfigurator(): IConfigurator = TimeDepositConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as TimeDepositContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_deposit)
        findViewById<Spinner>(R.id.payerSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                presenter.setSelectedPayee(position)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        findViewById<View>(R.id.nextButton).setOnClickListener { presenter.requestFatcaDataAPI() }
        findViewById<View>(R.id.confirmButton).setOnClickListener {
            // A term such as "12M" splits into "12" (dropLast(1)) and "M" (takeLast(1)), so the
            // unit must be a single trailing character. The amount is the input's raw text.
            presenter.requestTermDepositAPI(term().dropLast(1), term().takeLast(1), amount())
        }
        // The three requests start together. Their answers arrive through showDepositTermLayout
        // (or the currency variants), gainNoticeData and gainPayerList.
        presenter.requestDepositTermJsonAPI()
        presenter.requestNoticeData()
        presenter.getPayerList()
    }

    private fun amount() = findViewById<EditText>(R.id.amountInput).text.toString()

    /**
     * Read at call time, so it reflects the spinner's current choice.
     */
    private fun term() = terms[findViewById<Spinner>(R.id.termSpinner).selectedItemPosition]

    override fun gainPayerList(datas: ArrayList<PayeeItem>, selectedPosition: Int) {
        val spinner = findViewById<Spinner>(R.id.payerSpinner)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            datas.map { "${it.accountNumberFormat} ${it.currency} ${it.balance}" })
        spinner.setSelection(selectedPosition)
        presenter.setSelectedPayee(selectedPosition)
    }

    override fun dealFatcaDataResult(result: FatcaDataResult) {
        // Only "Y" stops the flow. Any other value goes on to the rate requests.
        if (result.blocked == "Y") {
            showErrorInDialog("FATCA_BLOCKED")
            return
        }
        // Today's date is written as year-month-day with hyphens. Locale.US keeps the digits ASCII
        // whatever the device locale.
        presenter.requestRatesReferAPI(amount(), SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        // Both requests read the amount and term again, so the values are the ones on screen when
        // Next was tapped.
        presenter.requestInterestRateAPI(amount(), term().dropLast(1), term().takeLast(1))
    }

    override fun gainNoticeData(tmdNotice: List<String>) {
        findViewById<TextView>(R.id.noticeText).text = tmdNotice.joinToString("\n")
    }

    override fun inflateDepositTermRateWidget() {
        // A global set elsewhere. While it is null, the rates text is left as it was.
        val r = ratesReferResult ?: return
        // Each term becomes one line of label, rate and a percent sign. An intRate of 1.5 for one
        // month reads "1M 1.5%".
        findViewById<TextView>(R.id.ratesText).text = listOf("7D" to r.Term7D.intRate, "1M" to r.Term1M.intRate,
            "3M" to r.Term3M.intRate, "6M" to r.Term6M.intRate, "12M" to r.Term12M.intRate, "24M" to r.Term24M.intRate,
            "36M" to r.Term36M.intRate, "60M" to r.Term60M.intRate).joinToString("\n") { "${it.first} ${it.second}%" }
    }

    override fun navigationToConfirm(currency: String, account: String, interestRate: String, effectiveDate: String) {
        // Amount and term are read from the inputs again here, so edits made after Next show in
        // the summary.
        findViewById<TextView>(R.id.confirmText).text =
            getString(R.string.text_deposit_confirm, amount(), currency, term(), account, interestRate, effectiveDate)
        findViewById<View>(R.id.confirmButton).visibility = View.VISIBLE
    }

    /**
     * Both currency variants hand the same three default terms to showDepositTermLayout.
     */
    override fun showDollarRelativeLayout(type: String) = showDepositTermLayout(type, DEFAULT_TERMS)

    override fun showRMBRelativeLayout() = showDepositTermLayout("CNY", DEFAULT_TERMS)

    override fun showSystemError() = showErrorInDialog("DEFAULT")

    override fun showDepositTermLayout(type: String, results: List<String>) {
        // terms is assigned before the adapter, so term() never indexes a list that differs from
        // what the spinner shows.
        terms = results
        findViewById<Spinner>(R.id.termSpinner).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, results)
    }

    override fun showSuccessScreen(data: Map<String, Any>) {
        // The cast throws if "content" is missing or holds any other type.
        val d = data["content"] as TimeDepositResult
        findViewById<TextView>(R.id.successText).text = getString(R.string.text_deposit_opened,
            d.accountNumber, d.depositAmount, d.currency, d.interestRate, d.maturityDate, d.qiAccount)
        // Hiding confirm keeps the finished deposit from being submitted again from this screen.
        findViewById<View>(R.id.confirmButton).visibility = View.GONE
    }

    companion object {
        private val DEFAULT_TERMS = listOf("3M", "6M", "12M")
    }
}
