package app.ui.adapter.base

import android.content.Context
import android.view.ViewGroup
import app.common.view.ViewHolder

/**
 * Adapter whose rows may use different layouts: mTypeSupport gives each row's layout id, which is
 * also its view type. Subclasses fill each row in bindData.
 */
abstract class MultipleTypeAdapter<T>(mContext: Context, mData: ArrayList<T>, private val mTypeSupport: MultipleType<T>) : SingleTypeAdapter<T>(mContext, mData, -1) {

    /**
     * The view type is the layout id, so onCreateViewHolder can inflate viewType directly.
     */
    override fun getItemViewType(position: Int): Int = mTypeSupport.getLayoutId(mData[position], position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The -1 layout given to the superclass is never used. Each row's layout comes from
        // mTypeSupport.
        return ViewHolder(inflateView(viewType, parent))
    }
}
