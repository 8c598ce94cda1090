/*
 * Declares the security settings contracts. The presenter asks the interactor whether a second
 * password needs resetting. It then receives the server entity and tells the view the result as a
 * boolean.
 */
package app.domain.setting.security

import app.common.base.BaseContract
import app.repository.service.SecondPasswordEntity
import guard.Bootstrap

class SecurityContract {

    interface IView : BaseContract.IView {

        /**
         * The argument is true when the server's isResetPwd value is "true".
         */
        fun onCheckSecondPassword(isSetSecondPassword: Boolean)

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
        fun needSecondPassword()

        /**
         * The interactor calls this with the raw entity from the server. The presenter turns that
         * entity into a view callback or a failure.
         */
        fun gainSecondPassword(data: SecondPasswordEntity)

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
         * Takes no input. The interactor reads the status with the default auth headers.
         */
        fun requestSecondPassword()

    }
}
