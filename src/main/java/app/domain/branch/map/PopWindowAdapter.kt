/*
 * Fills the branch popup list with MarkerObj rows: a display name, an ATM icon, the address and
 * the distance. setDatas replaces the rows and redraws them.
 */
package app.domain.branch.map

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.R
import app.common.view.ViewHolder
import app.config.locale
import app.ui.adapter.base.SingleTypeAdapter

class PopWindowAdapter : SingleTypeAdapter<MarkerObj> {
    constructor(context: Context, datas: ArrayList<MarkerObj>) : super(context, datas, -1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType :Int): ViewHolder {
        val itemView = inflateView(R.layout.current_city_branch_detail_layout, parent)
        return ViewHolder(itemView)
    }

    override fun bindData(holder: ViewHolder, mo: MarkerObj, position: Int) {
        // The row is read from mData by position, and the mo argument is not used.
        val obj = mData[position]

        var name = obj.name

        // Two specific branch names, in either language, are swapped for a fixed replacement
        // chosen by locale.
        if(name=="北京分行" || name=="Beijing Branch"){
            name = if(locale.startsWith("en")){
                "Beijing Kerry Center Sub-Branch"
            }else{
                "北京嘉里中心支行"
            }
        }

        if(name=="上海自贸试验区支行" || name=="Shanghai Pilot Free Trade Zone Sub-branch"){
            name = if(locale.startsWith("en")){
                "Shanghai Branch"
            }else{
                "上海分行"
            }
        }

        // In non-English locales the city is put in front of the name, so city "上海" with "上海分行"
        // shows "上海上海分行".
        holder.setText(R.id.branchName, if(locale.startsWith("en")) name else ("${obj.city}${name}"))

        // The icon is hidden only when services is non-null and lacks "ATM". When services is null
        // the icon stays visible.
        holder.setViewVisibility(R.id.atmImg, if(obj.services?.contains("ATM") == false) View.GONE else View.VISIBLE)
        holder.setText(R.id.detailText, obj.address)
        holder.setText(R.id.distanceText, obj.distance)
    }


    fun setDatas(_datas: ArrayList<MarkerObj>) {
        this.mData = _datas
        notifyDataSetChanged()
    }
}
