package app.domain.transfer.transfer

import app.arch.viper.v4.IPresenter
import app.common.AccountManager
import app.common.ApiDataBase
import app.common.LocalDataSource
import app.common.base.BaseInteractor
import app.common.base.FailureItem
import app.config.bankPrefix
import app.config.contentPrefix
import app.config.contentTransferAndTmd
import app.config.defaultHeaders
import app.config.setDemandBalance
import app.config.smsAuthHeaders
import app.config.smsPrefix
import app.config.username
import app.domain.accountsummary.AccountSummaryDataBean
import app.repository.service.AccountService
import app.repository.service.NoticeService
import app.repository.service.PayeeDetailBodyEntity
import app.repository.service.PayeeEntity
import app.repository.service.PayeeItem
import app.repository.service.SMSBody
import app.repository.service.SMSEntity
import app.repository.service.SmsService
import app.repository.service.TransferAndTmdNoticeEntity
import app.repository.service.TransferBody
import app.repository.service.TransferEntity
import app.repository.service.TransferService

import com.google.gson.Gson
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import com.mobilefoundation.networking.MFUploadSourceAndImage

import java.io.Reader
import java.net.HttpURLConnection
import java.text.DecimalFormat

import retrofit2.Response

class TransferInteractor : BaseInteractor(), TransferContract.IInteractor {

