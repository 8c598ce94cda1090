/*
 * Defines the contract for the payee screen's four parts and the round trip between them. The view
 * asks the presenter through the need methods, and the presenter forwards these as request calls
 * to the interactor. The interactor answers through the gain methods, feedCursor and the failure
 * and loading calls, after which the presenter pushes lists or details into the view. Because
 * IPresenter also extends IRouter, navigation from the view goes through the presenter.
 */
package app.domain.transfer.payee

import app.common.base.BaseContract
import app.repository.service.PayeeDetailEntity
import app.repository.service.PayeeEntity
import app.repository.service.PayeeItem

interface PayeeContract {
    interface IView : BaseContract.IView {
        fun updateOwnPayeeList(payeeList: List<PayeeItem>)
        fun updateOtherPayeeList(payeeList: List<PayeeEntity>)
        fun addOtherPayeeList(payeeList: List<PayeeEntity>)
        fun deletePayeeInOtherPayeeList(payee: PayeeEntity)
        fun updatePayeeDetail(payeeDetail: PayeeDetailEntity)
        fun updateState(state: String)
    }

    interface IPresenter : BaseContract.IPresenter, IRouter {
        fun needOwnPayeeList()
        fun gainOwnPayeeList(payeeList: ArrayList<PayeeItem>)
        fun needOtherPayeeList()
        fun gainOtherPayeeList(payeeList: ArrayList<PayeeEntity>)
        fun passDeletePayee(payee: PayeeEntity)
        fun feedCursor(cursor: String, hasMore: Boolean)
        fun needPayeeDetail(payee: PayeeEntity)
        fun gainPayeeDetail(payeeDetail: PayeeDetailEntity)
        fun passState(state: String)
    }

    interface IInteractor : BaseContract.IInteractor {
        fun requestOwnPayeeList()
        fun requestOtherPayeeList(cursor: String)
        fun requestPayeeDetail(payee: PayeeEntity)
    }

    interface IRouter : BaseContract.IRouter {
        fun openPayeeDetail(payee: PayeeEntity)
        fun openTransfer(payee: PayeeItem)
        fun openTransfer(template: PayeeEntity)
        fun donePayee(payee: PayeeItem)
        fun doneTemplate(template: PayeeEntity)
    }
}
