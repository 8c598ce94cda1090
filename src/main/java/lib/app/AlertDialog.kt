/*
 * Each Builder setter passes its value to the platform builder and returns this Builder, so calls
 * chain. show() both builds and displays the platform dialog. The wrapper it returns offers only a
 * dismiss listener and dismissal.
 */
package lib.app

import android.app.Activity
import android.content.DialogInterface
import android.view.View

/**
 * The app's dialog: a platform alert dialog built by Builder and shown at once by show().
 */
class AlertDialog private constructor(private val dialog: android.app.AlertDialog) {
    class Builder(activity: Activity) {
        private val builder = android.app.AlertDialog.Builder(activity)

        fun setTitle(title: CharSequence?) = apply { builder.setTitle(title) }

        fun setMessage(message: CharSequence?) = apply { builder.setMessage(message) }

        fun setView(view: View) = apply { builder.setView(view) }

        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?) =
            apply { builder.setPositiveButton(text, listener) }

        fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?) =
            apply { builder.setNegativeButton(text, listener) }

        fun setNeutralButton(text: CharSequence, listener: DialogInterface.OnClickListener?) =
            apply { builder.setNeutralButton(text, listener) }

        /**
         * The wrapper exists only once the platform dialog is showing, so any dismiss listener set
         * through it is attached after show.
         */
        fun show() = AlertDialog(builder.show())
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) = dialog.setOnDismissListener(listener)

    fun dismiss() = dialog.dismiss()
}
