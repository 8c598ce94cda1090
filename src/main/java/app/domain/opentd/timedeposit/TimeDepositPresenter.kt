/*
 * Mediates a time-deposit opening screen between its view and its interactor. The view, router and
 * interactor are cast and stored as each is configured, so configuration must come before any
 * other call. Payee accounts fetched through the interactor come back through gainPayerList, which
 * filters and orders them and keeps the chosen account in payer. Later requests for FATCA data,
 * rates, interest and the deposit itself read that account's number or currency. Interactor
 * results are forwarded to the view, and the deposit request handles its own success and failure
 * callbacks.
 */
package app.domain.opentd.timedeposit

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.common.ApiTpItem
import app.common.MFSdkWrapper
import app.common.base.BasePresenter
import app.config.depositTerm
import app.repository.service.DepositTerm
import app.repository.service.FatcaDataResult
import app.repository.service.PayeeItem
import app.repository.service.TimeDepositEntity
import app.repository.service.TimeDepositResult

/**
 * Presenter of viper layer
 */
class TimeDepositPresenter : BasePresenter(), TimeDepositContract.IPresenter {

    private lateinit var router: TimeDepositContract.IRouter
    private lateinit var interactor: TimeDepositContract.IInteractor
    private lateinit var view: TimeDepositContract.IView

    /**
     * Both stay unset until gainPayerList finds at least one eligible account, so any method that
     * reads payer or payerList before then throws UninitializedPropertyAccessException.
     */
    private lateinit var payerList: List<PayeeItem>
    private lateinit var payer: PayeeItem

