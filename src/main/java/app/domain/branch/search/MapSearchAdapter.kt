/*
 * Shows search results as list rows. Each SearchEntity becomes one row with its name, address and
 * distance, and an ATM icon that appears only when its services contain "ATM".
 */
package app.domain.branch.search

import android.content.Context
import android.view.View
import android.view.ViewGroup

import app.R
import app.common.view.ViewHolder
import app.ui.adapter.base.SingleTypeAdapter

class MapSearchAdapter(mContext: Context, datas: ArrayList<SearchEntity>) : SingleTypeAdapter<SearchEntity>(mContext, datas, -1) {

    /**
     * Keeps a reference to the given list rather than a copy, then redraws every row; an empty
     * list clears the results.
     */
    fun setResultDatas(_datas: ArrayList<SearchEntity>) {
        mData = _datas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(inflateView(R.layout.current_city_branch_detail_layout, parent))
    }

    override fun bindData(holder: ViewHolder, mo: SearchEntity, position: Int) {


        holder.setText(R.id.branchName, mo.name)

        // GONE, not INVISIBLE, so the row leaves no gap when there is no ATM.
        holder.setViewVisibility(R.id.atmImg, if (mo.services.contains("ATM")) View.VISIBLE else View.GONE)

        holder.setText(R.id.detailText, mo.address)

        holder.setText(R.id.distanceText, mo.distance)

    }
}
