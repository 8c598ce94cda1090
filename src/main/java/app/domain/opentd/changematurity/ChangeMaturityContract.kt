/*
 * Declares the change-maturity module's view, presenter, interactor and router interfaces on top
 * of BaseContract. The view, presenter and router each carry a companion whose begin value calls
 * Bootstrap.initialize() and is true once that call returns.
 */
package app.domain.opentd.changematurity

import app.common.base.BaseContract
import app.repository.service.NavigationEntity
import guard.Bootstrap

interface ChangeMaturityContract {

    interface IView : BaseContract.IView {
        companion object {
            val begin: Boolean = begin()
            private fun begin(): Boolean {
                Bootstrap.initialize()
                return true
            }
        }
    }

    /**
     * IRouter here resolves to the nested interface below, so any presenter must also satisfy this
     * module's router contract.
     */
    interface IPresenter : BaseContract.IPresenter, IRouter {
        /**
         * 处理传递过来的内容
         */
        fun passAccountDetail(entity: NavigationEntity)

        companion object {
            val begin: Boolean = begin()
            private fun begin(): Boolean {
                Bootstrap.initialize()
                return true
            }
        }
    }

    interface IInteractor : BaseContract.IInteractor {
    }

    interface IRouter : BaseContract.IRouter {
        companion object {
            val begin: Boolean = begin()
            private fun begin(): Boolean {
                Bootstrap.initialize()
                return true
            }
        }
    }
}