    /**
     * This is assigned only in onConfigurePresenter. Any request made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: TransferContract.IPresenter

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        // The cast throws ClassCastException if the configured presenter is not a
        // TransferContract.IPresenter.
        this.presenter = presenter as TransferContract.IPresenter
    }

    override fun getLocale(): String =
        app.config.locale

    override fun getMobile(): String {
            val mobileNumber: String = LocalDataSource.getInstance().mobileNumber
            // Masked placeholder when no mobile number is stored
            return when (mobileNumber.isBlank()) {
                true -> "**********"
                else -> mobileNumber.trim()
            }
        }

    override fun requestSelfTransfer(transferBody: TransferBody, confirm: Boolean) {
        // Each request starts loading here, and both its success and failure callbacks end it.
        presenter.beginLoading()
        MFBaseServiceApi.getApiService(TransferService::class.java, bankPrefix)
            .requestTransferSelfname(defaultHeaders(), transferBody)
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<TransferEntity>() {
                override fun success(data: TransferEntity) {
                    when {
                        // Success means a code of exactly "000" or "0", or any code containing
                        // "warn-". The confirm flag picks the confirmation callback over the final
                        // transfer callback. The same rule applies in every request below.
                        data.code.contentEquals("000") || data.code.contentEquals("0") || data.code.contains("warn-") -> if (confirm) {
                            presenter.gainConfirm(data)
                        } else {
                            presenter.gainTransfer(data)
                        }
                        else -> presenter.tellFailure(FailureItem(data.msg))
                    }
                    // This runs after either branch, so loading ends whether the result was
                    // dispatched or reported as a failure.
                    presenter.endLoading()
                }

                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    handleDefaultError("transfer-selfname", code.toString(), reader?.toString(), response?.toString(), e.toString())
                    presenter.endLoading()
                }
            })
    }

    override fun requestThirdTransfer(transferBody: TransferBody, confirm: Boolean) {
        presenter.beginLoading()
        MFBaseServiceApi.getApiService(TransferService::class.java, bankPrefix)
            .requestTransferThirdparty(defaultHeaders(), transferBody)
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<TransferEntity>() {
                override fun success(data: TransferEntity) {
                    when {
                        data.code.contentEquals("000") || data.code.contentEquals("0") || data.code.contains("warn-") -> if (confirm) {
                            presenter.gainConfirm(data)
                        } else {
                            presenter.gainTransfer(data)
                        }
                        else -> presenter.tellFailure(FailureItem(data.msg))
                    }
                    presenter.endLoading()
                }

                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    handleDefaultError("transfer-thirdparty", code.toString(), reader?.toString(), response?.toString(), e.toString())
                    presenter.endLoading()
                }
            })
    }

    override fun requestOtherTransfer(transferBody: TransferBody, confirm: Boolean) {
        presenter.beginLoading()
        MFBaseServiceApi.getApiService(TransferService::class.java, bankPrefix)
            .requestTransferOtherbank(defaultHeaders(), transferBody)
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<TransferEntity>() {
                override fun success(data: TransferEntity) {
                    when {
                        data.code.contentEquals("000") || data.code.contentEquals("0") || data.code.contains("warn-") -> if (confirm) {
                            presenter.gainConfirm(data)
                        } else {
                            presenter.gainTransfer(data)
                        }
                        else -> presenter.tellFailure(FailureItem(data.msg))
                    }
                    presenter.endLoading()
                }

                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    // Every code other than 400 goes straight to the shared error handler.
                    if (code != HttpURLConnection.HTTP_BAD_REQUEST) {
                        handleDefaultError("transfer-otherbank", code.toString(), reader?.toString(), response?.toString(), e.toString())
                    }
                    else {
                        // Only a 400 response body is parsed as ApiDataBase, and only the first
                        // errorInfo entry's cause is shown. A body that isn't JSON counts as none.
                        val apiDataBase: ApiDataBase? = reader?.let { runCatching { Gson().fromJson(it, ApiDataBase::class.java) }.getOrNull() }
                        if (apiDataBase?.errorInfo.isNullOrEmpty().not()) {
                            presenter.showErrorDialog(apiDataBase!!.errorInfo!![0].detail.cause)
                            presenter.endLoading()
                            // Loading has already ended on this path, so returning here keeps
                            // endLoading from running twice.
                            return
                        }
                        else handleDefaultError("transfer-otherbank", code.toString(), reader?.toString(), response?.toString(), e.toString())
                    }

                    presenter.endLoading()
                }
            })
    }

    override fun requestSms() {
        presenter.beginLoading()
        val smsBodyString = Gson().toJson(SMSBody(null, username, 1, null))
        MFBaseServiceApi.getApiService(SmsService::class.java, smsPrefix)
            .sms(smsAuthHeaders(), MFUploadSourceAndImage.createJsonRequestBody(smsBodyString))
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<SMSEntity>() {
                override fun success(data: SMSEntity) {
                    when {
                        data.code.contentEquals("000") || data.code.contentEquals("0") || data.code.contains("warn-") -> presenter.gainSms()
                        else -> presenter.tellFailure(FailureItem(data.msg))
                    }
                    presenter.endLoading()
                }

                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    handleDefaultError("sms", code.toString(), reader?.toString(), response?.toString(), e.toString())
                    presenter.endLoading()
                }
            })
    }

    override fun requestClearCode(payee: PayeeEntity) {
        presenter.beginLoading()
        val body: MutableMap<String, String> = mutableMapOf()
        // The request keys are filled from the payee's template id, payment category and private
        // flag.
        body["payeeNumberId"] = payee.templateId
        body["payeeCategory"] = payee.paymentCategory
        body["privatePayeeFlag"] = payee.privatePayeeFlag
        MFBaseServiceApi.getApiService(TransferService::class.java, bankPrefix)
            .getClearCode(defaultHeaders(), body)
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<PayeeDetailBodyEntity>() {
                override fun success(data: PayeeDetailBodyEntity) {
                    when {
                        "000".contentEquals(data.code) || data.code.contentEquals("0") || data.code.contains("warn-") -> {
                            // A success code with a blank bank code is still reported as a
                            // failure, using a fixed key instead of the server message.
                            if (data.result.payeeDetail.bnfryLocalBankCode.isNullOrBlank()) {
                                presenter.tellFailure(FailureItem("ERROR_EMPTY_CLEAR_CODE"))
                            }
                            else {
                                presenter.gainClearCode(data.result.payeeDetail.bnfryLocalBankCode)
                            }
                        }
                        else -> presenter.tellFailure(FailureItem(data.msg))
                    }
                    presenter.endLoading()
                }

                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    handleDefaultError("payee-detail", code.toString(), reader?.toString(), response?.toString(), e.toString())
                    presenter.endLoading()
                }
            })
    }

    override fun requestPayerList(isAll: Boolean, force: Boolean) {
        presenter.beginLoading()
        AccountManager.needRefresh()
        MFBaseServiceApi.getApiService(AccountService::class.java, bankPrefix)
            .getAccountSummary(defaultHeaders())
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<AccountSummaryDataBean>() {
                override fun success(data: AccountSummaryDataBean) {
                    when {
                        "000".contentEquals(data.code) || data.code.contentEquals("0") || data.code.contains("warn-") -> {
                            val result = ArrayList<PayeeItem>()
                            // When isAll is true, only isTransferable filters the list. The result
                            // goes to a different presenter callback than the RMB-only list does.
                            if (isAll) {
                                data.result?.savingAccountList?.forEach { account ->
                                    if (isTransferable(account)) result.add(PayeeItem(account))
                                }
                                presenter.gainAllPayerList(result)
                            } else {
                                data.result?.savingAccountList?.forEach { account ->
                                    if (isTransferable(account)) {
                                        // For the RMB list, an account must pass isTransferable
                                        // and also have a currency that contains "CNY" in any
                                        // letter case.
                                        if (account.accountCurrency.toUpperCase().contains("CNY")) {
                                            result.add(PayeeItem(account))
                                        }
                                    }
                                }
                                presenter.gainRmbPayerList(result)
                            }
                            val total: Double = data.result?.savingAccountList?.sumOf { it.accountBalanceCNYFormat.replace(",", "").toDouble() } ?: 0.0
                            // Two decimals with grouping: 1234.5 is stored as "1,234.50", and 0.0
                            // as "0.00".
                            setDemandBalance(DecimalFormat("###,##0.00").format(total))
                        }
                        else -> presenter.tellFailure(FailureItem(data.msg))
                    }
                    presenter.endLoading()
                }

                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    handleDefaultError("account-summary", code.toString(), reader?.toString(), response?.toString(), e.toString())
                    presenter.endLoading()
                }
            })
    }

    // Excludes the listed product types, and CDP accounts held in CNY
    private fun isTransferable(accountBean: AccountSummaryDataBean.AccountBean): Boolean {
        // The exclusion test is a substring search on the comma-joined list, not a match against
        // whole entries. Any product type that occurs inside that text counts as excluded, and an
        // empty type is found at index 0, so it is excluded too.
        var transferable = "SVN,SVO,SV2,SV3,CSV,PBH".indexOf(accountBean.accountProductType) == -1
        // This check is an exact, case-sensitive match on "CNY". The RMB filter in
        // requestPayerList instead upper-cases the currency and uses contains().
        if (accountBean.accountCurrency == "CNY") {
            if (accountBean.accountProductType == "CDP") {
                transferable = false
            }
        }
        return transferable
    }

    override fun requestNoticeData() {
        presenter.beginLoading()
        MFBaseServiceApi.getApiService(NoticeService::class.java, contentPrefix)
            .transferAndTmdNoticeData(contentTransferAndTmd)
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<TransferAndTmdNoticeEntity>() {
                override fun success(data: TransferAndTmdNoticeEntity) {
                    // The notice payload is passed on without any response-code check.
                    presenter.gainNoticeData(data.transfernotice)
                    presenter.endLoading()
                }

                override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
                    // The content key doubles as the tag for error reporting.
                    handleDefaultError(contentTransferAndTmd, code.toString(), reader?.toString(), response?.toString(), e.toString())
                    presenter.endLoading()
                }
            })
    }

}
