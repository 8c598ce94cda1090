/*
 * Collects the form's field values, turns them into a JSON request body and posts it, then passes
 * the outcome to a callback. saveData fills the map. buildPostData reads the map back through its
 * trimming getter. doSubmit keeps the caller's callback in a field, so destroy can drop it and
 * clear the map. Contact-us data is fetched through a separate service presenter, and the caller's
 * listener is passed straight through.
 */
package app.domain.appointment.openaccount

import app.common.ApiDataBase
import app.common.MFSdkHomeWrapper
import app.common.MFSdkWrapper
import app.common.base.BaseInteractor
import app.domain.appointment.AccountOpeningDataBean
import app.domain.appointment.ApiServicePresenter
import com.google.gson.Gson
import java.util.HashMap

class AccountOpenInteractor : BaseInteractor(), AccountOpenContract.IInteractor {

    /**
     * Holds one value per field, so saving the same field again overwrites the earlier value.
     */
    private val validateDatas = ValidateDatas()

    private var callBack: AccountOpenContract.IInteractor.Callback? = null

    // Hands out trimmed values and an empty string for fields that were never saved
    private class ValidateDatas : HashMap<AccountOpenContract.ValidateField, String>() {
        override operator fun get(key: AccountOpenContract.ValidateField): String {
            return super.get(key)?.trim() ?: ""
        }

    }

    override fun saveData(field: AccountOpenContract.ValidateField, data: String) {
        validateDatas[field] = data
    }

    /**
     * The six values are passed by position and all are strings, so reordering these reads would
     * silently change which request property each value ends up in.
     */
    override fun buildPostData(): String {
        return Gson().toJson(
                AccountOpeningDataBean.RequestSendBody(
                        AccountOpeningDataBean.ParamsLv2(
                                validateDatas[AccountOpenContract.ValidateField.Name],
                                validateDatas[AccountOpenContract.ValidateField.CampaignId],
                                validateDatas[AccountOpenContract.ValidateField.Title],
                                validateDatas[AccountOpenContract.ValidateField.Phone],
                                validateDatas[AccountOpenContract.ValidateField.City],
                                validateDatas[AccountOpenContract.ValidateField.CheckBox],
                        )
                )
        )
    }

    /**
     * Once callBack is null, the safe calls in doSubmit's listener drop any response that arrives
     * later.
     */
    override fun destroy() {
        validateDatas.clear()
        callBack = null
    }

    override fun doSubmit(data: String, callback: AccountOpenContract.IInteractor.Callback) {
        // A second doSubmit replaces this field, so responses to both requests then go to the
        // newer callback.
        callBack = callback
        ApiServicePresenter.postAccountOpening(data, object : MFSdkWrapper.HttpListener {
            override fun onSuccess(data: ApiDataBase) {
                // A response without resultOk is sent to onFail with the server's msg; the cast
                // assumes that successful posts deliver an AccountOpeningDataBean.
                if (data.resultOk)
                    callBack?.onSuccess(data as AccountOpeningDataBean)
                else
                    callBack?.onFail(data.msg)
            }

            override fun onFail(message: String) {
                callBack?.onFail(message)
            }

        })
    }

    override fun getContactUsData(callback: MFSdkHomeWrapper.HttpListener) {
        // The fully qualified name is needed because the imported ApiServicePresenter is a
        // different class from app.domain.appointment.
        app.repository.service.ApiServicePresenter.getContactUsData(callback)
    }
}
