/*
 * Drives the account-opening form. It reads each field from the view, hands the value to the
 * interactor, validates it, and on submit either reports the first invalid field or posts the
 * form. onConfigureView and onConfigureInteractor must run before anything else, because the
 * lateinit fields are used without checks. Results return through the view's callbacks. After
 * onDetach, the view is swapped for an object from ProxyUtils, so late network responses do not
 * reach the old view.
 */
package app.domain.appointment.openaccount

import android.annotation.SuppressLint
import android.app.Activity
import app.R
import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.MFSdkHomeWrapper
import app.common.StickyHeadEntity
import app.common.base.BasePresenter
import app.domain.appointment.AccountOpeningDataBean
import app.domain.appointment.ContactUsDataBean
import app.domain.appointment.DataValidator
import app.repository.service.ApiHomeDataBase
import app.util.ProxyUtils
import app.util.getStringValue

class AccountOpenPresenter : BasePresenter(), AccountOpenContract.IPresenter {

    private lateinit var mView: AccountOpenContract.IView
    var activity: Activity? = null
    @Suppress("LateinitUsage")
    private lateinit var mInteractor: AccountOpenContract.IInteractor

    @Suppress("UNCHECKED_CAST")
    override fun <I : IInteractor> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        mInteractor = interactor as AccountOpenContract.IInteractor
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V : IView> onConfigureView(view: V) {
        super.onConfigureView(view)
        mView = view as AccountOpenContract.IView
    }

    @SuppressLint("ResourceType")
    override fun validateOneField(field: AccountOpenContract.ValidateField): DataValidator {
        // The view must also be an Activity, or this cast throws; the Activity is used only to
        // look up error strings.
        activity = mView as Activity
        // Starts out valid. Each failing branch sets isOk to false and fills in error, and the
        // third argument is never changed here.
        val result = DataValidator(true, "", "")
        val data = mView.getFieldVal(field)
        // Stores the value before it is checked, but onSubmit builds the post only when every
        // field passes.
        mInteractor.saveData(field, data)

        when (field) {
            AccountOpenContract.ValidateField.Name -> {
                if (data.isBlank()) {
                    result.isOk = false
                    result.error = activity!!.getStringValue(R.string.text_contact_us_tips_error_name)
                } else if (!data.matches(Regex("(?!.*\u3002)^[\\u0391-\\u9fa5a-zA-Z\u00b7. ,]{0,}+$"))
                )  // letters, CJK characters, middle dot, period, space and comma; no ideographic full stop
                {
                    result.isOk = false
                    result.error = activity!!.getStringValue(R.string.text_contact_us_tips_error_name_invalidate)

                } else if (data.matches(Regex(".*[\\u0391-\\u9fa5]+.*")) && data.trim().length > 15) {
                    result.isOk = false
                    result.error = activity!!.getStringValue(R.string.text_contact_us_tips_error_name_cn_too_large)
                } else if (data.trim().length > 35) {
                    result.isOk = false
                    result.error = activity!!.getStringValue(R.string.text_contact_us_tips_error_name_en_too_large)
                }
            }
            // Title, City and CheckBox use isEmpty, so an all-space value passes here, unlike
            // Name's isBlank.
            AccountOpenContract.ValidateField.Title -> if (data.isEmpty()) {
                result.isOk = false
                result.error = activity!!.getStringValue(R.string.text_contact_us_tips_error_gender)
            }
            // Only the length is checked, on the untrimmed value. For example, 10 characters fail
            // and 11 to 15 pass.
            AccountOpenContract.ValidateField.Phone -> if (data.length < 11 || data.length > 15) {
                result.isOk = false
                result.error = activity!!.getStringValue(R.string.text_contact_us_tips_error_phone_11_to_15)
            }
            AccountOpenContract.ValidateField.City -> if (data.isEmpty()) {
                result.isOk = false
                result.error = activity!!.getStringValue(R.string.text_contact_us_tips_error_city)
            }
            AccountOpenContract.ValidateField.CheckBox -> if (data.isEmpty()) {
                result.isOk = false
                result.error = activity!!.getStringValue(R.string.text_contact_us_tips_error_check_y)
            }
            // CampaignId is never rejected, but it is still saved above and so goes into the post
            // body.
            AccountOpenContract.ValidateField.CampaignId -> {}

        }
        return result
    }

    /**
     * When "target" is present, "city" must also be a StickyHeadEntity or the cast throws. The
     * view gets the list selection before the base class and onQuery see the queries.
     */
    override fun updateQueries(queries: Map<String, Any>?) {
        if (queries != null && queries.containsKey("target")) {
            val target = queries["target"] as AccountOpenContract.ValidateField
            val city = (queries["city"] as StickyHeadEntity)
            mView.onListSelect(target, city)
        }
        super.updateQueries(queries)
        mView.onQuery(queries)
    }

    override fun getContactUsData() {
        mInteractor.getContactUsData(object : MFSdkHomeWrapper.HttpListener {
            override fun onSuccess(result: ApiHomeDataBase) {
                mView.onGetContactUsData(result as ContactUsDataBean)

            }

            override fun onFail(message: String) {
                mView.onGetContactUsDataFail(message)

            }

        })
    }

    override fun onSubmit() {
        var failField: AccountOpenContract.ValidateField? = null
        // Every field is validated and restyled in enum declaration order, so all errors show at
        // once, and only the first failing field in that order is reported.
        mutableListOf(*AccountOpenContract.ValidateField.values()).forEach {
            val result = validateOneField(it)
            mView.changeViewStyle(it, result)
            if (failField == null && !result.isOk) {
                failField = it
            }
        }
        if (failField != null) {
            // This cast is needed because failField is a var captured by the lambda, so Kotlin
            // cannot smart-cast it.
            mView.onLocalCheckFalse(failField as AccountOpenContract.ValidateField)
        } else {
            val data = mInteractor.buildPostData()
            mView.showLoading()
            mInteractor.doSubmit(data, object : AccountOpenContract.IInteractor.Callback {
                override fun onSuccess(data: AccountOpeningDataBean) {
                    // The interactor already routes non-resultOk responses to onFail, so this
                    // branch is a second guard.
                    if (data.resultOk) {
                        mView.onSubmitResult(data)
                    } else {
                        mView.onSubmitFail(data.msg)
                    }
                }

                override fun onFail(msg: String) {
                    mView.onSubmitFail(msg)
                }
            })
        }
    }

    companion object {
        const val ERROR_VALIDATE_ACCOUNT_OPEN_NAME = ""
    }

    override fun onDetach() {
        super.onDetach()
        // After this point, callbacks from requests still in flight go to the proxy instead of the
        // detached view.
        mView = ProxyUtils.proxy(AccountOpenContract.IView::class.java)
    }
}
