/*
 * Forwards query maps to the configured view. onConfigureView casts and stores the view, so
 * updateQueries must come after it, or the lateinit mView throws.
 */
package app.domain.home

import app.arch.viper.v4.IView
import app.common.base.BasePresenter

class HomeActivityPresenter : BasePresenter(), HomeActivityContract.IPresenter {
    private lateinit var mView: HomeActivityContract.IView

    override fun <V : IView> onConfigureView(view: V?) {
        super.onConfigureView(view)

        mView = view as HomeActivityContract.IView
    }

    override fun updateQueries(queries: Map<String, Any>?) {
        mView.onQuery(queries)
    }
}
