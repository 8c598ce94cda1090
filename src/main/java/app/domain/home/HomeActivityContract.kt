/*
 * Defines the home activity's presenter and view contracts. The view adds only onQuery, which
 * takes a nullable query map, and each companion runs Bootstrap.boot().
 */
package app.domain.home

import app.common.base.BaseContract
import protection.Bootstrap

interface HomeActivityContract {

    interface IPresenter : BaseContract.IPresenter {

        companion object {
            init {
                Bootstrap.boot()
            }
        }
    }

    interface IView : BaseContract.IView {

        companion object {
            init {
                Bootstrap.boot()
            }
        }

        fun onQuery(queries: Map<String, Any>?)
    }
}
