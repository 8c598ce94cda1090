/*
 * Declares the early-withdrawal module's contracts. The interactor fetches the deposit detail, the
 * early-drawal data and the payer list, and submits the withdrawal; its results come back through
 * the presenter's gain methods. The view has gain methods for the same data, plus showSystemError.
 * The view, presenter and router each have a companion whose begin value calls
 * Bootstrap.initialize().
 */
package app.domain.opentd.earlywithdraw

import app.common.base.BaseContract
import app.repository.service.AccountDetailModel
import app.repository.service.EarlyDrawalGetResult
import app.repository.service.EarlyDrawalPostResult
import app.repository.service.NavigationEntity
import app.repository.service.PayeeItem
import guard.Bootstrap

interface EarlyWithDrawContract {

    interface IView : BaseContract.IView {
        fun gainAccountDetail(entity: AccountDetailModel)

        /**
         * Unlike the presenter's version, the view also receives a maturityDate string alongside
         * the result.
         */
        fun gainEarlyDrawalData(maturityDate: String, entity: EarlyDrawalGetResult)

        /**
         * The view gets the list with a selectedPosition index, while the presenter's version gets
         * the formatted account number, currency and product type instead.
         */
        fun gainPayerList(datas: ArrayList<PayeeItem>, selectedPosition: Int)

        fun gainSelectedPayee(payer: PayeeItem)

        fun gainSuccessDatas(entity: EarlyDrawalPostResult)

        fun showSystemError()

        companion object {
            val begin: Boolean = begin()
            private fun begin(): Boolean {
                Bootstrap.initialize()
                return true
            }
        }
    }

    interface IPresenter : BaseContract.IPresenter, IRouter {
        fun gainAccountDetail(entity: AccountDetailModel)

        fun gainEarlyDrawalData(entity: EarlyDrawalGetResult)

        fun gainPayerList(datas: ArrayList<PayeeItem>, accountNumberFormat: String, accountCurrency: String, accountProductType: String)

        fun gainSuccessDatas(entity: EarlyDrawalPostResult)

        fun getPayerList(accountNumberFormat: String, accountCurrency: String, accountProductType: String)

        fun passAccountDetail(entity: NavigationEntity)

        fun requestGetEarlyDrawal()

        fun requestPostEarlyDrawal()

        fun setSelectedPayee(index: Int)

        companion object {
            val begin: Boolean = begin()
            private fun begin(): Boolean {
                Bootstrap.initialize()
                return true
            }
        }
    }

    interface IInteractor : BaseContract.IInteractor {
        fun getPayerList(accountNumberFormat: String, accountCurrency: String, accountProductType: String)

        /**
         * The one-argument overload fetches early-drawal data for the account; the two-argument
         * overload below submits the withdrawal with a settlement account.
         */
        fun requestEarlyWithDrawalAPI(accountNumber: String)

        fun requestEarlyWithDrawalAPI(accountNumber: String, settlementAccountNumber: String)

        fun requestTdMatAPI(entity: NavigationEntity)
    }

    interface IRouter : BaseContract.IRouter {
        companion object {
            val begin: Boolean = begin()
            private fun begin(): Boolean {
                Bootstrap.initialize()
                return true
            }
        }
    }

}
