package app.common.adapter

/**
 * The item is untyped, so callers cast it to their row type. It may be null.
 */
interface OnItemClickListener {
    /**
     * Called with the clicked row's item and its position.
     */
    fun onItemClick(item: Any?, position: Int)
}
