/*
 * Pairs a form input view with an optional error view so that validation results are shown the
 * same way for every input type. setup picks a subclass from the view's runtime type. When no
 * error view is given, it looks for one with id error near the target. A caller-supplied Trigger
 * turns the target into a DataValidator. Subclasses decide when to fire it and implement getVal
 * and changeStyle, while changeErrView shows or hides the error view and sets its message.
 */
package app.domain.appointment

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import app.R

abstract class ValidateViewGroup(var targetView:View, var errView:View?){
    /**
     * Subclasses override setTrigger to attach view listeners and must call super so this field is
     * stored.
     */
    protected var _trigger: Trigger? = null
    val trigger: Trigger? get() {
        return _trigger
    }

    open fun setTrigger(trigger: Trigger) {
        _trigger = trigger
    }

    /**
     * Does nothing when errView is null; otherwise errView must contain a TextView with id
     * errorMsg, which is cleared on success and set to getError() on failure.
     */
    fun changeErrView(result: DataValidator) {
        if(result.isOk()){
            errView?.let {
                it.setVisibility(View.GONE)
                val errMsg = it.findViewById<TextView>(R.id.errorMsg)
                errMsg.setText(null)
            }
        }else{
            errView?.let {
                it.setVisibility(View.VISIBLE)
                val errMsg = it.findViewById<TextView>(R.id.errorMsg)
                errMsg.setText(result.getError())
            }
        }
    }
    abstract fun changeStyle(result: DataValidator)
    abstract fun getVal():String
    companion object {
        fun setup(targetView:View):ValidateViewGroup{
            // EditText and CheckBox are both TextView subclasses, so they must be tested before
            // the TextView branch; Spinner and RadioGroup are not TextViews.
            if(targetView is EditText){
                return  ValidateViewGroupEditText(targetView,findErrorView(targetView))
            }else if(targetView is CheckBox){
                return ValidateViewGroupCheckBox(targetView,findErrorView(targetView))
            }else if(targetView is Spinner){
                return ValidateViewGroupSpinner(targetView,findErrorView(targetView))
            }else if(targetView is RadioGroup){
                return ValidateViewGroupRadioGroup(targetView,findErrorView(targetView))
            }else if(targetView is TextView){
                return ValidateViewGroupTextView(targetView,findErrorView(targetView))
            }else{
                return ValidateViewGroupUnknown(targetView,findErrorView(targetView))
            }
        }
        fun setup(targetView:View,errView:View):ValidateViewGroup{
            var isCheckBox = targetView is CheckBox
            // CheckBox is a TextView subclass, so it has to be matched first
            if(isCheckBox){
                return ValidateViewGroupCheckBox(targetView as CheckBox,errView)
            }
            if(targetView is EditText){
                return  ValidateViewGroupEditText(targetView,errView)
            }else if(targetView is TextView){
                return ValidateViewGroupTextView(targetView,errView)
            }else if(targetView is Spinner){
                return ValidateViewGroupSpinner(targetView,errView)
            }else if(targetView is RadioGroup){
                return ValidateViewGroupRadioGroup(targetView,errView)
            }else if(isCheckBox){
                return ValidateViewGroupCheckBox(targetView as CheckBox,errView)
            }else{
                return ValidateViewGroupUnknown(targetView,errView)
            }
        }
        /**
         * findViewById also searches descendants, so an error view that is a sibling of the target
         * is found through the parent, and a cousin through the grandparent. The target's parent
         * must be a View; a missing grandparent yields null.
         */
        fun findErrorView(target: View):View?{
            var errorView = (target.parent as View).findViewById<View>(R.id.error)
            if(errorView != null){
                return errorView
            }
            errorView = ((target.parent as View).parent as View?)?.findViewById(R.id.error)
            if(errorView != null){
                return errorView
            }
            return null
        }
        /**
         * Unlike changeErrView, this tolerates an error view that has no errorMsg child.
         */
        fun clearErr(errView: View):Unit {
            errView.visibility = View.GONE
            val errMsg = errView.findViewById<TextView>(R.id.errorMsg)
            if (errMsg != null) errMsg.text = null
        }
    }
    interface Trigger{
        fun onTriggerFire(target:View):DataValidator
    }
}
