/*
 * Presenter for an early-withdrawal screen that relays between the view and the interactor and
 * keeps the chosen accounts in its own fields. passAccountDetail stores the account number and
 * starts the first request. The interactor's gain callbacks store the maturity date and the
 * filtered, sorted payer list, then forward results to the view. The lateinit fields make order
 * matter: passAccountDetail must come before either early-drawal request, gainAccountDetail before
 * gainEarlyDrawalData, and setSelectedPayee before requestPostEarlyDrawal, or reading the field
 * throws.
 */
package app.domain.opentd.earlywithdraw

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.arch.viper.v4.Query
import app.common.base.BasePresenter
import app.repository.service.AccountDetailModel
import app.repository.service.EarlyDrawalGetResult
import app.repository.service.EarlyDrawalPostResult
import app.repository.service.NavigationEntity
import app.repository.service.PayeeItem
import app.util.getDigitalFromString

/**
 * description: The presenter implementation for EarlyDraw
 */
class EarlyWithDrawPresenter : BasePresenter(),
    EarlyWithDrawContract.IPresenter {

    /**
     * Current payer, set by setSelectedPayee or defaulted to the first list entry in
     * gainPayerList; gainPayerList also uses it to keep the view's selection.
     */
    internal lateinit var payer: PayeeItem

    /**
     * Stored only from the account detail and read only when early-drawal data arrives, so that
     * data is shown with the maturity date.
     */
    private lateinit var maturityDate: String

    private lateinit var accountNumber: String

    /**
     * Assigned only in setSelectedPayee; the default payer chosen in gainPayerList does not set
     * it, so a post request needs an explicit selection first.
     */
    private lateinit var settlementAccountNumber: String

    /**
     * Holds the list after filtering and sorting, so indexes passed to setSelectedPayee refer to
     * this order, not to the raw interactor data.
     */
    private lateinit var payerList: List<PayeeItem>

    private lateinit var interactor: EarlyWithDrawContract.IInteractor
    private lateinit var router: EarlyWithDrawContract.IRouter
    private lateinit var view: EarlyWithDrawContract.IView


    /**
     * The cast throws ClassCastException if an object that does not implement the contract
     * interface is supplied; the same holds for the router and view below.
     */
    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        this.interactor = interactor as EarlyWithDrawContract.IInteractor
    }

    override fun <R : IRouter> onConfigureRouter(router: R) {
        super.onConfigureRouter(router)
        this.router = router as EarlyWithDrawContract.IRouter
    }

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        this.view = view as EarlyWithDrawContract.IView
    }

    override fun beginLoading() {
        view.showLoading()
    }

    override fun endLoading() {
        view.hideLoading()
    }

    @Query(keys = ["content"])
    override fun passAccountDetail(entity: NavigationEntity) {
        this.accountNumber = entity.accountNumber
        interactor.requestTdMatAPI(entity)
    }

    override fun gainAccountDetail(entity: AccountDetailModel) {
        this.maturityDate = entity.maturityDate
        view.gainAccountDetail(entity)
    }

    override fun setSelectedPayee(index: Int) {
        // An index outside payerList throws IndexOutOfBoundsException.
        payer = payerList[index]
        settlementAccountNumber = payer.account
        view.gainSelectedPayee(payer)
    }

    override fun getPayerList(accountNumberFormat: String, accountCurrency: String, accountProductType: String) {
        interactor.getPayerList(accountNumberFormat, accountCurrency, accountProductType)
    }

    override fun gainPayerList(datas: ArrayList<PayeeItem>, accountNumberFormat: String, accountCurrency: String, accountProductType: String) {

        // Works on a copy and collects rejects into a separate list, so nothing is removed from
        // the list being iterated.
        var payers: MutableList<PayeeItem> = mutableListOf()
        payers.addAll(datas)
        val deleteList: MutableList<PayeeItem> = mutableListOf()


        for (payer in datas) {
            if (isInvalidPayeeItem(payer, accountNumberFormat, accountCurrency, accountProductType)) {
                deleteList.add(payer)
            }
        }

        payers.removeAll(deleteList)

        // When every payer is rejected, payerList keeps its previous value and an error is shown
        // instead.
        if (payers.size < 1) {
            view.hideLoading()
            view.showSystemError()
            return
        }

        //币种为CNY的账户排在前面
        if (payers.size > 1) {
            // Sorting by a Boolean puts false before true, and sortBy is stable, so [USD, CNY,
            // HKD] becomes [CNY, USD, HKD].
            payers.sortBy { !it.currency.contentEquals("CNY") }
        }
        payerList = payers

        // If the previously chosen payer was filtered out of the new list, the first one is
        // chosen as on the first call.
        if (this::payer.isInitialized && payerList.indexOf(payer) >= 0) {
            // indexOf compares with equals, so the earlier payer is found only if an equal item
            // survives filtering.
            view.gainPayerList(payerList as ArrayList<PayeeItem>, payerList.indexOf(payer))
        } else {
            payer = payerList[0]
            view.gainPayerList(payerList as ArrayList<PayeeItem>, 0)
        }
    }

    /**
     * Returns true when the payee must be excluded; only SDA and DDA accounts can pass.
     */
    private fun isInvalidPayeeItem(payer: PayeeItem, tdAccountNumber: String, currency: String, productType: String): Boolean {

        val account = payer.account
        val accountType = payer.accountType
        val payerCurrency = payer.currency
        val payerProductType = payer.accountProductType
        // For "123-4567" this gives "123"; a number without '-' yields the whole string.
        val tdbranchCode = tdAccountNumber.split("-")[0]

        when (accountType) {
            "SDA", "DDA" -> {
                // Takes characters 6 to 8 of the payee account; an account shorter than 9
                // characters throws StringIndexOutOfBoundsException.
                val branchCode = account.substring(6, 9)
                if (branchCode != tdbranchCode) {
                    return true
                }
                if (payerCurrency != currency) {
                    return true
                }
                // For a TNC product only SVO payees are kept.
                if ("TNC" == productType) {
                    return "SVO" != payerProductType
                } else {
                    // Because && binds tighter than ||, SV3 and SVO are rejected for every
                    // currency, while SVN, CDP and CSV are rejected only for CNY; for example, a
                    // USD SV3 account is excluded.
                    if ("CNY" == payerCurrency && ("SVN" == payerProductType ||
                                    "CDP" == payerProductType || "CSV" == payerProductType) ||
                            "SV3" == payerProductType || "SVO" == payerProductType) {
                        return true
                    }
                    //除人民币外的其余币种，如果为SV2则表示外币，账户不可进行选择。
                    if ("USD" == payerCurrency && "SV2" == payerProductType) //美元
                    {
                        return true
                    }
                    if ("AUD" == payerCurrency && "SV2" == payerProductType) //澳元（SV2）
                    {
                        return true
                    }
                    if ("CAD" == payerCurrency && "SV2" == payerProductType) //加元（SV2）
                    {
                        return true
                    }
                    if ("CHF" == payerCurrency && "SV2" == payerProductType) //瑞士法郎（SV2）
                    {
                        return true
                    }
                    if ("EUR" == payerCurrency && "SV2" == payerProductType) //欧元（SV2）
                    {
                        return true
                    }
                    if ("GBP" == payerCurrency && "SV2" == payerProductType) //英镑（SV2）
                    {
                        return true
                    }
                    if ("HKD" == payerCurrency && "SV2" == payerProductType) //港币（SV2）
                    {
                        return true
                    }
                    if ("JPY" == payerCurrency && "SV2" == payerProductType) //日元（SV2）
                    {
                        return true
                    }
                    if ("NZD" == payerCurrency && "SV2" == payerProductType) //纽元（SV2）
                    {
                        return true
                    }
                    // Any payee that reaches here, such as a CNY SV2 account, is kept.
                    return false
                }
            }
            else -> {
                return true
            }
        }

    }

    override fun requestGetEarlyDrawal() {
        // The one-argument overload fetches early-drawal data; the two-argument overload at the
        // post request also passes the settlement account.
        interactor.requestEarlyWithDrawalAPI(accountNumber)
    }

    override fun gainEarlyDrawalData(entity: EarlyDrawalGetResult) {
        view.gainEarlyDrawalData(maturityDate, entity)
    }

    override fun requestPostEarlyDrawal() {
        interactor.requestEarlyWithDrawalAPI(accountNumber, settlementAccountNumber)
    }

    override fun gainSuccessDatas(entity: EarlyDrawalPostResult) {
        // Both numbers are replaced by getDigitalFromString applied to the stored strings before
        // the result reaches the view.
        entity.accountNumber = getDigitalFromString(accountNumber)
        entity.settlementAccountNumber2 = getDigitalFromString(settlementAccountNumber)
        view.gainSuccessDatas(entity)
    }
}