    override fun <I: IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        // The cast throws ClassCastException if the configured interactor does not implement the
        // time-deposit contract; the router and view casts below behave the same way.
        this.interactor = interactor as TimeDepositContract.IInteractor
    }

    override fun <R: IRouter> onConfigureRouter(router: R) {
        super.onConfigureRouter(router)
        this.router = router as TimeDepositContract.IRouter
    }

    override fun <V: IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        this.view = view as TimeDepositContract.IView
    }

    override fun beginLoading() {
        view.showLoading()
    }

    override fun endLoading() {
        view.hideLoading()
    }

    /**
     * The interactor answers through gainPayerList, which is what sets payerList and payer.
     */
    override fun getPayerList() {
        interactor.getPayerList()
    }

    //新金健不支持以下纳入账户DDA CNY CDP、SDA CNY CDP、DDA CNY CSV、SDA CNY CSV、DDA USD SV2、
    // SDA USD SV2、DDA AUD SV2、SDA AUD SV2、DDA CAD SV2、SDA CAD SV2、DDA CHF SV2、SDA CHF SV2、
    // DDA EUR SV2、SDA EUR SV2、DDA GBP SV2、SDA GBP SV2、DDA HKD SV2、SDA HKD SV2、
    // DDA JPY SV2、SDA JPY SV2、DDA NZD SV2、SDA NZD SV2、DDA CNY SVN、SDA CNY SVN、
    // DDA SV3、SDA SV3
    private fun isInvalidPayeeItem(item: PayeeItem): Boolean {
        // Only DDA and SDA accounts can pass, and every other account type is rejected. Within
        // those two types, an account is rejected when its currency and product type form one of
        // the listed pairs, or when its product type is SV3 in any currency. For example, a USD
        // SV2 account is rejected, while a USD account with another product type is kept.
        when (item.accountType) {
            "DDA", "SDA" -> when {
                item.currency == "CNY" && item.accountProductType == "CDP" -> return true
                item.currency == "CNY" && item.accountProductType == "CSV" -> return true
                item.currency == "USD" && item.accountProductType == "SV2" -> return true
                item.currency == "AUD" && item.accountProductType == "SV2" -> return true
                item.currency == "CAD" && item.accountProductType == "SV2" -> return true
                item.currency == "CHF" && item.accountProductType == "SV2" -> return true
                item.currency == "EUR" && item.accountProductType == "SV2" -> return true
                item.currency == "GBP" && item.accountProductType == "SV2" -> return true
                item.currency == "HKD" && item.accountProductType == "SV2" -> return true
                item.currency == "JPY" && item.accountProductType == "SV2" -> return true
                item.currency == "NZD" && item.accountProductType == "SV2" -> return true
                item.currency == "CNY" && item.accountProductType == "SVN" -> return true
                item.accountProductType == "SV3" ->  return true
                else -> return false
            }
            else -> return true
        }
    }

    override fun gainPayerList(datas: ArrayList<PayeeItem>) {
        // The filtering and sorting work on this copy, so the caller's datas list is never
        // changed.
        val payeeList = ArrayList<PayeeItem>()
        payeeList.addAll(datas)
        val invalidPayeeList =  ArrayList<PayeeItem>()
        for (item: PayeeItem in datas) {
            if (isInvalidPayeeItem(item)) {
                invalidPayeeList.add(item)
            }
        }

        // removeAll matches by equals, so any item equal to a rejected one is dropped as well.
        payeeList.removeAll(invalidPayeeList)

        // With no eligible account, the view shows a system error and payerList and payer keep
        // whatever values they had before.
        if (payeeList.size < 1) {
            view.showSystemError()
            return
        } else if (payeeList.size > 1) { // 人民币账户靠前
            // sortBy is stable and false sorts before true, so CNY accounts move to the front and
            // each group keeps its incoming order. For example, [USD, CNY, EUR] becomes [CNY, USD,
            // EUR].
            payeeList.sortBy { !(it.currency.contentEquals("CNY")) }
        }

        this.payerList = payeeList
        // If the earlier selection is no longer in the new list, the first account is selected
        // as on the first call.
        if (this::payer.isInitialized && payerList.indexOf(payer) >= 0) { // 选中的账号还在列表里
            // This cast succeeds because payerList was just built as an ArrayList.
            view.gainPayerList(payerList as ArrayList<PayeeItem>, payerList.indexOf(payer))
        } else {
            payer = payerList[0]
            view.gainPayerList(payerList as ArrayList<PayeeItem>, 0) // 默认显示第一条
        }
    }

    override fun setSelectedPayee(index: Int) {
        // The index is not range-checked here, so a value outside payerList throws
        // IndexOutOfBoundsException.
        payer = payerList[index]
        val curUnit = payer.currency
        // When no depositTerm configuration is present, the layout depends only on whether the
        // currency is CNY. Otherwise the term menu comes from the field that matches the currency,
        // and a currency outside the listed ones gets an empty menu.
        val item: DepositTerm? = depositTerm
        if (item == null) {
            if (curUnit != "CNY") {
                view.showDollarRelativeLayout(curUnit)
            } else {
                view.showRMBRelativeLayout()
            }
        } else {
            val termMenu: List<String> = when (curUnit) {
                "USD" -> item.USD
                "EUR" -> item.EUR
                "JPY" -> item.JPY
                "HKD" -> item.HKD
                "AUD" -> item.AUD
                "CAD" -> item.CAD
                "NZD" -> item.NZD
                "GBP" -> item.GBP
                "CHF" -> item.CHF
                "CNY" -> item.CNY
                else -> ArrayList<String>()
            }
            view.showDepositTermLayout(curUnit, termMenu)
        }
    }

    /*
        view -> presenter -> interactor
    */
    override fun requestFatcaDataAPI() {
        val payer = payer
        // Sends the selected account's number, product type and currency for the FATCA check.
        interactor.requestFatcaDataAPI(payer.account, payer.accountProductType, payer.currency)
    }

    /*
        interactor -> presenter -> view
    */
    override fun getFatcaDataResult(result: FatcaDataResult) {
        view.dealFatcaDataResult(result)
    }

    /*
        view -> presenter -> interactor
    */
    override fun requestRatesReferAPI(depositAmount: String, depositDate: String) {
        interactor.requestRatesRefAPI(payer.currency, depositAmount, depositDate)
    }

    override fun requestDepositTermJsonAPI() {
        interactor.requestDepositTermJsonAPI()
    }

    override fun gainDepositTermRate() {
        view.inflateDepositTermRateWidget()
    }

    /*
    view -> presenter -> interactor
*/
    override fun requestInterestRateAPI(amount: String, termValue: String, termPeriod: String) {
        val payer = payer
        // The amount and term come from the view, while the currency and account number come from
        // the current selection.
        interactor.requestInterestRateAPI(amount, payer.currency, termValue, termPeriod, payer.account)
    }

    /*
        interactor -> presenter -> view
    */
    override fun gainInterestRateData(interestRate: String, effectiveDate:String) {
        val payer = payer
        // The confirm screen receives the selected account's currency and number together with the
        // returned rate and effective date.
        view.navigationToConfirm(payer.currency, payer.account, interestRate, effectiveDate)
    }

    override fun requestTermDepositAPI(termDepositTermValue: String, termDepositTermPeriodValue: String, depositTermAmt: String) {
            // Both callbacks call endLoading before reporting, so the loading indicator is hidden
            // whatever the outcome.
            interactor.requestTermDepositAPI(termDepositTermValue, termDepositTermPeriodValue, payer.account, depositTermAmt, object : MFSdkWrapper.HttpListenerNew<TimeDepositEntity>() {
                override fun onSuccess(data: TimeDepositEntity) {
                    endLoading()

                    // A response counts as a success when resultOk is set or when its code starts
                    // with "warn-". This means warnings still lead to the success screen.
                    if ((data.resultOk) || (data.code.startsWith("warn-"))) {
                        val item: TimeDepositResult = data.result;
                        // The selected account number is stored on the result before it goes to
                        // the success screen.
                        item.qiAccount = payer.account;

                        bundleDataToSuccessScreen(item)
                    } else {
                        view.showErrorInTipsDialog(data.msg)
                    }
                }

                override fun onFail(message: String, data: TimeDepositEntity?) {
                    endLoading()
                    if (data == null) {
                        view.showErrorInDialog(message)
                    } else {
                        // 服务端返回业务错误
                        var errResultCode: String = "ERROR_SERVER_ERROR"
                        val errors: Array<ApiTpItem.FailItem>? = data.errorInfo
                        if (!(errors.isNullOrEmpty())) {
                            errResultCode = errors!![0].detail.cause;
                        }
                        view.showErrorInTipsDialog(errResultCode)
                    }
                }
            });
    }

    override fun bundleDataToSuccessScreen(entity: TimeDepositResult) {
        // The view receives the deposit result as the single entry under the key "content".
        val map = LinkedHashMap<String,Any>()
        map.put("content", entity)
        view.showSuccessScreen(map)
    }

    override fun requestNoticeData() {
        interactor.requestNoticeData()
    }

    override fun gainNoticeData(tmdNotice: List<String>) {
        view.gainNoticeData(tmdNotice)
    }
}
