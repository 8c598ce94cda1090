/*
 * Adapts a CheckBox to ValidateViewGroup: its value is the trimmed tag text while checked, and
 * validation runs only when the box becomes checked.
 */
package app.domain.appointment

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

class ValidateViewGroupCheckBox(target:CheckBox, errView:View?) : ValidateViewGroup(target, errView){
    var target:CheckBox = target
    override fun getVal(): String {
        this.target!!.let {
            // Checked with tag " yes " gives "yes"; unchecked, or checked with no tag, gives "".
            return (it.isChecked && it.getTag() != null).let {value ->
                when(value){
                    true -> it.getTag().toString().trim()
                    false -> ""
                }
            }
        }
    }

    override fun setTrigger(trigger: Trigger) {
        super.setTrigger(trigger)
        // Replaces any checked-change listener already on the box. Unchecking never runs the
        // trigger, and the error view is updated only when the result is OK, which hides it.
        target!!.setOnCheckedChangeListener {
            buttonView, value ->
            value.let {
                if(it){
                    trigger.onTriggerFire(target).also {result ->
                        if(result.isOk()){
                            changeStyle(result)
                        }
                    }
                }
            }
        }
    }

    override fun changeStyle(result:DataValidator) {
        changeErrView(result)
    }
}
