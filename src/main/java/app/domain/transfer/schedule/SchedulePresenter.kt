/*
 * Relays schedule-transfer list requests from the view to the interactor. It passes the
 * interactor's results, failures and query updates back to the view. Both references are lateinit,
 * so onConfigureInteractor and onConfigureView must run before any relay call.
 */
package app.domain.transfer.schedule

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.base.BasePresenter
import app.repository.service.ScheduleTransferList
import app.util.ProxyUtils

class SchedulePresenter : BasePresenter(), ScheduleContract.IPresenter {

    private lateinit var mInteractor: ScheduleContract.IInteractor
    private lateinit var mView: ScheduleContract.IView

    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor<I>(interactor)
        // This is an unchecked cast, so an interactor that does not implement the schedule
        // contract throws ClassCastException here.
        mInteractor = interactor as ScheduleContract.IInteractor
    }

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView<V>(view)
        mView = view as ScheduleContract.IView
    }

    override fun getScheduleTransferList(cursor: String) {
        mInteractor.getScheduleTransferList(cursor)
    }

    override fun onGetScheduleTransferList(data: ScheduleTransferList) {
        mView.onGetScheduleTransferList(data)
    }

    override fun onGetScheduleTransferListFail(message: String) {
        mView.onGetScheduleTransferListFail(message)
    }

    /**
     * Query updates go straight to the view and never reach the interactor.
     */
    override fun updateQueries(queries: MutableMap<String, Any>?) {
        mView.onQuery(queries)
    }

    override fun onDetach() {
        super.onDetach()
        // Swap in a no-op proxy so late callbacks don't reach the detached view
        mView = ProxyUtils.proxy(ScheduleContract.IView::class.java)
    }
}
