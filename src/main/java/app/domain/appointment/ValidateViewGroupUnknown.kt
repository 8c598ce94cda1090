/*
 * Fallback group reading the trimmed text of the target's child with id R.id.text, which must
 * exist; styling never changes.
 */
package app.domain.appointment

import android.view.View
import android.widget.TextView

import app.R

class ValidateViewGroupUnknown(var target : View, errView: View?) : ValidateViewGroup(target, errView){

    override fun getVal(): String {

        return target.findViewById<TextView>(R.id.text).text.toString().trim()

    }

    override fun changeStyle(result: DataValidator) {
        //nothing to do
    }

}
