/*
 * Performs the time-deposit network calls and returns each result to the presenter given in
 * onConfigurePresenter, which must run before any request. The Retrofit calls get a
 * TimeDepositService on the bank or content prefix. All but term deposit run through
 * MFNetworkScheduler and are subscribed here. Where a reply code is checked, "000" or any code
 * containing "warn-" counts as success and anything else becomes a FailureItem; transport errors
 * go to handleDefaultError. Rates refer and deposit term write shared config values instead of
 * passing data, while term deposit hands its reply to the caller's callback.
 */
package app.domain.opentd.timedeposit

import android.util.Log

import app.arch.viper.v4.IPresenter
import app.common.AccountManager
import app.common.MFSdkWrapper
import app.common.base.BaseInteractor
import app.common.base.FailureItem
import app.config.bankPrefix
import app.config.contentPrefix
import app.config.contentTransferAndTmd
import app.config.defaultAuthHeaders
import app.config.defaultHeaders
import app.config.depositTerm
import app.config.ratesReferResult
import app.repository.service.DepositTermEntity
import app.repository.service.FatcaDataEntity
import app.repository.service.InterestRateEntity
import app.repository.service.PayeeItem
import app.repository.service.RatesReferEntity
import app.repository.service.TermDepositBody
import app.repository.service.TimeDepositEntity
import app.repository.service.TimeDepositService
import app.repository.service.TransferAndTmdNoticeEntity

import com.google.gson.Gson
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import com.mobilefoundation.networking.MFUploadSourceAndImage

import java.io.Reader

import retrofit2.Response

