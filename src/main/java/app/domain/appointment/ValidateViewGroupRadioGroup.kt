/*
 * Validates a radio group: the value is the String tag of the checked button, and any change of
 * checked button runs the trigger and refreshes the error view.
 */
package app.domain.appointment

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

class ValidateViewGroupRadioGroup(var target: RadioGroup, errView: View?) : ValidateViewGroup(target, errView){


    override fun getVal(): String {
        var ret : String = ""
        // Every child must be a RadioButton or the cast throws; buttons whose tag is not a String
        // are ignored, and with none checked the result is empty.
        for( i in 0 .. target.childCount-1){
            val aRadio = target.getChildAt(i) as RadioButton
            if(aRadio.isChecked){
                if(aRadio.tag is String){
                    ret = aRadio.tag.toString()
                }
            }
        }
        return ret.trim()
    }

    override fun changeStyle(result: DataValidator) {
       if(result.isOk()){
           //use default
       }else{

       }
        changeErrView(result)
    }

    override fun setTrigger(trigger: Trigger){
        super.setTrigger(trigger)
        target.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                val result = trigger.onTriggerFire(target)
                changeStyle(result)
            }
        })
    }
}
