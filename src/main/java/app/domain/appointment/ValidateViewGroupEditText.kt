/*
 * Connects an editable text field to validation: getVal yields its trimmed text, and setTrigger
 * routes focus loss, keyboard actions and edits to trigger.onTriggerFire, passing each resulting
 * DataValidator to changeStyle. changeStyle swaps background and text appearance together and then
 * refreshes the error view.
 */
package app.domain.appointment

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import app.R

class ValidateViewGroupEditText(var target : TextView, errView: View?) : ValidateViewGroup(target, errView){

    override fun getVal(): String {
        // Surrounding whitespace is trimmed, so a field of only spaces yields an empty value.
        return target.text.toString().trim()
    }

    override fun changeStyle(result: DataValidator) {
        if (!result.isOk()) {
            target.setBackgroundResource(R.drawable.edit_line_error)
            target.setTextAppearance(target.context, R.style.style_edit_text_error)
        }else{
            target.setTextAppearance(target.context, R.style.style_edit_text_normal)
            target.setBackgroundResource(R.drawable.edit_text_normal_selector)
        }
        changeErrView(result)
    }

    override fun setTrigger(trigger: Trigger){
        super.setTrigger(trigger)
        target.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Validation fires on losing focus, not on gaining it.
                if (!hasFocus) {
                    val result = trigger.onTriggerFire(target)
                    changeStyle(result)
                }
            }
        }
        target.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // NEXT skips validation because the focus loss that follows fires it; every branch
                // returns false so the keyboard still performs its own action.
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    return false
                }else if(actionId == EditorInfo.IME_ACTION_DONE){
                    val result = trigger.onTriggerFire(target)
                    changeStyle(result)
                }else if(actionId == EditorInfo.IME_ACTION_GO){
                    val result = trigger.onTriggerFire(target)
                    changeStyle(result)
                }
                return false
            }
        })
        target.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val result  = trigger.onTriggerFire(target)
                // Only passing results restyle here, so typing can clear an error live but never
                // raises one; errors appear on blur, DONE or GO.
                if(result.isOk()){
                    changeStyle(result)
                }
            }
        })
    }

}
