/*
 * Extension helpers on View that convert between dp and pixels using the display density, and
 * detach a view from its parent.
 */
package app.util

import android.view.View
import android.view.ViewGroup
import runtime.Bootstrap

// runs the runtime bootstrap when this file's class is loaded
private val bootstrapInit = Bootstrap.initialize()

@Deprecated("Please refactor")
fun View.dip2px(dipValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example, 3dp
    // at density 1.5 gives 5.
    return (dipValue * scale + 0.5f).toInt()

}

fun View.px2dip(pxValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

fun View.removeSelf(): View {
    // The view is returned so the caller can attach it elsewhere.
    if (this.parent != null) (this.parent as ViewGroup).removeView(this)
    return this
}
