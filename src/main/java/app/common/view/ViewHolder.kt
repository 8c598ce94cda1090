package app.common.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

/**
 * Holder of one row; the setters look the child view up by id in the row.
 */
class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The view is looked up on every call. An id missing from the row throws NullPointerException.
     */
    fun setText(viewId: Int, text: CharSequence?) {
        itemView.findViewById<TextView>(viewId).text = text
    }

    fun setViewVisibility(viewId: Int, visibility: Int) {
        itemView.findViewById<View>(viewId).visibility = visibility
    }
}
