/*
 * Shows an error message taken from the fragment arguments and returns to the previous page
 * through a Router when the user taps back or confirm. onViewCreated builds the Router, wires both
 * buttons to onClick, then fills the views; checkError turns known error codes into display text.
 * For the authorization and SSL codes it also reports a result map and swaps the confirm listener,
 * so a tap reports the map again with a true flag before going back.
 */
package app.common.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.R
import app.arch.viper.v4.Router
import app.common.MFSdkWrapper
import app.driver.PageDriver
import app.util.getStringMap

import kotlinx.android.synthetic.main.fragment_network_error.*

import stringtable.StringLookup

class NetworkErrorFragment : Fragment(), View.OnClickListener {

    /**
     * Result map sent to the router; it stays null unless checkError matched an authorization or
     * SSL code.
     */
    var actionHashMap: HashMap<String, Any>? = null
    var router: Router? = null

    companion object {
        const val KEY_MESSAGE = "message"
        const val KEY_BUTTON_TEXT = "button_key_text"

        /**
         * Builds arguments holding only the message, e.g. addMessage("ERROR_TIMEOUT") gives
         * {message=ERROR_TIMEOUT}.
         */
        fun addMessage(message: String): HashMap<String, Any> {
            return HashMap<String, Any>().apply {
                put(KEY_MESSAGE, message)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_network_error, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before updateViews, because checkError calls router.done and would skip it while
        // router is still null.
        router = Router(PageDriver(activity))

        confirmButton.setOnClickListener(this)
        titleView.findViewById<View>(R.id.backImage).setOnClickListener(this)

        // Runs after the listeners are set, so the login listener installed by checkError replaces
        // onClick on the confirm button.
        updateViews()
    }

    private fun updateViews() {
        if (arguments.containsKey(KEY_MESSAGE)) {
            val message = arguments[KEY_MESSAGE].toString()

            contentText.text = checkError(message)
        }

        if (arguments.containsKey(KEY_BUTTON_TEXT)) {
            val buttonText = arguments[KEY_BUTTON_TEXT].toString()

            confirmButton.text = buttonText
        }
    }

    // Maps an error code to display text; authorization errors turn the confirm button into a login action.
    private fun checkError(message: String): String {
        return when (message) {
            MFSdkWrapper.unauthorized,
            StringLookup.lookup(398),
            "ERROR_SSL_ERROR" -> {

                // The click listener below reads this field, not the local copy.
                actionHashMap = HashMap()
                val resultHashMap = actionHashMap

                if (resultHashMap != null) {
                    resultHashMap["requestLogin"] = false
                    router?.done(resultHashMap)
                }

                confirmButton.text = activity.resources.getString(R.string.button_login)

                confirmButton.setOnClickListener {
                    actionHashMap!![StringLookup.lookup(2466)] = true
                    router?.done(actionHashMap)
                    router?.back()
                }

                when (message) {
                    "ERROR_SSL_ERROR" -> {
                        activity.resources.getString(R.string.message_error_network_ssl)
                    }
                    else -> {
                        activity.resources.getString(R.string.message_error_network_unauthorized)
                    }
                }
            }
            "ERROR_NETWORK_ERROR",
            "ERROR_TIMEOUT",
            "ERROR_SERVER_ERROR" -> {
                // getValue throws if the errors array has no entry for one of these three codes.
                activity.getStringMap(R.array.errors).getValue(message)
            }
            else -> {
                // Any other text is shown unchanged.
                message
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.backImage,
            confirmButton.id -> {
                actionHashMap?.let {

                }
                router?.back()
            }
            else -> return
        }
    }
}
