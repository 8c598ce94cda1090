/*
 * Validates a spinner: the value is the code SpinnerDataBean.getCode returns for the selected
 * item, or empty when it returns null. Selection events run the trigger, and changeStyle swaps the
 * spinner background and the colour of its displayed text.
 */
package app.domain.appointment

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView

import app.R

class ValidateViewGroupSpinner(var target : Spinner, errView: View?) : ValidateViewGroup(target, errView){

    override fun changeStyle(result: DataValidator) {
        //这个方法有点ugly, 但是目前没其他好方法
        val spinnerTextView = target.findViewById<TextView>(android.R.id.text1)

        if(!result.isOk()){
            //这句需要吗？ 值设置一次就好了？ TODO
            target.setBackgroundResource(R.drawable.spinner_error)

            // The text1 view comes from the adapter's item layout and may be missing, so colouring
            // is skipped when it is null.
            if(spinnerTextView != null){
                spinnerTextView.setTextColor(Color.rgb(177,13,25))
            }
        }else{
            target.setBackgroundResource(R.drawable.spinner_normal)
            if(spinnerTextView != null){
                spinnerTextView.setTextColor(spinnerTextView.context.resources.getColor(R.color.primary_text_color))
            }
        }
        changeErrView(result)
    }

    override fun getVal(): String {

        val code = SpinnerDataBean.getCode(target.selectedItem)
        if(code == null){
            return ""
        }
        return code
    }

    override fun setTrigger(trigger: Trigger){
        super.setTrigger(trigger)
        target.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            // Clearing the selection always restyles, so an emptied spinner shows its error at
            // once.
            override fun onNothingSelected(parent: AdapterView<*>) {
                val result = trigger.onTriggerFire(target)
                changeStyle(result)
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                val result = trigger.onTriggerFire(target)
                // A new selection restyles only when it passes, so picking an item can clear an
                // error but not show one.
                if(result.isOk()){
                    changeStyle(result)
                }
            }
        }
        target.onFocusChangeListener = ValidateViewGroupSpinnerFocusListener
    }
}
