/*
 * Adapter that shows PanelGroupItemBase items, letting each item's parentGroup choose the layout
 * and bind the row. Placeholder items, and items with no group, get the empty layout. bindData
 * stores the item in the row view's tag, and onViewDetachedFromWindow reads that tag back to tell
 * the group its row left the window, then clears it.
 */
package app.common.widget.recyclerlistwrapper

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import app.R
import app.common.view.ViewHolder
import app.ui.adapter.base.MultipleType
import app.ui.adapter.base.MultipleTypeAdapter

@Deprecated(message = "Please refactor")
class RecyclerListAdapter(context: Context, datas: ArrayList<PanelGroupItemBase>): MultipleTypeAdapter<PanelGroupItemBase>(context, datas, object : MultipleType<PanelGroupItemBase> {
    override fun getLayoutId(item: PanelGroupItemBase, position: Int): Int {
        // Example: an item with emptyItem false and a null parentGroup still gets list_item_empty.
        return if (item.emptyItem)
            R.layout.list_item_empty
        else
            item.parentGroup?.layoutId ?: R.layout.list_item_empty
    }
}) {

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        holder.itemView.tag?.let {
            // In this adapter the tag is set only in bindData, always to a PanelGroupItemBase.
            val data = it as PanelGroupItemBase
            data.parentGroup?.onViewDetachedFromWindow(holder, data)
        }
        holder.itemView.tag = null

        super.onViewDetachedFromWindow(holder)
    }

    // Starts as the constructor's list and is handed whole to each group's bindData with the
    // position.
    var mDatas: ArrayList<PanelGroupItemBase> = datas

    @SuppressLint("ResourceType")
    override fun bindData(holder: ViewHolder, data: PanelGroupItemBase, position: Int) {
        holder.itemView.tag = data

        val owner = data.parentGroup

        if (data.action != null) {
            when(data.actionType) {
                // Holders are reused, so the other gesture's listener from an earlier item is removed.
                PanelGroupItemBase.ActionType.CLICK -> {
                    holder.itemView.setOnLongClickListener(null)
                    holder.itemView.setOnClickListener {
                        data.action!!.invoke(data)
                    }
                }
                PanelGroupItemBase.ActionType.LONG_CLICK -> {
                    holder.itemView.setOnClickListener(null)
                    holder.itemView.setOnLongClickListener {
                        data.action!!.invoke(data)
                        true
                    }
                }
            }
        } else {
            holder.itemView.setOnClickListener(null)
            holder.itemView.setOnLongClickListener(null)
        }

        if (data.emptyItem) {
            // Zero-size params collapse the placeholder row, and the return skips group binding.
            holder.itemView.layoutParams = ViewGroup.LayoutParams(0,0)
            return
        } else {
            holder.itemView.visibility = View.VISIBLE
            owner?.bindData(holder, data, position, mDatas)
        }
    }

}
