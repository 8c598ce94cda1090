/*
 * Validates a read-only text view whose value is kept in its tag rather than its displayed text;
 * text changes run the trigger.
 */
package app.domain.appointment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

class ValidateViewGroupTextView(var target : TextView, errView: View?) : ValidateViewGroup(target, errView){

    override fun getVal(): String {

        // A missing tag counts as an empty value.
        if(target.tag == null){
            return ""
        }
        return target.tag.toString().trim()

    }

    override fun changeStyle(result: DataValidator) {

        changeErrView(result)
    }

    override fun setTrigger(trigger: Trigger){
        super.setTrigger(trigger)
        target.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val result  = trigger.onTriggerFire(target)
                // Only passing results reach changeStyle, which here just updates the error view,
                // so text changes can clear an error but never show one.
                if(result.isOk()){
                    changeStyle(result)
                }
            }
        })
    }

}
