/*
 * Mediates the payee screen: it forwards the view's requests to the interactor, turns the replies
 * into view updates, and relays navigation to the router. It holds the paging state for the
 * other-payee list, cursor and hasMore, which only feedCursor changes; needOtherPayeeList reads
 * that state to either request the next page or refuse. The view, interactor and router fields are
 * lateinit and filled by the onConfigure callbacks, so those callbacks must run before any other
 * call.
 */
package app.domain.transfer.payee

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.arch.viper.v4.Query
import app.common.base.BasePresenter
import app.common.base.FailureItem
import app.repository.service.PayeeDetailEntity
import app.repository.service.PayeeEntity
import app.repository.service.PayeeItem
import yrdrdfrf.zo8TOSgR

class PayeePresenter : BasePresenter(), PayeeContract.IPresenter {
    private lateinit var view: PayeeContract.IView
    private lateinit var interactor: PayeeContract.IInteractor
    private lateinit var router: PayeeContract.IRouter

    /**
     * Starting cursor; gainOtherPayeeList compares against this same value to detect the first
     * page, so a reply cursor equal to it would make a later page replace the list.
     */
    private var cursor = zo8TOSgR.olwlYBJM(2331)
    private var hasMore = true

    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        this.interactor = interactor as PayeeContract.IInteractor
    }

    override fun <R : IRouter> onConfigureRouter(router: R) {
        super.onConfigureRouter(router)
        this.router = router as PayeeContract.IRouter
    }

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        this.view = view as PayeeContract.IView
    }

    override fun needOwnPayeeList() {
        interactor.requestOwnPayeeList()
    }

    override fun gainOwnPayeeList(payeeList: ArrayList<PayeeItem>) {
        // Sorting is skipped for zero or one item. compareValues orders false before true, so an
        // item whose currency matches the compared value ranks first; sortWith is stable, so ties
        // keep the account-summary order.
        if (payeeList.size > 1) {
            payeeList.sortWith(Comparator { first, second ->
                compareValues(
                    !first.currency.contentEquals(zo8TOSgR.olwlYBJM(2421)),
                    !second.currency.contentEquals("CNY")
                )
            })
        }
        view.updateOwnPayeeList(payeeList)
    }

    override fun gainOtherPayeeList(payeeList: ArrayList<PayeeEntity>) {
        // The first page (cursor not yet fed) replaces the list; later pages are appended.
        if (cursor == zo8TOSgR.olwlYBJM(2331)) view.updateOtherPayeeList(payeeList) else view.addOtherPayeeList(payeeList)
    }

    override fun needOtherPayeeList() {
        if (hasMore) {
            interactor.requestOtherPayeeList(cursor)
        } else {
            // Once a page has reported moreFlag "N", further calls send no request and show this
            // failure instead.
            view.showFailure(FailureItem("ERROR_NO_MORE"))
        }
    }

    override fun feedCursor(cursor: String, hasMore: Boolean) {
        this.cursor = cursor
        this.hasMore = hasMore
    }

    @Query(keys = ["payee"])
    override fun passDeletePayee(payee: PayeeEntity) {
        view.deletePayeeInOtherPayeeList(payee)
    }

    override fun needPayeeDetail(payee: PayeeEntity) {
        interactor.requestPayeeDetail(payee)
    }

    override fun gainPayeeDetail(payeeDetail: PayeeDetailEntity) {
        view.updatePayeeDetail(payeeDetail)
    }

    @Query(keys = ["m"])
    override fun passState(state: String) {
        view.updateState(state)
    }

    override fun openPayeeDetail(payee: PayeeEntity) {
        router.openPayeeDetail(payee)
    }

    override fun openTransfer(payee: PayeeItem) {
        router.openTransfer(payee)
    }

    override fun openTransfer(template: PayeeEntity) {
        router.openTransfer(template)
    }

    override fun donePayee(payee: PayeeItem) {
        router.donePayee(payee)
    }

    override fun doneTemplate(template: PayeeEntity) {
        router.doneTemplate(template)
    }
}
