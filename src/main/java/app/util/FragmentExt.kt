/*
 * Toast shortcuts for framework Fragments, showing a short toast with text or a string resource on
 * the host activity.
 */
package app.util

import android.app.Fragment
import android.support.annotation.StringRes
import android.widget.Toast

fun Fragment.showToast(msg:String){
    Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(@StringRes resId:Int){
    Toast.makeText(activity,resId,Toast.LENGTH_SHORT).show()
}
