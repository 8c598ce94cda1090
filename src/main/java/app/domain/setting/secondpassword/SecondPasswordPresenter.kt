/*
 * Connects the second-password view to its interactor. User actions go to the interactor, and a
 * confirmed reset is shown as the success page. The three collaborators are cast and stored in the
 * configure callbacks, so those callbacks must run before any action.
 */
package app.domain.setting.secondpassword

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.common.base.BasePresenter
import guard.Bootstrap

class SecondPasswordPresenter : BasePresenter(), SecondPasswordContract.IPresenter {
    private lateinit var view: SecondPasswordContract.IView
    private lateinit var router: SecondPasswordContract.IRouter
    /**
     * This field is typed as the concrete interactor rather than the contract, so the cast in
     * onConfigureInteractor fails for any other implementation.
     */
    private lateinit var interactor: SecondPasswordInteractor

    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        this.view = view as SecondPasswordContract.IView
    }

    override fun <R : IRouter> onConfigureRouter(router: R) {
        super.onConfigureRouter(router)
        this.router = router as SecondPasswordContract.IRouter
    }

    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        this.interactor = interactor as SecondPasswordInteractor
    }

    override fun needSecondPassword(password: String) {
        // Returns at once. The result comes back later through gainSecondPassword on success, or
        // through tellFailure.
        interactor.requestSecondPassword(password)
    }

    override fun gainSecondPassword() {
        view.showSuccessPage()
    }

    override fun onSetFingerprintFinish(randomKey: String, secondPassword: String) {
        // Passes the fingerprint-setup result on unchanged, and the interactor encrypts and stores
        // it.
        interactor.onSetFingerprintFinish(randomKey, secondPassword)
    }

    companion object {
        // Runs the runtime bootstrap when the class is loaded
        init {
            Bootstrap.initialize()
        }
    }
}
