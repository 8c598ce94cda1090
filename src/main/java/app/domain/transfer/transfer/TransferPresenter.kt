/*
 * Holds the transfer form's state, fed field by field from the view, and turns it into one
 * TransferBody that goes through the interactor twice: first as a confirm request, then as the
 * submit. Interactor replies come back through the gain methods, and page queries through the pass
 * methods marked with Query. The submitting flag tells tellFailure whether a failure belongs to
 * the submit step. Self transfers submit right after confirming; the others first request an SMS
 * code, and six characters of it unlock the submit.
 */
package app.domain.transfer.transfer

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.arch.viper.v4.Query
import app.common.base.BasePresenter
import app.common.base.FailureItem
import app.repository.service.PayeeEntity
import app.repository.service.PayeeItem
import app.repository.service.TransferBody
import app.repository.service.TransferEntity
import java.util.Locale

/**
 * A transfer to an own account ("self", all currencies), to another customer of the bank ("third") or to
 * another bank ("other"), both in RMB: the form, the confirm step, the SMS code for the last two, the submit.
 */
class TransferPresenter : BasePresenter(), TransferContract.IPresenter {

    /**
     * These are set by the onConfigure calls below; any use before that throws.
     */
    private lateinit var interactor: TransferContract.IInteractor
    private lateinit var router: TransferContract.IRouter
    private lateinit var view: TransferContract.IView

    /** The saved payee the transfer goes to; unset for an own account or a payee typed in. */
    lateinit var payeeEntity: PayeeEntity
    /** The account that pays. */
    lateinit var payer: PayeeItem

