/*
 * Wraps fingerprint authentication from FingerprintHelper in dialogs that enable fingerprint use,
 * guide the user to set it up, and log in with it. The setting dialog runs the helper in ENCRYPT
 * mode and the login dialog runs it in DECRYPT mode. Each obtains the helper from the application,
 * shows a layout_finger_print_open view, sets the mode and an AuthCallback, then calls startAuth.
 * Dismissing either dialog cancels the helper. Helper events are relayed to the caller's Callback,
 * whose onSuccess receives the randomKey string the helper produced.
 */
package app.domain.login

import android.app.Activity
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.annotation.RequiresApi
import android.view.ViewGroup
import android.widget.TextView

import app.R

import lib.app.AlertDialog

import guard.Bootstrap
import guard.StringLookup

/**
 * Holds no instance state; every entry point is a companion function, and results reach the caller
 * only through lambdas or the nested Callback.
 */
class FingerprintDialogHelper {


    companion object {



        /**
         * Reports the choice to the callback once: true when the neutral button is tapped, false
         * when the dialog goes away any other way, including through the cancel button, whose own
         * handler does nothing.
         */
        fun showGuideDialog(activity: Activity, callback: (isOpen: Boolean) -> Unit): AlertDialog {
            // The neutral button sets this flag so the dismiss listener does not follow the true
            // report with a false one when the dialog closes after the tap.
            var goSetFingerprint = false
            val dialog = AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.text_guide_set_fingerprint))
                    .setMessage(activity.getString(R.string.text_guide_set_fingerprint_message))
                    .setNeutralButton(activity.getString(R.string.text_fingerprint_go_setting_now)) { _, _ ->
                        goSetFingerprint = true
                        callback(true)
                    }.setNegativeButton(activity.getString(R.string.button_cancel)) { _, _ ->
                    }
                    .show()
            // The listener is attached after show(), so it only sees a dismissal that happens
            // after this point.
            dialog.setOnDismissListener {
                if (!goSetFingerprint)
                    callback(false)
            }
            return dialog
        }

        /**
         * On API levels below 23 nothing is shown and no callback method is called. A successful
         * ENCRYPT pass ends in callback.onSuccess with the key.
         */
        fun showSettingFingerprintDialog(activity: Activity, callback: Callback) {
            var dialog: lib.app.AlertDialog? = null
            if (Build.VERSION.SDK_INT >= 23) {
                val view = activity.layoutInflater.inflate(R.layout.layout_finger_print_open, null)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val textTitleView = view.findViewById<TextView>(R.id.textTitle)
                val textContentView = view.findViewById<TextView>(R.id.textContent)
                textTitleView.text = activity.getString(R.string.text_fingerprint_default_title)
                textContentView.text = activity.getString(R.string.text_fingerprint_default_message)
                val application = activity!!.application
                val helper = FingerprintHelper.getInstance(application)
                // The no-argument Handler binds to the calling thread's Looper, so this must be
                // called from a Looper thread such as the main thread. Status updates are posted
                // through it so the TextViews are changed on that thread.
                val handler = Handler()
                dialog = AlertDialog.Builder(activity!!)
                        .setView(view)
                        .setPositiveButton(activity.getString(R.string.button_cancel)) { _, _ ->
                            callback.onCancel()
                        }.show()
                // Any dismissal, whether by a button, success or an error branch, cancels the
                // helper so authentication does not outlive the dialog.
                dialog?.setOnDismissListener {
                    helper.cancel()
                }

                // Mode and callback are assigned before startAuth at the bottom of this block, so
                // the pass that starts there uses them.
                helper.mode = FingerprintHelper.Type.ENCRYPT
                helper.setCallback(object : FingerprintHelper.AuthCallback {
                    // Example: retryCount 3 with isReady false puts text_fingerprint_retry
                    // formatted with 3 in the content; retryCount 0 with coolDown 30 shows the
                    // failure title, the waiting text formatted with 30, and calls onFailThenWait.
                    // When isReady is true, the default title and message come back.
                    override fun onUpdateFailStatus(retryCount: Int, coolDown: Int, isReady: Boolean) {
                        handler.post {
                            if (!isReady) {
                                if (retryCount == 0) {//需要冷却
                                    textTitleView.text = activity.getString(R.string.text_fingerprint_setting_fail)
                                    String.format(activity.getString(R.string.text_fingerprint_waiting),
                                            coolDown).apply {
                                        textContentView.text = this
                                        callback.onFailThenWait()
                                    }
                                } else {
                                    String.format(activity.getString(R.string.text_fingerprint_retry),
                                            retryCount).apply {
                                        textContentView.text = this
                                    }
                                }
                            } else {
                                textTitleView.text = activity.getString(R.string.text_fingerprint_default_title)
                                textContentView.text = activity.getString(R.string.text_fingerprint_default_message)
                            }
                        }
                    }

                    // Dismisses before reporting, so the dismiss listener cancels the helper
                    // before the caller gets the key.
                    override fun onAuthenticationSucceeded(type: FingerprintHelper.Type, randomKey: String) {
                        dialog?.dismiss()
                        callback.onSuccess(randomKey)
                    }

                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onAuthenticationFail(code: String) {
                        // Codes are matched as exact strings; any other code, and ERROR_FAIL, do
                        // nothing and leave the dialog open.
                        when (code) {
                            "ERROR_NO_EnrolledFingerprint" -> {
                                dialog?.dismiss()

                                // Replaces the fingerprint dialog with a prompt that can open the
                                // settings screen so a fingerprint can be enrolled.
                                AlertDialog.Builder(activity)
                                        .setTitle(activity.getString(R.string.text_fingerprint_no_function_fingerprint))
                                        .setMessage(activity.getString(R.string.text_fingerprint_no_function_fingerprint_message))
                                        .setNegativeButton(activity.getString(R.string.button_cancel)) { _, _ ->

                                        }
                                        .setNeutralButton(activity.getString(R.string.text_fingerprint_go_setting_now)) { _, _ ->

                                            StringLookup.lookup(669).apply {
                                                // Builds an explicit intent whose package is the
                                                // string from StringLookup.lookup(669) and whose
                                                // class is the fixed settings class name.
                                                val componentName = ComponentName(this, "com.android.settings.Settings")
                                                val i = Intent()
                                                i.component = componentName
                                                activity!!.startActivity(i)

                                            }

                                        }.show()
                            }


                            "ERROR_CANCEL_BY_SYSTEM" -> {
                                dialog?.dismiss()
                            }

                            "ERROR_NO_Keyguard" -> {
                                dialog?.dismiss()
                                val keyguardManager = activity!!.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                                // createConfirmDeviceCredentialIntent returns null when no secure
                                // lock screen is set, which the neutral button checks before
                                // choosing a target.
                                val intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null)
                                AlertDialog.Builder(activity)
                                        .setTitle(activity.getString(R.string.text_fingerprint_no_function_screen_lock))
                                        .setMessage(activity.getString(R.string.text_fingerprint_no_function_screen_lock_message))
                                        .setNegativeButton(activity.getString(R.string.button_cancel)) { _, _ ->

                                        }
                                        .setNeutralButton(activity.getString(R.string.text_fingerprint_go_setting_now)) { _, _ ->
                                            if (intent == null) {
                                                // With no credential intent, falls back to an
                                                // explicit settings component whose package comes
                                                // from StringLookup.lookup(664).
                                                val componentName = ComponentName(StringLookup.lookup(664), "com.android.settings.Settings")
                                                val i = Intent()
                                                i.component = componentName
                                                activity!!.startActivity(i)
                                            } else {
                                                activity!!.startActivity(intent)
                                            }

                                        }.show()
                            }

                            "ERROR_NO_HardwareDetected" -> {
                                dialog?.dismiss()
                                AlertDialog.Builder(activity)
                                        .setTitle(activity.getString(R.string.text_fingerprint_no_function_hardware))
                                        .setMessage(activity.getString(R.string.text_fingerprint_no_function_hardware_message))
                                        .setPositiveButton(activity.getString(R.string.button_confirm)) { _, _ -> }.show()
                            }

                            "ERROR_FINGER_PRINT_INVALIDATE" -> {
                                // Restarts authentication in the same open dialog instead of
                                // reporting anything to the caller.
                                helper.startAuth()
                            }

                            "ERROR_FAIL" -> {

                            }
                        }
                    }
                })
                helper.startAuth()
            }
        }


        /**
         * Returns null either on API levels below 23 or when the helper reports no setup; only the
         * latter calls onNotSetFinger. Otherwise returns the shown dialog so the caller can
         * dismiss it.
         */
        fun showFingerprintLoginDialog(activity: Activity, callback: Callback): lib.app.AlertDialog? {
            var dialog: lib.app.AlertDialog? = null
            if (Build.VERSION.SDK_INT >= 23) {
                val application = activity.application
                val helper = FingerprintHelper.getInstance(application)

                // Checked before any view is inflated, so no dialog flashes when fingerprint login
                // was never set up.
                if (!helper.isSetup()) {
                    callback.onNotSetFinger()
                    return null
                }
                val view = activity.layoutInflater.inflate(R.layout.layout_finger_print_open, null)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val textTitleView = view.findViewById<TextView>(R.id.textTitle)
                val textContentView = view.findViewById<TextView>(R.id.textContent)
                textTitleView.text = activity.getString(R.string.text_fingerprint_default_title)
                textContentView.text = activity.getString(R.string.text_fingerprint_default_message)
                val handler = Handler()
                dialog = AlertDialog.Builder(activity)
                        .setView(view)
                        .setPositiveButton(activity.getString(R.string.button_cancel)) { _, _ ->
                            callback.onCancel()
                        }.show()
                dialog?.setOnDismissListener {
                    helper.cancel()
                }

                textTitleView.text = activity.getString(R.string.text_fingerprint_default_title)
                textContentView.text = activity.getString(R.string.text_fingerprint_default_message)

                helper.mode = FingerprintHelper.Type.DECRYPT
                helper.setCallback(object : FingerprintHelper.AuthCallback {
                    // Unlike the setting dialog, the key is handed over first and the dismissal,
                    // with its helper.cancel, follows.
                    override fun onAuthenticationSucceeded(type: FingerprintHelper.Type, randomKey: String) {
                        callback.onSuccess(randomKey)
                        dialog?.dismiss()
                    }

                    override fun onUpdateFailStatus(retryCount: Int, coolDown: Int, isReady: Boolean) {
                        handler.post {
                            if (!isReady) {
                                // In login mode the cooldown case only updates the text;
                                // onFailThenWait is not called here.
                                if (retryCount == 0) {//需要冷却
                                    textTitleView.text = activity.getString(R.string.text_fingerprint_login_fail)
                                    String.format(activity.getString(R.string.text_fingerprint_waiting), coolDown).apply {
                                        textContentView.text = this
                                    }
                                } else {
                                    String.format(activity.getString(R.string.text_fingerprint_retry), retryCount).apply {
                                        textContentView.text = this
                                    }
                                }
                            } else {
                                textTitleView.text = activity.getString(R.string.text_fingerprint_default_title)
                                textContentView.text = activity.getString(R.string.text_fingerprint_default_message)
                            }
                        }
                    }

                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onAuthenticationFail(code: String) {
                        when (code) {
                            "ERROR_NO_EnrolledFingerprint", "ERROR_CANCEL_BY_SYSTEM" -> {
                                dialog?.dismiss()
                            }

                            "ERROR_NO_Keyguard" -> {//没有键盘锁
                                dialog?.dismiss()
                            }

                            "ERROR_NO_HardwareDetected" -> {//没有指纹模块
                                dialog?.dismiss()
                            }

                            "ERROR_FINGER_PRINT_INVALIDATE" -> {
                                // Reported before dismissal so the caller learns the stored key
                                // can no longer be used while the dialog is still up.
                                callback.onInvalidate()
                                dialog?.dismiss()
                            }

                            "ERROR_FAIL" -> {

                            }
                        }
                    }
                })
                helper.startAuth()
            }
            return dialog
        }
    }


    /**
     * Only onSuccess must be implemented; every other method defaults to an empty body, so callers
     * override just the events they handle.
     */
    interface Callback {
        companion object {
            // runs the runtime bootstrap when the interface is loaded
            @JvmField
            val begin: Boolean = run {
                Bootstrap.start()
                true
            }
        }

        fun onSuccess(randomKey: String)
        fun onInvalidate() {}//密钥失效

        fun onCancel() {}
        /**
         * Called only by the setting dialog, when retryCount reaches 0 and a cooldown starts.
         */
        fun onFailThenWait() {}

        /**
         * Called only by showFingerprintLoginDialog, when helper.isSetup() is false, before it
         * returns null.
         */
        fun onNotSetFinger() {}
    }
}
