/*
 * Declares the schedule-detail contracts. The presenter forwards delete requests to the
 * interactor, which reports onDelete or onDeleteFail back so the presenter can relay them to the
 * view.
 */
package app.domain.transfer.scheduledetail

import app.common.base.BaseContract

import loader.Bootstrap

interface ScheduleDetailContract {

    interface IView : BaseContract.IView {

        fun onDelete()

        fun onDeleteFail(msg: String)

        fun onQuery(queries: Map<String, Any>?)

        companion object {

            // Evaluating begin runs Bootstrap.initialize and always yields true. As a JvmField, it
            // is set when IView's companion is first initialized.
            @JvmField
            val begin: Boolean = run {
                Bootstrap.initialize()
                true
            }
        }
    }

    interface IInteractor : BaseContract.IInteractor {

        /**
         * The interactor serializes these four strings into the delete request body.
         */
        fun callDeleteAPI(
            transferOpt: String,
            transferNickname: String,
            transferNumber: String,
            templateID: String
        )

    }

    interface IPresenter : BaseContract.IPresenter {

        fun callDeleteAPI(
            transferOpt: String,
            transferNickname: String,
            transferNumber: String,
            templateID: String
        )

        fun onDelete()

        fun onDeleteFail(msg: String)

        companion object {
            @JvmField
            val begin: Boolean = run {
                Bootstrap.initialize()
                true
            }
        }
    }
}
