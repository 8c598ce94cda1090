/*
 * Relays delete requests from the view to the interactor and forwards success, failure and query
 * updates back to the view. Both collaborators are lateinit, so the configure methods must run
 * before any relay call.
 */
package app.domain.transfer.scheduledetail

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.base.BasePresenter

class ScheduleDetailPresenter : BasePresenter(), ScheduleDetailContract.IPresenter {

    private lateinit var mInteractor: ScheduleDetailContract.IInteractor
    private lateinit var mView: ScheduleDetailContract.IView

    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor<I>(interactor)
        // An interactor of the wrong type fails here with ClassCastException rather than at the
        // first delete call.
        mInteractor = interactor as ScheduleDetailContract.IInteractor
    }

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView<V>(view)
        mView = view as ScheduleDetailContract.IView
    }

    override fun callDeleteAPI(transferOpt: String, transferNickname: String,transferNumber: String,templateID: String) {
        mInteractor.callDeleteAPI(transferOpt,transferNickname,transferNumber,templateID)
    }

    override fun onDelete() {
        mView.onDelete()
    }

    override fun onDeleteFail(msg: String) {
        mView.onDeleteFail(msg)
    }

    /**
     * Queries skip the interactor and go straight to the view.
     */
    override fun updateQueries(queries: Map<String, Any>?) {
        mView.onQuery(queries)
    }

}
