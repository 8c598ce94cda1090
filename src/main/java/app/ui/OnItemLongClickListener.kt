/*
 * Callback that receives a long-pressed list item and its position.
 */
package app.ui

interface OnItemLongClickListener {
    fun onItemLongClick(item:  Any?, position: Int):Boolean
}
