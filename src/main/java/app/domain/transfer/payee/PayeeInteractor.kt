/*
 * Loads payee data for the presenter: own transferable accounts from the account summary, other
 * payees page by page from the payees service, and one payee's detail. Each request calls
 * beginLoading first and endLoading once on every reply path, success or failure, so the loading
 * state stays balanced. A service reply counts as successful only when its code is "000"; any
 * other code becomes a failure item carrying the reply's message. The presenter must be configured
 * before any request, because the lateinit field is read on each call.
 */
package app.domain.transfer.payee

import app.arch.viper.v4.IPresenter
import app.common.AccountManager
import app.common.LocalDataSource
import app.common.base.BaseInteractor
import app.common.base.FailureItem
import app.config.bankPrefix
import app.config.defaultHeaders
import app.domain.accountsummary.AccountSummaryDataBean
import app.repository.service.PayeeBodyEntity
import app.repository.service.PayeeDetailBodyEntity
import app.repository.service.PayeeEntity
import app.repository.service.PayeeItem
import app.repository.service.PayeeService
import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import java.io.Reader
import retrofit2.Response

class PayeeInteractor : BaseInteractor(), PayeeContract.IInteractor {
    /**
     * Set by onConfigurePresenter; the cast means the presenter given must implement
     * PayeeContract.IPresenter, or configuration throws ClassCastException.
     */
    private lateinit var presenter: PayeeContract.IPresenter

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as PayeeContract.IPresenter
    }

    override fun requestOtherPayeeList(cursor: String) {
        presenter.beginLoading()
        val headers = defaultHeaders()
        headers["dspSession"] = LocalDataSource.instance.dspSession.toString()
        val params = LinkedHashMap<String, String>()
        params["paymentMethod"] = "A"
        params["cursor"] = cursor
        MFBaseServiceApi.getApiService(PayeeService::class.java, bankPrefix)
            .sendPayeesAPI(headers, params)
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<PayeeBodyEntity>() {
                override fun success(data: PayeeBodyEntity) {
                    if ("000".contentEquals(data.code)) {
                        val payeeList = ArrayList<PayeeEntity>()
                        payeeList.addAll(data.result.payeeList)
                        // Delivered before feedCursor, so while the first page is handled the
                        // presenter still holds its starting cursor and replaces its list instead
                        // of appending.
                        presenter.gainOtherPayeeList(payeeList)
                        // hasMore is false only when moreFlag equals "N"; any other value, such as
                        // "Y", keeps paging enabled.
                        presenter.feedCursor(
                            data.result.cursor,
                            !data.result.moreFlag.contentEquals("N")
                        )
                    } else {
                        presenter.tellFailure(FailureItem(data.msg))
                    }
                    presenter.endLoading()
                }

                override fun failure(
                    code: Int,
                    reader: Reader?,
                    response: Response<*>?,
                    e: Exception
                ) {
                    // Transport failures here go to the base handler with the "payees" tag and
                    // string forms of the code, reader, response and exception, rather than to
                    // tellFailure.
                    handleDefaultError(
                        "payees", code.toString(), reader?.toString(),
                        response?.toString(), e.toString()
                    )
                    presenter.endLoading()
                }
            })
    }

    override fun requestOwnPayeeList() {
        presenter.beginLoading()
        AccountManager.getAccountSummary { success, data, msg ->
            if (success) {
                val ownPayeeList = ArrayList<PayeeItem>()
                // A null summary, result or account list yields an empty list, which is still
                // delivered to the presenter.
                data?.result?.savingAccountList?.forEach {
                    if (it.isTransferable()) {
                        ownPayeeList.add(PayeeItem(it))
                    }
                }
                presenter.gainOwnPayeeList(ownPayeeList)
            } else {
                // On failure msg must be non-null, since !! throws otherwise.
                presenter.tellFailure(FailureItem(msg!!))
            }
            presenter.endLoading()
        }
    }

    override fun requestPayeeDetail(payee: PayeeEntity) {
        presenter.beginLoading()
        val headers = defaultHeaders()
        headers["dspSession"] = LocalDataSource.instance.dspSession.toString()
        val params = LinkedHashMap<String, String>()
        // The payee's templateId is sent as payeeNumberId, alongside its category and private
        // flag.
        params["payeeNumberId"] = payee.templateId
        params["payeeCategory"] = payee.paymentCategory
        params["privatePayeeFlag"] = payee.privatePayeeFlag
        MFBaseServiceApi.getApiService(PayeeService::class.java, bankPrefix)
            .payeeDetail(headers, params)
            .compose(MFNetworkScheduler.compose())
            .subscribe(object : MFBaseResponse<PayeeDetailBodyEntity>() {
                override fun success(data: PayeeDetailBodyEntity) {
                    if ("000".contentEquals(data.code)) {
                        presenter.gainPayeeDetail(data.result.payeeDetail)
                    } else {
                        presenter.tellFailure(FailureItem(data.msg))
                    }
                    presenter.endLoading()
                }

                override fun failure(
                    code: Int,
                    reader: Reader?,
                    response: Response<*>?,
                    e: Exception
                ) {
                    // Only the HTTP message is shown; when response is null the template yields
                    // the text "null".
                    presenter.tellFailure(FailureItem("${response?.message()}"))
                    presenter.endLoading()
                }
            })
    }

    // Listed product types, and CDP accounts in CNY, cannot be transferred to
    private fun AccountSummaryDataBean.AccountBean.isTransferable(): Boolean {
        // Matching is by substring, so any product type found anywhere in this text, such as "SV2"
        // or a shorter piece like "SV", counts as not transferable.
        val noTransferType = "SVN,SVO,SV2,SV3,CSV,PBH"
        return noTransferType.indexOf(accountProductType) == -1 &&
                !(accountCurrency == "CNY" && accountProductType == "CDP")
    }
}