    /**
     * Set only by passPayee; this account is left out of the payer list and sent as the payee
     * account.
     */
    private var ownPayee: PayeeItem? = null
    /**
     * Starts as TYPE_THIRD; the payee and template queries and the radio group change it.
     */
    private var type = TYPE_THIRD
    /**
     * Keeps the form setup to the first resume, so later resumes don't reload payers or reset the
     * form.
     */
    private var started = false
    /**
     * True only from needTransfer until its reply or failure arrives.
     */
    private var submitting = false
    private var payerList: List<PayeeItem> = emptyList()
    private var bank = ""
    private var subbranch = ""
    /**
     * The payee's bank code, from the interactor for a template or from the branchBankCode query;
     * whichever arrives last is sent.
     */
    private var clearCode = ""
    private var name = ""
    private var account = ""
    private var amount = 0f
    private var remark = ""
    /**
     * Null means an immediate transfer.
     */
    private var schedule: String? = null
    private var loopPeriod: String? = null
    private var loopTimes: String? = null
    /**
     * Emptied when an SMS is sent; only the submit request carries it.
     */
    private var smsCode = ""

    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        this.interactor = interactor as TransferContract.IInteractor
    }

    override fun <R : IRouter> onConfigureRouter(router: R) {
        super.onConfigureRouter(router)
        this.router = router as TransferContract.IRouter
    }

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        this.view = view as TransferContract.IView
    }

    /** The first resume, after the page's queries are applied, sets the form up for its transfer type. */
    override fun onResume() {
        super.onResume()
        if (!started) {
            started = true
            passType(type)
        }
    }

    override fun needAllPayeeList() {
        interactor.requestPayerList(true, true)
    }

    override fun needRmbPayeeList() {
        interactor.requestPayerList(false, true)
    }

    override fun gainAllPayerList(payerList: ArrayList<PayeeItem>) {
        updatePayerList(payerList)
    }

    override fun gainRmbPayerList(payerList: ArrayList<PayeeItem>) {
        updatePayerList(payerList)
    }

    /** CNY accounts first, then by currency; the own account paid into is no payer. */
    private fun updatePayerList(list: ArrayList<PayeeItem>) {
        // Matching is by account number, so the account being paid into can't also pay.
        ownPayee?.let { own -> list.removeAll { it.account == own.account } }
        list.sortWith(CurrencyComparator())
        // sortWith is stable, so this second sort sets the order and the first one's order
        // survives among accounts it counts as equal.
        list.sortWith(CurrencyNotCnyComparator())
        payerList = list
        // With no payer the form can't go on; payerList is empty and payer keeps any earlier
        // value.
        if (list.isEmpty()) {
            view.disablePayerList()
            view.disableContinue()
            return
        }
        // Keeps the current payer if it is still listed, e.g. one found at position 2 stays
        // selected; if it is gone, indexOfFirst gives -1, which is raised to 0, the first account.
        val index = if (this::payer.isInitialized) list.indexOfFirst { it.account == payer.account }.coerceAtLeast(0) else 0
        payer = list[index]
        view.enablePayerList()
        view.updatePayerList(list, index)
    }

    @Query(keys = ["payee"])
    override fun passPayee(payee: PayeeItem) {
        ownPayee = payee
        type = TYPE_SELF
        view.updateAccount(payee.accountNumberFormat)
    }

    @Query(keys = ["template"])
    override fun passTemplate(template: PayeeEntity) {
        payeeEntity = template
        // Category "O" makes an other-bank transfer; any other value makes a third-party one.
        type = if (template.paymentCategory == "O") TYPE_OTHER else TYPE_THIRD
        name = template.payeeName
        account = template.payeeAccountNumber
        view.updateName(name)
        view.updateAccount(account)
        // A template's name and account can't be edited.
        view.disableName()
        view.disableAccount()
        if (type == TYPE_OTHER) {
            passBank(template.bankName)
            // Only an other-bank template fixes the bank and fetches its clear code, which comes
            // back in gainClearCode.
            needClearCode(template)
        }
    }

    override fun passType(type: String) {
        this.type = type
        // An own account needs no name or bank and may be paid from accounts of any currency; the
        // return skips the RMB list below.
        if (type == TYPE_SELF) {
            view.hideName()
            view.hideSubbranch()
            view.disableBank()
            view.disableAccount()
            needAllPayeeList()
            return
        }
        view.showName()
        if (type == TYPE_OTHER) {
            view.showSubbranch()
            view.enableSubbranch()
        } else view.hideSubbranch()
        // The bank can be picked only for an other-bank payee typed in; a template's bank stays
        // fixed.
        if (type == TYPE_OTHER && !this::payeeEntity.isInitialized) view.enableBank() else view.disableBank()
        // Third and other transfers pay only from RMB accounts.
        needRmbPayeeList()
    }

    @Query(keys = ["bank"])
    override fun passBank(bank: String) {
        this.bank = bank
        view.updateBank(bank)
    }

    @Query(keys = ["city"])
    override fun passCity(city: String) {
        view.updateCity(city)
    }

    @Query(keys = ["subbranch"])
    override fun passSubbranch(subbranch: String) {
        this.subbranch = subbranch
        view.updateSubbranch(subbranch)
    }

    /** A positive amount within the payer's balance. */
    override fun verifyAmount(amount: Float): Boolean =
        amount > 0 && this::payer.isInitialized && amount <= payer.balance.replace(",", "").toFloat()

    override fun needTransferOrShowSms() {
        if (type == TYPE_SELF) needTransfer() else needSms()
    }

    override fun feedAmount(amount: Float) {
        this.amount = amount
        // E.g. a balance of "1,234.50" parses to 1234.5: an amount of 1234.5 enables Continue,
        // while 1234.6 or 0 disables it.
        if (verifyAmount(amount)) view.enableContinue() else view.disableContinue()
    }

    override fun feedRemark(remark: String) {
        this.remark = remark
    }

    override fun feedSchedule(schedule: String) {
        this.schedule = schedule
        // Any scheduled date shows the loop fields.
        view.showLoop()
    }

    override fun feedLoop(loopStart: String, loopPeriod: String, loopTimes: String) {
        // The loop start replaces the schedule, as the view reads both from the schedule field.
        schedule = loopStart
        this.loopPeriod = loopPeriod
        this.loopTimes = loopTimes
    }

    override fun feedImmediate() {
        schedule = null
        loopPeriod = null
        loopTimes = null
        // The view's loop and schedule fields are emptied too, so the form matches the null
        // values.
        view.clearLoop()
        view.hideLoop()
        view.checkImmediate()
    }

    override fun feedSmsCode(smsCode: String) {
        this.smsCode = smsCode
        // Exactly six characters enable the submit; five or seven disable it.
        if (smsCode.length == 6) view.enableSmsContinue() else view.disableSmsContinue()
    }

    override fun gainClearCode(clearCode: String) {
        this.clearCode = clearCode
    }

    @Query(keys = ["branchBankCode"])
    override fun passClearCode(clearCode: String) {
        this.clearCode = clearCode
    }

    override fun needClearCode(payee: PayeeEntity) {
        interactor.requestClearCode(payee)
    }

    override fun gainTransfer(transferEntity: TransferEntity) {
        // Ends the submit, so later failures get the base handling.
        submitting = false
        view.hideSms("")
        view.showTransferSuccess(transferEntity.result ?: emptyMap())
    }

    override fun needTransfer() {
        // Set before the request so that its failure reaches the failure page in tellFailure.
        submitting = true
        request(false)
    }

    /** Stops an amount that verifyAmount refuses before any request. */
    override fun needConfirm() {
        if (!verifyAmount(amount)) {
            view.showTransferMistake(mapOf("amount" to amount))
            return
        }
        // A failed confirm request goes through the base failure handling, not the failure page.
        submitting = false
        request(true)
    }

    /**
     * Sends the form state to the interactor's call for the current type; any type other than self
     * or third goes the other-bank way.
     */
    private fun request(confirm: Boolean) {
        // "Y" asks for a confirmation and "N" submits, with the SMS code only on the submit;
        // Locale.US writes 100.5 as "100.50" with a point in any device locale.
        val body = TransferBody(if (confirm) "Y" else "N", payer.account, payer.currency, ownPayee?.account ?: account, name,
            if (this::payeeEntity.isInitialized) payeeEntity.templateId else null, bank, subbranch, clearCode,
            String.format(Locale.US, "%.2f", amount), remark, schedule, loopPeriod, loopTimes, if (confirm) null else smsCode)
        when (type) {
            TYPE_SELF -> interactor.requestSelfTransfer(body, confirm)
            TYPE_THIRD -> interactor.requestThirdTransfer(body, confirm)
            else -> interactor.requestOtherTransfer(body, confirm)
        }
    }

    override fun gainConfirm(transferEntity: TransferEntity) {
        view.showTransferConfirm(transferEntity.result ?: emptyMap())
    }

    /** A failed submit ends on the failure page; other failures show as usual. */
    override fun tellFailure(failure: FailureItem) {
        if (!submitting) return super.tellFailure(failure)
        submitting = false
        // Hiding the SMS group also empties its code, so another try needs a new SMS.
        view.hideSms(failure.message ?: "")
        view.showTransferFailure(mapOf("message" to (failure.message ?: "")))
    }

    override fun feedAccountIndex(selectedIndex: Int) {
        // The spinner's position indexes payerList; the amount is then checked again, e.g. 500
        // typed against a new balance of 300 disables Continue.
        payer = payerList[selectedIndex]
        feedAmount(amount)
    }

    override fun feedName(name: String) {
        this.name = name
    }

    override fun feedAccount(account: String) {
        this.account = account
    }

    override fun gainSms() {
        // A new SMS makes any earlier code void; the button stays disabled until six characters
        // are typed.
        smsCode = ""
        view.showSms()
        view.updateSmsMessage(interactor.getMobile())
        view.disableSmsContinue()
    }

    override fun needSms() {
        interactor.requestSms()
    }

    override fun requestNoticeData() {
        interactor.requestNoticeData()
    }

    override fun gainNoticeData(notice: List<String>) {
        view.gainNoticeData(notice)
    }

    override fun showErrorDialog(message: String?) {
        view.showErrorDialog(message)
    }

    override fun openRecordList() {
        router.openRecordList()
    }

    companion object {
        /**
         * The view's radio group sends these same strings.
         */
        const val TYPE_SELF = "self"
        const val TYPE_THIRD = "third"
        const val TYPE_OTHER = "other"
    }
}
