/*
 * Declares the calls exchanged by the time-deposit screen's view, presenter and interactor. The
 * presenter's request methods are served by the interactor, which replies through the presenter's
 * gain and get methods. The presenter then drives the view's show, inflate and navigation methods.
 * IPresenter also extends IRouter, which declares nothing of its own here.
 */
package app.domain.opentd.timedeposit

import app.common.MFSdkWrapper
import app.common.base.BaseContract
import app.repository.service.FatcaDataResult
import app.repository.service.PayeeItem
import app.repository.service.TimeDepositEntity
import app.repository.service.TimeDepositResult

interface TimeDepositContract {
    interface IPresenter : IRouter, BaseContract.IPresenter {
        fun setSelectedPayee(index: Int)
        fun getPayerList()
        /**
         * The presenter takes no currency or account here; the interactor's matching methods need
         * them, so the presenter supplies them from its own state.
         */
        fun requestRatesReferAPI(depositAmount: String , depositDate: String)
        fun requestDepositTermJsonAPI()
        fun requestFatcaDataAPI()
        fun requestInterestRateAPI(amount: String , termValue: String, termPeriod: String)
        fun requestNoticeData()
        /**
         * Unlike the interactor's version, this takes no fund account or callback: the
         * term-deposit outcome returns through a callback, which later leads to
         * bundleDataToSuccessScreen.
         */
        fun requestTermDepositAPI(termDepositTermValue:String, termDepositTermPeriodValue: String,depositTermAmt:String)
        fun bundleDataToSuccessScreen(entity: TimeDepositResult)
        /**
         * Receives the list alone; the view's gainPayerList also takes a selected position, so the
         * presenter decides which payee is selected.
         */
        fun gainPayerList(datas: ArrayList<PayeeItem>)
        fun getFatcaDataResult(result: FatcaDataResult)
        fun gainInterestRateData(interestRate:String , effectiveDate: String)
        /**
         * Takes no arguments, because the interactor stores the rates-refer result in shared
         * config rather than passing it.
         */
        fun gainDepositTermRate()
        fun gainNoticeData(tmdNotice: List<String>)
    }
    interface IInteractor : BaseContract.IInteractor {
        fun getPayerList()
        fun requestFatcaDataAPI(accountNumber: String , productType: String, currency: String)
        fun requestRatesRefAPI(depositCurrency: String,depositAmount: String,depositDate: String)
        fun requestDepositTermJsonAPI()
        fun requestInterestRateAPI(amount: String,currency:String,  termValue: String,termPeriod: String,tdAccount: String)
        fun requestNoticeData()
        /**
         * The reply comes only through the given callback, not through the presenter.
         */
        fun requestTermDepositAPI(termDepositTermValue:String, termDepositTermPeriodValue: String, fundAcctNumber: String, depositTermAmt: String, callback: MFSdkWrapper.HttpListenerNew<TimeDepositEntity>)
    }
    interface IView: BaseContract.IView {
        fun gainPayerList(datas: ArrayList<PayeeItem>, selectedPosition: Int)
        fun dealFatcaDataResult(result: FatcaDataResult)
        fun gainNoticeData(tmdNotice: List<String>)
        fun inflateDepositTermRateWidget()
        fun navigationToConfirm(currency:String, account: String,interestRate: String, effectiveDate: String)
        fun showDollarRelativeLayout(type:String)
        fun showRMBRelativeLayout()
        fun showSystemError()
        fun showDepositTermLayout(type:String, results: List<String>)
        fun showSuccessScreen(data: Map<String, Any>)
    }
    interface IRouter : BaseContract.IRouter {
    }
}
