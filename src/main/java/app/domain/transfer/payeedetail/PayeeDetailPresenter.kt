/*
 * Drives the payee detail screen: it shows a payee received through the page query, starts
 * deletion through the interactor, and on success returns the deleted payee and leaves the page.
 * The interactor, router and view must each be set through its onConfigure method before any other
 * call, or the lateinit fields throw. Opening a transfer is forwarded straight to the router.
 */
package app.domain.transfer.payeedetail

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.arch.viper.v4.Query
import app.common.base.BasePresenter
import app.repository.service.PayeeEntity

class PayeeDetailPresenter : BasePresenter(), PayeeDetailContract.IPresenter {

    private lateinit var interactor: PayeeDetailContract.IInteractor
    private lateinit var router: PayeeDetailContract.IRouter
    private lateinit var view: PayeeDetailContract.IView


    override fun <I : IInteractor> onConfigureInteractor(interactor: I?) {
        super.onConfigureInteractor(interactor)
        this.interactor = interactor as PayeeDetailContract.IInteractor
    }

    override fun <R : IRouter> onConfigureRouter(router: R?) {
        super.onConfigureRouter(router)
        this.router = router as PayeeDetailContract.IRouter
    }

    override fun <V : IView> onConfigureView(view: V?) {
        super.onConfigureView(view)
        this.view = view as PayeeDetailContract.IView
    }

    /**
     * Within this class, loading is hidden again only in gainPayeeDelete.
     */
    override fun needPayeeDelete(payee: PayeeEntity) {
        view.showLoading()
        interactor.requestPayeeDelete(payee)
    }

    override fun gainPayeeDelete(payee: PayeeEntity)
    {
        val body : MutableMap<String, Any> = hashMapOf<String, Any>()
        body["payee"] = payee

        view.hideLoading()
        // done hands back the map with the deleted payee under "payee", and only then does back
        // leave the page.
        router.done(body)
        router.back()
    }

    /**
     * Tied to the query key "template", the same key PayeeDetailRouter uses to pass a payee to the
     * transfer page.
     */
    @Query(keys = ["template"])
    override fun passPayee(payee: PayeeEntity) {
        view.updatePayee(payee)
    }

    override fun openTransfer(payee: PayeeEntity) {
        router.openTransfer(payee)
    }
}
