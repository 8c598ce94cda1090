/*
 * Forwards the user's edits and taps to the transfer presenter, and changes its widgets mostly
 * through the IView calls the presenter makes back. Watched fields report their full text after
 * each change, so text the presenter sets also flows back in. The buttons drive the steps in
 * order: Continue asks for a confirmation, Confirm lets the presenter submit or request an SMS
 * code, and the SMS button submits. The presenter comes from the configurator through
 * onConfigurePresenter and must be set before onCreate's last line asks it for notices.
 */
package app.domain.transfer.transfer

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.repository.service.PayeeItem
import app.util.ContextUtils

/**
 * The transfer form (payer, payee, amount, date), its confirm step, the SMS code and the outcome; the payee's
 * bank, city and sub-branch come from the bank picker.
 */
class TransferActivity : BaseActivity(), TransferContract.IView {
    /**
     * Set in onConfigurePresenter; the listeners and the notice request below read it, and any
     * read before then throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: TransferContract.IPresenter

    override fun getConfigurator(): IConfigurator = TransferConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        // The cast throws ClassCastException if the configurator hands over a presenter of another
        // contract.
        this.presenter = presenter as TransferContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer)
        // The spinner position indexes the presenter's payerList directly, so updatePayerList must
        // build its labels in that list's order.
        findViewById<Spinner>(R.id.payerSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                presenter.feedAccountIndex(position)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The type is chosen only for a payee typed in; a saved payee or own account sets it.
        if (intent.hasExtra("payee") || intent.hasExtra("template")) show(R.id.typeGroup, false)
        // Changing the radio button re-runs the presenter's form setup; any checked id other than
        // typeOther maps to TYPE_THIRD.
        findViewById<RadioGroup>(R.id.typeGroup).setOnCheckedChangeListener { _, id ->
            presenter.passType(if (id == R.id.typeOther) TransferPresenter.TYPE_OTHER else TransferPresenter.TYPE_THIRD)
        }
        // Text that is no float, such as an empty field or a lone "-", counts as 0, which the
        // amount check refuses, so Continue gets disabled.
        watch(R.id.amountInput) { presenter.feedAmount(it.toFloatOrNull() ?: 0f) }
        watch(R.id.nameInput) { presenter.feedName(it) }
        watch(R.id.accountInput) { presenter.feedAccount(it) }
        watch(R.id.remarkInput) { presenter.feedRemark(it) }
        // A blank schedule means transfer now and clears the loop; any other text becomes the
        // schedule and shows the loop fields.
        watch(R.id.scheduleInput) { if (it.isBlank()) presenter.feedImmediate() else presenter.feedSchedule(it) }
        watch(R.id.smsInput) { presenter.feedSmsCode(it) }
        // With no type the picker is for banks, otherwise for a city or sub-branch; the presenter
        // takes picks through its bank, city, subbranch and branchBankCode queries.
        findViewById<View>(R.id.bankText).setOnClickListener { presenter.want("app:///bank") }
        findViewById<View>(R.id.cityText).setOnClickListener { presenter.want("app:///bank", mapOf("type" to "city")) }
        findViewById<View>(R.id.subbranchText).setOnClickListener { presenter.want("app:///bank", mapOf("type" to "subbranch")) }
        findViewById<View>(R.id.continueButton).setOnClickListener {
            val period = text(R.id.loopPeriodInput)
            // Loop fields have no watcher, so they are read only here and only when a period is
            // typed; the loop starts at the schedule field's text.
            if (period.isNotBlank()) presenter.feedLoop(text(R.id.scheduleInput), period, text(R.id.loopTimesInput))
            // Runs after feedLoop so that the confirm request carries the loop values.
            presenter.needConfirm()
        }
        // The presenter submits at once for an own account and otherwise requests an SMS code
        // first.
        findViewById<View>(R.id.confirmButton).setOnClickListener { presenter.needTransferOrShowSms() }
        // The presenter enables this button only while the SMS field holds exactly six characters.
        findViewById<View>(R.id.smsButton).setOnClickListener { presenter.needTransfer() }
        findViewById<View>(R.id.recordButton).setOnClickListener { presenter.openRecordList() }
        // Notices arrive later through gainNoticeData.
        presenter.requestNoticeData()
    }

    /**
     * The full text goes to feed after each change, including text set from code such as
     * updateName, so the presenter's state follows what the field shows.
     */
    private fun watch(id: Int, feed: (String) -> Unit) = findViewById<EditText>(id).addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) = feed(s.toString())
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })

    private fun text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * GONE also frees the view's space in the layout, unlike INVISIBLE.
     */
    private fun show(id: Int, shown: Boolean) {
        findViewById<View>(id).visibility = if (shown) View.VISIBLE else View.GONE
    }

    private fun enable(id: Int, enabled: Boolean) {
        findViewById<View>(id).isEnabled = enabled
    }

    override fun updatePayerList(payerList: List<PayeeItem>, selectedIndex: Int) {
        val spinner = findViewById<Spinner>(R.id.payerSpinner)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            payerList.map { "${it.accountNumberFormat} ${it.currency} ${it.balance}" })
        // The index is the one the presenter has already made its payer, so the shown selection
        // matches its state.
        spinner.setSelection(selectedIndex)
    }

    override fun updateBank(bank: String) {
        findViewById<TextView>(R.id.bankText).text = bank
    }

    override fun updateCity(city: String) {
        findViewById<TextView>(R.id.cityText).text = city
    }

    override fun updateSubbranch(subbranch: String) {
        findViewById<TextView>(R.id.subbranchText).text = subbranch
    }

    override fun updateName(name: String) {
        findViewById<TextView>(R.id.nameInput).text = name
    }

    /**
     * Setting the text fires the field's watcher, so feedAccount gets this text too; for an own
     * account the request uses the own payee's account instead.
     */
    override fun updateAccount(account: String) {
        findViewById<TextView>(R.id.accountInput).text = account
    }

    override fun showName() = show(R.id.nameInput, true)
    override fun hideName() = show(R.id.nameInput, false)
    // The city goes with the sub-branch: both belong to the other-bank part.
    override fun showSubbranch() = listOf(R.id.cityText, R.id.subbranchText).forEach { show(it, true) }
    override fun hideSubbranch() = listOf(R.id.cityText, R.id.subbranchText).forEach { show(it, false) }

    override fun clearLoop() {
        // These fields have no watcher, so clearing them feeds nothing; feedImmediate clears the
        // presenter's own loop values.
        findViewById<TextView>(R.id.loopPeriodInput).text = ""
        findViewById<TextView>(R.id.loopTimesInput).text = ""
    }

    override fun showLoop() = show(R.id.loopGroup, true)
    override fun hideLoop() = show(R.id.loopGroup, false)

    override fun checkImmediate() {
        // Emptying the schedule field fires its watcher with a blank text.
        findViewById<TextView>(R.id.scheduleInput).text = ""
    }

    override fun disablePayerList() = enable(R.id.payerSpinner, false)
    override fun enablePayerList() = enable(R.id.payerSpinner, true)
    override fun disableBank() = enable(R.id.bankText, false)
    override fun enableBank() = enable(R.id.bankText, true)
    override fun disableSubbranch() = listOf(R.id.cityText, R.id.subbranchText).forEach { enable(it, false) }
    override fun enableSubbranch() = listOf(R.id.cityText, R.id.subbranchText).forEach { enable(it, true) }
    override fun disableName() = enable(R.id.nameInput, false)
    override fun enableName() = enable(R.id.nameInput, true)
    override fun disableAccount() = enable(R.id.accountInput, false)
    override fun enableAccount() = enable(R.id.accountInput, true)
    override fun disableContinue() = enable(R.id.continueButton, false)
    override fun enableContinue() = enable(R.id.continueButton, true)
    override fun showSms() = show(R.id.smsGroup, true)
    override fun disableSmsContinue() = enable(R.id.smsButton, false)
    override fun enableSmsContinue() = enable(R.id.smsButton, true)

    override fun hideSms(errorMsg: String) {
        show(R.id.smsGroup, false)
        // Emptying the field fires its watcher, so the presenter's code becomes empty and the SMS
        // button is disabled.
        findViewById<TextView>(R.id.smsInput).text = ""
    }

    override fun updateSmsMessage(mobile: String) {
        findViewById<TextView>(R.id.smsText).text = getString(R.string.text_sms_sent, mobile)
    }

    override fun showTransferConfirm(data: Map<String, Any>) {
        // A key missing from the map is passed to the format as null.
        findViewById<TextView>(R.id.confirmText).text = getString(R.string.text_transfer_confirm, data["amount"],
            data["currency"], data["payerAccount"], data["payeeName"], data["payeeAccount"], data["date"])
        // Clears any earlier outcome so that it does not show next to a fresh confirmation.
        findViewById<TextView>(R.id.resultText).text = ""
        show(R.id.confirmButton, true)
    }

    override fun showTransferSuccess(data: Map<String, Any>) {
        // With the confirm button hidden, this transfer can't be submitted again from the result.
        show(R.id.confirmButton, false)
        findViewById<TextView>(R.id.resultText).text = getString(R.string.text_transfer_done, data["amount"],
            data["currency"], data["payeeName"], data["date"], data["reference"])
    }

    override fun showTransferFailure(data: Map<String, Any>) {
        show(R.id.confirmButton, false)
        val message = data["message"].toString()
        // A message that names an entry of R.array.errors shows that entry's text; any other
        // message is shown as received.
        findViewById<TextView>(R.id.resultText).text = getString(R.string.text_transfer_failed,
            ContextUtils.getStringMap(this, R.array.errors)[message] ?: message)
    }

    override fun showTransferMistake(data: Map<String, Any>) {
        findViewById<TextView>(R.id.resultText).setText(R.string.text_transfer_mistake)
    }

    override fun reset() {
        // Emptying the amount fires its watcher, which feeds 0 and disables Continue.
        findViewById<TextView>(R.id.amountInput).text = ""
    }

    override fun gainNoticeData(notice: List<String>) {
        // One line per notice.
        findViewById<TextView>(R.id.noticeText).text = notice.joinToString("\n")
    }

    override fun showErrorDialog(message: String?) {
        // A null message is shown as empty text.
        showErrorInDialog(message ?: "")
    }
}
