/*
 * Declares the general enquiry's view, presenter and interactor roles and their two callback
 * shapes. The view answers for field values and shows styles and results. The presenter validates
 * fields, loads the page and submits. The interactor takes each field's value through saveData,
 * returns the body from buildPostData and makes the network calls.
 */
package app.domain.appointment.generalenquiry

import app.common.StickyHeadEntity
import app.common.base.BaseContract
import app.domain.appointment.DataValidator
import app.domain.appointment.GeneralEnquiryDataBean

/**
 * The general enquiry form: its fields, checked one by one, then posted to the bank's web page.
 */
class GeneralEnquiryContract {
    /** The form's fields in the order they are checked and reported. */
    enum class ValidateField {
        /**
         * These ordinals also index the activity's view-id array, so reordering the constants
         * changes which view each field reads.
         */
        Name, Gender, Company, CountryCode, AreaCode, Phone, Email, City, OtherCity, ServiceType, P_ServiceType,
        B_ServiceType, Other_ServiceType, Subject, Message
    }

    /**
     * The API submit's answer, which carries the parsed bean.
     */
    interface Callback {
        fun onSuccess(data: GeneralEnquiryDataBean)
        fun onFail(msg: String)
    }

    /**
     * Answers both the page fetch and the web submit, and carries raw text.
     */
    interface CallbackHtml {
        fun onSuccess(html: String)
        fun onFail(msg: String)
    }

    interface IView : BaseContract.IView {
        fun getFieldVal(field: ValidateField): String
        fun changeViewStyle(field: ValidateField, result: DataValidator)
        fun onListSelect(field: ValidateField, city: StickyHeadEntity)
        fun onQuery(queries: Map<String, Any>?)
        fun onLocalCheckFalse(field: ValidateField)
        fun onGetHtml()
        fun onGetHtmlFail(msg: String)
        fun onSubmitResult(data: GeneralEnquiryDataBean)
        fun onSubmitWebResult(result: String)
        fun onSubmitFail(msg: String)
    }

    interface IPresenter : BaseContract.IPresenter {
        /**
         * Returns the field's result to the caller; the activity's trigger discards it.
         */
        fun validateOneField(field: ValidateField): DataValidator
        fun onSubmit()
        fun getHtml()
    }

    interface IInteractor : BaseContract.IInteractor {
        fun saveData(field: ValidateField, data: String)
        fun buildPostData(): String
        fun destroy()
        /**
         * There are two submit routes, each to a URL the caller gives: doSubmit answers with the
         * parsed bean through Callback, and doSubmitForWeb answers with text through CallbackHtml.
         */
        fun doSubmit(data: String, postUrl: String, callback: Callback)
        fun doSubmitForWeb(data: String, postUrl: String, callback: CallbackHtml)
        fun getHtml(callback: CallbackHtml)
    }
}
