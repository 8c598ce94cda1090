package app.ui.adapter.base

/**
 * Function:adapter动态绑定多种ItemViewType
 */
interface MultipleType<in T> {
    /**
     * 该ItemViewType的layout id
     */
    fun getLayoutId(item: T, position: Int):Int
}