class TimeDepositInteractor: BaseInteractor(), TimeDepositContract.IInteractor {
    /**
     * Set only by onConfigurePresenter; because it is lateinit, any request made before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: TimeDepositContract.IPresenter
    companion object {
        private const val TAG = "TimeDepositInteractor"
    }

    override fun <P : IPresenter?> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        // Unchecked cast: a presenter that does not implement TimeDepositContract.IPresenter fails
        // here with ClassCastException.
        this.presenter = presenter as TimeDepositContract.IPresenter
    }
    override fun getPayerList() {
        // Loading is ended first in the callback, whatever the outcome.
        presenter.beginLoading()
        AccountManager.getAccountSummary({ isSuccessful, data, errMsg ->
            presenter.endLoading()
            if (isSuccessful) {
                val datas = ArrayList<PayeeItem>()
                // A null result or account list yields an empty list, which is still delivered as
                // success. Each saving account becomes one PayeeItem, in order.
                data?.result?.savingAccountList?.forEach {
                    datas.add(PayeeItem(it))
                }
                presenter.gainPayerList(datas)
            } else {
                presenter.tellFailure(FailureItem(errMsg!!))
            }
        },true)
    }

    override fun requestFatcaDataAPI(accountNumber: String, productType: String, currency: String) {
        MFBaseServiceApi.getApiService(TimeDepositService::class.java, bankPrefix)
            .run {

                // Sends the three values as a string query map.
                fatcaData(
                        defaultHeaders(),
                        mutableMapOf<String, String>().apply {
                            put("accountNumber", accountNumber)
                            put("productType", productType)
                            put("currency", currency)
                        }
                )
            }
            .compose(MFNetworkScheduler.compose())
            .subscribe(object: MFBaseResponse<FatcaDataEntity>() {
                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    presenter.endLoading()
                    handleDefaultError("fatca-data", code.toString(), reader?.toString(), response?.toString(), e.toString())
                }
                override fun success(data: FatcaDataEntity) {
                    val code = data.code
                    // The check is exact for "000" but substring for warnings, so "warn-01" passes
                    // while "001" fails.
                    when {
                        (code == "000" || code.contains("warn-")) -> {
                            presenter.getFatcaDataResult(data.result)
                        }
                        else -> {
                            presenter.tellFailure(FailureItem("fatca-data", code, data.msg))
                        }
                    }
                    // Runs after either branch, so loading ends even when the reply code is a
                    // failure.
                    presenter.endLoading()
                }
            })
    }

    override fun requestRatesRefAPI(depositCurrency: String, depositAmount: String, depositDate: String) {
        MFBaseServiceApi.getApiService(TimeDepositService::class.java, bankPrefix).run {

            ratesRefer(
                    defaultHeaders(),
                    mutableMapOf<String, String>().apply {
                        put("depositCurrency", depositCurrency)
                        put("depositAmount", depositAmount)
                        put("depositDate", depositDate)
                    }
            )
        }
            .compose(MFNetworkScheduler.compose())
            .subscribe(object: MFBaseResponse<RatesReferEntity>() {
                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {

                    handleDefaultError("tmd-rates-refer", code.toString(), reader?.toString(), response?.toString(), e.toString())
                }
                override fun success(data: RatesReferEntity) {
                    Log.d(TAG, "ratesRefer -> $data")
                    val code = data.code
                    when {
                        // Also accepts "0", which the other checks here do not.
                        code == "0" || code == "000" || code.contains("warn-") -> {
                            // Stored in app.config's ratesReferResult; the following presenter
                            // call carries no data, so the rates are reachable only through that
                            // shared value.
                            ratesReferResult = data.result
                            presenter.gainDepositTermRate()
                        }
                        else -> {
                            presenter.tellFailure(FailureItem("tmd-rates-refer", code, data.msg))
                        }
                    }
                }
            })
    }


    /**
     * Fetches a content file using authenticated headers on the content prefix, not the bank
     * prefix.
     */
    override fun requestDepositTermJsonAPI() {
        MFBaseServiceApi.getApiService(TimeDepositService::class.java, contentPrefix)
            .run {
                depositTermJsonAPI(
                    defaultAuthHeaders()
                )
            }
            .compose(MFNetworkScheduler.compose())
            .subscribe(object: MFBaseResponse<DepositTermEntity>() {
                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    handleDefaultError("tmd_deposit_term.json", code.toString(), reader?.toString(), response?.toString(), e.toString())
                }
                override fun success(data: DepositTermEntity) {

                    // No reply code is checked and the presenter is not notified; the term list
                    // reaches others only through the shared depositTerm value.
                    depositTerm = data.depositTerm
                }
            })
    }

    override fun requestInterestRateAPI(amount: String, currency: String, termValue: String, termPeriod: String, tdAccount: String) {
        // Paired with endLoading in both failure and success below.
        presenter.beginLoading()
        MFBaseServiceApi.getApiService(TimeDepositService::class.java, bankPrefix).run {

            // Five string query values; tdAccount identifies the deposit account the rate is asked
            // for.
            interestRateAPI(
                    defaultHeaders(),
                    mutableMapOf<String, String>().apply {
                        put("amount", amount)
                        put("currency", currency)
                        put("termValue", termValue)
                        put("termPeriod", termPeriod)
                        put("tdAccount", tdAccount)
                    }
            )
        }
            .compose(MFNetworkScheduler.compose()).subscribe(object : MFBaseResponse<InterestRateEntity>() {
                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    presenter.endLoading()
                    handleDefaultError("interest-rate", code.toString(), reader?.toString(), response?.toString(), e.toString())
                }

                override fun success(data: InterestRateEntity) {
                    val code = data.code
                    when {
                        code == "000" || code.contains("warn-") -> {
                            // Passes the rate and effective date as plain strings.
                            presenter.gainInterestRateData(data.result.interstRate,data.result.effectiveDate)
                        }
                        else -> {
                            presenter.tellFailure(FailureItem("interest-rate", code, data.msg))
                        }
                    }
                    presenter.endLoading()
                }
            })
    }

    override fun requestTermDepositAPI(termDepositTermValue: String, termDepositTermPeriodValue: String, fundAcctNumber: String, depositTermAmt: String, callback: MFSdkWrapper.HttpListenerNew<TimeDepositEntity>) {
        presenter.beginLoading()
        // TermDepositBody is built from positional arguments: term value, term period, fund
        // account, amount. Reordering the parameters silently swaps JSON fields.
        val body = Gson().toJson(TermDepositBody(
            termDepositTermValue,
            termDepositTermPeriodValue,
                fundAcctNumber,
                depositTermAmt));
        // Built outside the chain, so the call object can be handed to addCallback below instead
        // of being subscribed here.
        val api = MFBaseServiceApi.getApiService(
                TimeDepositService::class.java, bankPrefix
        )

        api.run {
            termDepositAPI(
                    defaultHeaders(),
                    MFUploadSourceAndImage.createJsonRequestBody(body)
            )
        }.run {
            // The request is passed on without composing or subscribing here; "term-deposit" tags
            // it, TimeDepositEntity is the reply type, and the caller's callback gets the outcome.
            MFSdkWrapper.addCallback(this
                    , callback
                    , TimeDepositEntity::class.java
                    , "term-deposit")
        }
    }

    override fun requestNoticeData() {
        presenter.beginLoading()
        // The content path constant is used both as the request argument and as the error tag on
        // failure.
        MFBaseServiceApi.getApiService(TimeDepositService::class.java, contentPrefix)
            .run {
                noticeData(
                    contentTransferAndTmd
                )
            }
            .compose(MFNetworkScheduler.compose())
            .subscribe(object: MFBaseResponse<TransferAndTmdNoticeEntity>() {
                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    handleDefaultError(contentTransferAndTmd, code.toString(), reader?.toString(), response?.toString(), e.toString())
                    presenter.endLoading()
                }
                override fun success(data: TransferAndTmdNoticeEntity) {
                    // The notice list is passed unchanged with no code check, then loading ends.
                    presenter.gainNoticeData(data.tmdnotice)
                    presenter.endLoading()
                }
            })
    }
}
