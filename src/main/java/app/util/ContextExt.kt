/*
 * Context extensions for short toasts, and for looking up text by key in string-array resources
 * that are read as maps.
 */
package app.util

import android.content.Context
import android.support.annotation.ArrayRes
import android.support.annotation.StringRes
import android.widget.Toast
import app.R

fun Context.showToast(content: String?){
    // A null message shows no toast at all.
    if (content != null) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
    }
}

fun Context.showToast(@StringRes resId:Int){
    Toast.makeText(this,resId, Toast.LENGTH_SHORT).show()
}

fun Context.getStringMap(@ArrayRes resId: Int):Map<String,String> {
   return ContextUtils.getStringMap(this,resId)
}

fun Context.getMappedString(key: String): String {
    val arrays = getStringMap(R.array.strings)
    // Falls back to the DEFAULT entry, then to an empty string, when the key is missing. The map
    // is fetched again on every call.
    return arrays[key] ?: arrays["DEFAULT"] ?: ""
}

fun Context.getMappedMessage(key: String): String {
    val arrays = getStringMap(R.array.messages)
    return arrays[key] ?: arrays["DEFAULT"] ?: ""
}

fun Context.getMappedError(key: String):String {
    val arrays = getStringMap(R.array.errors)
    return arrays[key] ?: arrays["DEFAULT"] ?: ""

}
