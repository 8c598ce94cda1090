/*
 * Collects the general enquiry form's field values, turns them into a post body and sends
 * enquiries or loads the enquiry page through ApiServicePresenter. saveData stores raw strings by
 * field, and buildPostData reads them back trimmed, with absent fields as empty strings. doSubmit
 * keeps its callback in a field that destroy clears, while doSubmitForWeb and getHtml call the
 * callback they are given directly. getHtml rebuilds the cookie string from the network cookie
 * cache and passes it to ApiServicePresenter.
 */
package app.domain.appointment.generalenquiry

import app.common.ApiDataBase
import app.common.MFSdkWrapper
import app.common.base.BaseInteractor
import app.domain.appointment.ApiServicePresenter
import app.domain.appointment.GeneralEnquiryDataBean

import com.mobilefoundation.networking.MFCommonNetService

import obfuscation.zo8TOSgR

class GeneralEnquiryInteractor : BaseInteractor(), GeneralEnquiryContract.IInteractor {

    /**
     * Values are keyed by field, so a second saveData for the same field replaces the first.
     */
    private val validateDatas = ValidateDatas()
    /**
     * The listener reads this field only when a reply arrives, so after destroy a late reply
     * reaches no one.
     */
    private var callBack: GeneralEnquiryContract.Callback? = null

    /**
     * getHtml resets this to the same starting value before it appends cookies.
     */
    var cookie: String = zo8TOSgR.olwlYBJM(1102)

    override fun saveData(field: GeneralEnquiryContract.ValidateField, data: String) {
        validateDatas.put(field, data)
    }

    /**
     * A field that was never saved reads as "" through ValidateDatas.get, so ParamsForWeb never
     * receives null.
     */
    override fun buildPostData(): String {
        return GeneralEnquiryDataBean.ParamsForWeb(
                validateDatas[GeneralEnquiryContract.ValidateField.Name],
                validateDatas[GeneralEnquiryContract.ValidateField.Gender],
                validateDatas[GeneralEnquiryContract.ValidateField.Company],
                validateDatas[GeneralEnquiryContract.ValidateField.CountryCode],
                validateDatas[GeneralEnquiryContract.ValidateField.AreaCode],
                validateDatas[GeneralEnquiryContract.ValidateField.Phone],
                validateDatas[GeneralEnquiryContract.ValidateField.Email],
                validateDatas[GeneralEnquiryContract.ValidateField.City],
                validateDatas[GeneralEnquiryContract.ValidateField.OtherCity],
                validateDatas[GeneralEnquiryContract.ValidateField.ServiceType],
                validateDatas[GeneralEnquiryContract.ValidateField.P_ServiceType],
                validateDatas[GeneralEnquiryContract.ValidateField.B_ServiceType],
                validateDatas[GeneralEnquiryContract.ValidateField.Other_ServiceType],
                validateDatas[GeneralEnquiryContract.ValidateField.Subject],
                validateDatas[GeneralEnquiryContract.ValidateField.Message]).toUrl()
    }


    override fun destroy() {
        // Once emptied, a later buildPostData sends every field as an empty string.
        validateDatas.clear()
        callBack = null
    }

    override fun doSubmit(data: String, postUrl: String, callback: GeneralEnquiryContract.Callback) {
        // This overwrites the callback from any earlier submit, so a reply to an older submit that
        // is still pending goes to this newer callback.
        callBack = callback
        ApiServicePresenter.postGeneralEnquiry(data, object : MFSdkWrapper.HttpListener {
            override fun onSuccess(data: ApiDataBase) {
                // A reply with resultOk false is reported as a failure carrying the server's msg.
                // Only a good result is cast to GeneralEnquiryDataBean.
                if (data.resultOk) {
                    callBack?.onSuccess(data as GeneralEnquiryDataBean)
                } else {
                    callBack?.onFail(data.msg)
                }
            }

            override fun onFail(message: String) {
                callBack?.onFail(message)
            }
        })
    }

    override fun doSubmitForWeb(data: String, postUrl: String, callback: GeneralEnquiryContract.CallbackHtml) {
        ApiServicePresenter.postGeneralEnquiryForWeb(data, postUrl, object : MFSdkWrapper.HttpListener {
            override fun onSuccess(data: ApiDataBase) {
                // The message is passed on without a resultOk check, and destroy does not silence
                // this callback.
                callback.onSuccess(data.message)
            }

            override fun onFail(message: String) {
                callback?.onFail(message)
            }
        })
    }

    override fun getHtml(callback: GeneralEnquiryContract.CallbackHtml) {
        ApiServicePresenter.getGeneralEnquiryWeb(object : MFSdkWrapper.HttpListener {
            override fun onSuccess(data: ApiDataBase) {
                // Each cached cookie is appended as "name=value;", so a=1 and b=2 add "a=1;b=2;".
                // Each load starts again from the fixed value, so only this page's cookies are sent.
                this@GeneralEnquiryInteractor.cookie = zo8TOSgR.olwlYBJM(1102)
                for (cookie in MFCommonNetService.getSetCookieCache()) {
                    this@GeneralEnquiryInteractor.cookie += cookie.name() + "=" + cookie.value() + ";"
                }
                // The callback runs before ApiServicePresenter.cookie is assigned, so code inside
                // it that reads that field still sees the previous value.
                callback.onSuccess(data.message)
                // The loop variable is out of scope here, so cookie is the interactor's property.
                ApiServicePresenter.cookie = cookie
            }

            override fun onFail(message: String) {
                callback.onFail(message)
            }
        })
    }

    /**
     * get never returns null: a stored "  Ann " reads as "Ann", and a missing key reads as "".
     */
    private class ValidateDatas : HashMap<GeneralEnquiryContract.ValidateField, String>() {
        override operator fun get(key: GeneralEnquiryContract.ValidateField): String {
            return super.get(key)?.trim() ?: ""
        }
    }
}
