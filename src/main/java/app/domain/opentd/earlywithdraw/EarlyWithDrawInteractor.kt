/*
 * Calls the time-deposit service and reports back to the early-withdrawal presenter.
 * onConfigurePresenter must run first, since every request method reaches the presenter field.
 * Each service reply is judged the same way: code "000", or any code containing "warn-", counts as
 * success and goes to a presenter gain method; anything else becomes a tellFailure with a tag.
 * Transport failures go to handleDefaultError. The payer list comes instead from AccountManager's
 * account summary.
 */
package app.domain.opentd.earlywithdraw

import app.arch.viper.v4.IPresenter
import app.common.AccountManager
import app.common.base.BaseInteractor
import app.common.base.FailureItem
import app.config.bankPrefix
import app.config.defaultHeaders
import app.repository.service.AccountDetailModel
import app.repository.service.EarlyDrawalGetEntity
import app.repository.service.EarlyDrawalPostEntity
import app.repository.service.EarlyWithDrawBody
import app.repository.service.NavigationEntity
import app.repository.service.PayeeItem
import app.repository.service.TdMatEntity
import app.repository.service.TdMatResult
import app.repository.service.TimeDepositService
import com.google.gson.Gson
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import com.mobilefoundation.networking.MFUploadSourceAndImage
import java.io.Reader
import retrofit2.Response

class EarlyWithDrawInteractor : BaseInteractor(), EarlyWithDrawContract.IInteractor {
    /**
     * Set only by onConfigurePresenter; because it is lateinit, reading it before then throws.
     */
    private lateinit var presenter: EarlyWithDrawContract.IPresenter

    override fun <P : IPresenter> onConfigurePresenter(presenter: P?) {
        super.onConfigurePresenter(presenter)
        // A null or non-contract presenter makes this cast throw, so the presenter passed in must
        // be an early-withdrawal presenter.
        this.presenter = presenter as EarlyWithDrawContract.IPresenter
    }

    /**
     * Fetches early-drawal data for one account; both callbacks end loading before acting on the
     * outcome.
     */
    override fun requestEarlyWithDrawalAPI(accountNumber: String) {
        MFBaseServiceApi.getApiService(TimeDepositService::class.java, bankPrefix)
                .earlyWithDrawal(defaultHeaders(), accountNumber).compose(MFNetworkScheduler.compose())
                .subscribe(object : MFBaseResponse<EarlyDrawalGetEntity>() {
                    override fun success(data: EarlyDrawalGetEntity) {
                        presenter.endLoading()
                        val code = data.code
                        // "000" passes, and "warn-102" passes because it contains "warn-", while
                        // "E01" is reported as an early-withdrawal failure carrying the reply's
                        // msg.
                        if ("000" != code && !code.contains("warn-")) {
                            presenter.tellFailure(FailureItem("early-withdrawal", code, data.msg))
                        } else {
                            presenter.gainEarlyDrawalData(data.result)
                        }
                    }

                    override fun failure(code: Int, msg: Reader?, response: Response<*>?, cause: Exception) {
                        presenter.endLoading()
                        handleDefaultError("early-withdrawal", code.toString(), msg?.toString(), response?.toString(), cause.toString())
                    }
                })
    }

    /**
     * Submits the withdrawal, with the two account numbers serialized by Gson into an
     * EarlyWithDrawBody JSON request body.
     */
    override fun requestEarlyWithDrawalAPI(accountNumber: String, settlementAccountNumber: String) {
        presenter.beginLoading()
        val json = Gson().toJson(EarlyWithDrawBody(accountNumber, settlementAccountNumber))
        MFBaseServiceApi.getApiService(TimeDepositService::class.java, bankPrefix)
                .earlyWithDrawal(defaultHeaders(), MFUploadSourceAndImage.createJsonRequestBody(json)).compose(MFNetworkScheduler.compose())
                .subscribe(object : MFBaseResponse<EarlyDrawalPostEntity>() {
                    override fun success(data: EarlyDrawalPostEntity) {
                        val code = data.code
                        if ("000" != code && !code.contains("warn-")) {
                            presenter.tellFailure(FailureItem("early-withdrawal", code, data.msg))
                        } else {
                            // Marks AccountManager for refresh before the presenter is told of
                            // success.
                            AccountManager.needRefresh()
                            presenter.gainSuccessDatas(data.result)
                        }
                        // Here loading ends only after the outcome is reported, in both callbacks,
                        // unlike the fetch above.
                        presenter.endLoading()
                    }

                    override fun failure(code: Int, msg: Reader?, response: Response<*>?, cause: Exception) {
                        handleDefaultError("early-withdrawal", code.toString(), msg?.toString(), response?.toString(), cause.toString())
                        presenter.endLoading()
                    }
                })
    }

    /**
     * Fetches the term-deposit detail for the navigated account, turning loading on first.
     */
    override fun requestTdMatAPI(entity: NavigationEntity) {
        presenter.beginLoading()
        MFBaseServiceApi.getApiService(TimeDepositService::class.java, bankPrefix)
                .tdMat(defaultHeaders(), entity.accountNumber).compose(MFNetworkScheduler.compose())
                .subscribe(object : MFBaseResponse<TdMatEntity>() {
                    override fun success(data: TdMatEntity) {
                        val code = data.code
                        if ("000" != code && !code.contains("warn-")) {
                            presenter.tellFailure(FailureItem("td-mat", code, data.msg))
                            presenter.endLoading()
                        } else {
                            val result: TdMatResult = data.result
                            // Merges navigation data (number, formatted number, currency,
                            // formatted and raw product type) with the service's amount, term,
                            // dates, rate, interest and maturity balance. The arguments are
                            // positional, so their order must match AccountDetailModel's
                            // constructor: the formatted product type is fourth and the raw
                            // product type is last.
                            val account = AccountDetailModel(
                                    entity.accountNumber,
                                    entity.accountNumberFormat,
                                    entity.accountCurrency,
                                    entity.accountProductTypeFormat,
                                    result.depositAmount,
                                    result.depositTerm,
                                    result.startDate,
                                    result.maturityDate,
                                    result.interestRate,
                                    result.interestAmount,
                                    result.balanceAtMaturity,
                                    entity.accountProductType
                            )
                            // Loading is not ended on this path, unlike the failure branch above.
                            presenter.gainAccountDetail(account)
                        }
                    }

                    override fun failure(code: Int, msg: Reader?, response: Response<*>?, cause: Exception) {
                        presenter.endLoading()
                        handleDefaultError("td-mat", code.toString(), msg?.toString(), response?.toString(), cause.toString())
                    }
                })
    }

    override fun getPayerList(accountNumberFormat: String, accountCurrency: String, accountProductType: String) {
        AccountManager.getAccountSummary({ success, bean, msg ->
            if (success) {
                val payers = ArrayList<PayeeItem>()
                // A missing bean, result or savingAccountList leaves the list empty, and the empty
                // list is still sent to the presenter along with the three account values passed
                // in.
                bean?.let {
                    bean.result?.let { result ->
                        result.savingAccountList?.let {
                            for (saving in it) {
                                payers.add(PayeeItem(saving))
                            }
                        }
                    }
                }
                presenter.gainPayerList(payers, accountNumberFormat, accountCurrency, accountProductType)
            } else {
                // msg is forced non-null, so a failure with no message throws here before
                // tellFailure or endLoading can run.
                presenter.tellFailure(FailureItem(msg!!))
                presenter.endLoading()
            }
        }, true)
    }
}
