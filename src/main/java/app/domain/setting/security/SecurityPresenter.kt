/*
 * Drives the security settings screen. It asks the interactor for the second-password status and
 * maps the reply to a view callback or a failure. The configure callbacks store typed references
 * to the view, router and interactor, and these must run before any action.
 */
package app.domain.setting.security

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.common.base.BasePresenter
import app.common.base.FailureItem
import app.repository.service.SecondPasswordEntity

class SecurityPresenter : BasePresenter(), SecurityContract.IPresenter {
    private lateinit var view: SecurityContract.IView
    private lateinit var router: SecurityContract.IRouter
    /**
     * This field is typed by the contract, so any implementation of the security interactor is
     * accepted.
     */
    private lateinit var interactor: SecurityContract.IInteractor

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        this.view = view as SecurityContract.IView
    }

    override fun <R : IRouter> onConfigureRouter(router: R) {
        super.onConfigureRouter(router)
        this.router = router as SecurityContract.IRouter
    }

    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        this.interactor = interactor as SecurityContract.IInteractor
    }

    override fun needSecondPassword() {
        // Returns at once. The answer arrives later through gainSecondPassword.
        interactor.requestSecondPassword()
    }

    override fun gainSecondPassword(data: SecondPasswordEntity) {
        // The cast throws if isResetPwd is null or not a String. Only the exact strings "false"
        // and "true" map to a boolean, so a value such as "TRUE" produces ERROR_SECOND_PASSWORD.
        when (data.body.isResetPwd as String) {
            "false" -> view.onCheckSecondPassword(false)
            "true" -> view.onCheckSecondPassword(true)
            else -> view.showFailure(FailureItem("ERROR_SECOND_PASSWORD"))
        }
    }
}
