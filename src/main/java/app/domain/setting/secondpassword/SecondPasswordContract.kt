/*
 * Declares the second-password screen's contracts. The view shows a success page, and the
 * presenter accepts a password and fingerprint results. The interactor runs the reset request and
 * stores the encrypted credentials, and the presenter reports the interactor's outcome back to the
 * view.
 */
package app.domain.setting.secondpassword

import app.common.base.BaseContract
import guard.Bootstrap

class SecondPasswordContract {

    interface IView : BaseContract.IView {

        fun showSuccessPage()

        companion object {
            val begin: Boolean = begin()

            // Runs the runtime bootstrap when the interface is loaded
            fun begin(): Boolean {
                Bootstrap.initialize()
                return true
            }
        }
    }

    /**
     * Any presenter for this screen must also meet the router contract, because this contract
     * extends it.
     */
    interface IPresenter : IRouter, BaseContract.IPresenter {
        /**
         * The interactor calls this after the server acknowledges the new second password.
         */
        fun gainSecondPassword()

        fun needSecondPassword(password: String)

        /**
         * Receives a random key and the second password after fingerprint setup, so that the
         * interactor can encrypt and store them.
         */
        fun onSetFingerprintFinish(randomKey: String, secondPassword: String)

        companion object {
            val begin: Boolean = begin()

            fun begin(): Boolean {
                Bootstrap.initialize()
                return true
            }
        }
    }

    interface IRouter : BaseContract.IRouter {

        companion object {
            val begin: Boolean = begin()

            fun begin(): Boolean {
                Bootstrap.initialize()
                return true
            }
        }
    }

    interface IInteractor : BaseContract.IInteractor {

        /**
         * Sends one plain password, which the interactor uses as both the new and the re-entered
         * value.
         */
        fun requestSecondPassword(password: String)

        fun onSetFingerprintFinish(randomKey: String, secondPassword: String)
    }
}
