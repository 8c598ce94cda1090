package app.common.base

/**
 * What every screen's contract shares: loading and failures shown by the view, told by the presenter.
 */
class BaseContract {
    /**
     * Screens implement the showing. BaseActivity gives the standard behaviour.
     */
    interface IView : app.arch.viper.v4.IView {
        fun showLoading()
        fun hideLoading()
        fun showFailure(failure: FailureItem)
        fun showErrorInTipsDialog(message: String)
        fun showErrorInDialog(message: String)
    }

    /**
     * Presenters tell the view; BasePresenter forwards these to it.
     */
    interface IPresenter : app.arch.viper.v4.IPresenter {
        fun beginLoading()
        fun endLoading()
        fun tellFailure(failure: FailureItem)
    }

    interface IInteractor : app.arch.viper.v4.IInteractor

    interface IRouter : app.arch.viper.v4.IRouter
}
