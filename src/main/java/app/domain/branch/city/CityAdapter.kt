/*
 * Shows a list of StickyHeadEntity rows in the city_item layout, with each name and a divider
 * line. setResultDatas replaces the list and redraws every row.
 */
package app.domain.branch.city

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.R
import app.common.StickyHeadEntity
import app.common.view.ViewHolder
import app.ui.adapter.base.SingleTypeAdapter

class CityAdapter : SingleTypeAdapter<StickyHeadEntity> {
    constructor(context: Context, data: ArrayList<StickyHeadEntity>) : super(context, data, -1)

    fun setResultDatas(_datas: ArrayList<StickyHeadEntity>) {
        this.mData = _datas
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType :Int): ViewHolder {
        val itemView = inflateView(R.layout.city_item, parent)
        return ViewHolder(itemView)
    }

    override fun bindData(holder: ViewHolder, data: StickyHeadEntity, position: Int) {
        holder.setText(R.id.fpText, data.name)
        // Only the last row hides its divider. With three items, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE.
        if(position == mData.size-1) holder.setViewVisibility(R.id.line, View.GONE)
        else holder.setViewVisibility(R.id.line, View.VISIBLE)
    }
}
