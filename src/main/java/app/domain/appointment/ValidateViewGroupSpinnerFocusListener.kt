/*
 * Shared focus listener object that ValidateViewGroupSpinner sets on every spinner it wires.
 */
package app.domain.appointment

import android.view.View

object ValidateViewGroupSpinnerFocusListener : View.OnFocusChangeListener{

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val focusStatus = v.isFocused
    }
}
