/*
 * Base RecyclerView adapter where every row uses one layout. Each holder is inflated from
 * mLayoutId, subclasses fill it in bindData, and any click listeners set beforehand are attached
 * on each bind. The data list is held by reference, not copied. addData appends to it and redraws
 * every row. Listeners set after a row is bound reach that row only when it is bound again.
 */
package app.ui.adapter.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.adapter.OnItemClickListener
import app.common.view.ViewHolder
import app.ui.OnItemLongClickListener
import java.util.LinkedList

abstract class SingleTypeAdapter<T>(mContext: Context, mData: ArrayList<T>, private val mLayoutId: Int):RecyclerView.Adapter<ViewHolder>() {

    var mContext = mContext

    var mData = mData

    protected var mInflater: LayoutInflater? = null

    private var mItemClickListener: OnItemClickListener? = null

    private var mItemLongClickListener: OnItemLongClickListener? = null

    init {
        this.mInflater = LayoutInflater.from(mContext)
    }


    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.mItemClickListener = itemClickListener
    }

    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener
    }

    protected fun inflateView(layoutId: Int, parent: ViewGroup?): View {
        // Inflates without attaching, so RecyclerView adds the view itself. The non-null assertion
        // relies on init having created the inflater.
        return mInflater?.inflate(layoutId, parent, false)!!
    }


    protected abstract fun bindData(holder: ViewHolder, data: T, position: Int)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflateView(mLayoutId,parent))

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindData(holder, mData[position], position)
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener {
                // The item is looked up in mData at tap time, using the position captured at bind.
                mItemClickListener!!.onItemClick(mData[position], position) }
        }
        if (mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener {
                // The listener's Boolean is passed back to Android as whether the long click was
                // consumed.
                mItemLongClickListener!!.onItemLongClick(mData[position], position) }
        }
    }

    /**
     * Equals mData.size, which is zero for an empty list.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (mData.size > 0) {
            count = mData.size

        } else if (mData.isEmpty()) {
            count
        }
        return count
    }

    protected fun addData(itemList:LinkedList<T>){
        mData.addAll(itemList)
        // Redraws the whole list rather than only the inserted range.
        notifyDataSetChanged()
    }
}
