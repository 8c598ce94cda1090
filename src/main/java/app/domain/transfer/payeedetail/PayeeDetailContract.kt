/*
 * Declares how the payee detail parts talk: the interactor deletes a payee, the presenter takes
 * the result, the view shows a payee, and the router opens a transfer.
 */
package app.domain.transfer.payeedetail

import app.common.base.BaseContract
import app.repository.service.PayeeEntity

class PayeeDetailContract {
    interface IRouter : BaseContract.IRouter {

        fun openTransfer(payee: PayeeEntity)
    }

    interface IView : BaseContract.IView {

        fun updatePayee(payee: PayeeEntity)
    }

    /**
     * Because it extends IRouter, the presenter receives openTransfer and forwards it to the real
     * router.
     */
    interface IPresenter : IRouter, BaseContract.IPresenter {

        fun needPayeeDelete(payee: PayeeEntity)
        fun gainPayeeDelete(payee: PayeeEntity)

        fun passPayee(payee: PayeeEntity)
    }

    interface IInteractor : BaseContract.IInteractor {

        fun requestPayeeDelete(payee: PayeeEntity)
    }
}
