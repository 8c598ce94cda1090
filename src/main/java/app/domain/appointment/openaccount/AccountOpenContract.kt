/*
 * Declares the account-opening form's view, presenter and interactor roles. The view answers for
 * field values and shows styles, settings and results. The presenter validates fields, loads
 * settings and submits. The interactor takes each field's value, builds the body and makes both
 * network calls.
 */
package app.domain.appointment.openaccount

import app.common.MFSdkHomeWrapper
import app.common.StickyHeadEntity
import app.common.base.BaseContract
import app.domain.appointment.AccountOpeningDataBean
import app.domain.appointment.ContactUsDataBean
import app.domain.appointment.DataValidator

/**
 * The account-opening reservation form: its fields, checked one by one, then sent for the bank to validate.
 */
class AccountOpenContract {
    /** The form's fields in the order they are checked and reported. */
    enum class ValidateField { Name, CampaignId, Title, Phone, City, CheckBox }

    /**
     * Unlike the general enquiry's view, this one receives the content-host settings as a bean.
     */
    interface IView : BaseContract.IView {
        fun getFieldVal(field: ValidateField): String
        fun changeViewStyle(field: ValidateField, result: DataValidator)
        fun onListSelect(field: ValidateField, city: StickyHeadEntity)
        fun onQuery(queries: Map<String, Any>?)
        fun onLocalCheckFalse(field: ValidateField)
        fun onGetContactUsData(data: ContactUsDataBean)
        fun onGetContactUsDataFail(message: String)
        fun onSubmitResult(data: AccountOpeningDataBean)
        fun onSubmitFail(msg: String)
    }

    interface IPresenter : BaseContract.IPresenter {
        fun validateOneField(field: ValidateField): DataValidator
        fun getContactUsData()
        fun onSubmit()
    }

    interface IInteractor : BaseContract.IInteractor {
        /**
         * The submit's answer, which carries the parsed bean with the reservation's reference.
         */
        interface Callback {
            fun onSuccess(data: AccountOpeningDataBean)
            fun onFail(msg: String)
        }

        fun saveData(field: ValidateField, data: String)
        fun buildPostData(): String
        fun destroy()
        /**
         * Takes no URL, unlike the general enquiry's submits.
         */
        fun doSubmit(data: String, callback: Callback)
        /**
         * Settings are answered through the home SDK wrapper's listener rather than through
         * Callback.
         */
        fun getContactUsData(callback: MFSdkHomeWrapper.HttpListener)
    }
}
