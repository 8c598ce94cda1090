/*
 * Shows transaction rows, each with a title of kind plus currency, a date, a signed amount and a
 * detail area of description lines that opens or closes when the row is tapped. Each row's state
 * lives in its Data item: whether the detail is hidden, the cached height of the detail area and
 * any running height animation. bindData fills the row, restores the hidden state from the item
 * and sets a tap handler. The handler either toggles visibility at once or calls doAnimate to move
 * the height between 0 and the cached height. Detaching a row cancels its running animation.
 */
package app.domain.accountdetail

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.R
import app.common.view.ViewHolder
import app.common.widget.recyclerlistwrapper.PanelGroup
import app.common.widget.recyclerlistwrapper.PanelGroupItemBase

class PanelGroupTransactionHistory(var mContext: Context) : PanelGroup(mContext) {

    // 动画效果
    private var doAnimate = true

    override fun onViewDetachedFromWindow(holder: ViewHolder, data: PanelGroupItemBase) {
        data as Data
        // Cancelling fires the cancel listener in doAnimate, which sets the area's final height
        // and visibility and runs the tap callback, so the item's state and the tap lock are
        // settled before the view leaves the window.
        if (data.tempAnimator != null) {
            data.tempAnimator!!.cancel()
            data.tempAnimator = null
        }
        super.onViewDetachedFromWindow(holder, data)
    }

    override fun bindData(holder: ViewHolder, data: PanelGroupItemBase, position: Int, datas: ArrayList<PanelGroupItemBase>) {
        data as Data

        if (data.bean == null) return

        val transactionData = data.bean!!
        val itemView = holder.itemView
        // Only the string "1" gives "+"; any other value gives "-". For example, "1" with amount
        // "12.50" shows "+12.50".
        val debitCredit = if (transactionData.debitCredit == "1") {
            "+"
        } else {
            "-"
        }
        // 左边
        itemView.findViewById<TextView>(R.id.textTitle).text = "${transactionData.transactionkind}${data.currencyStr}"
        itemView.findViewById<TextView>(R.id.textContent).text = transactionData.transactionDate
        itemView.findViewById<TextView>(R.id.rightText).text = "${debitCredit}${transactionData.transactionAmount}"

        val hiddenArea = itemView.findViewById<LinearLayout>(R.id.container)
        val areaContent = itemView.findViewById<LinearLayout>(R.id.areaContent)
        // A recycled holder still holds the previous row's detail lines, so without this they
        // would pile up under the new ones.
        areaContent.removeAllViews()
        val mcontext = areaContent.context
        val list = transactionData.descriptionList
        addHistoryListView(mcontext, list, areaContent)
        // An animation leaves a fixed height on the area, which a recycled holder would keep.
        hiddenArea.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The hidden state comes from the item, not the view, because the same holder is reused
        // for other items.
        if (data.contentHidden) {
            hiddenArea.visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.arrow).setImageResource(R.mipmap.ic_arrow_gray_down)
        } else {
            hiddenArea.visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.arrow).setImageResource(R.mipmap.ic_arrow_gray_up)
        }

        // A new listener is made on each bind, so its lock belongs to this binding and starts
        // unlocked.
        itemView.setOnClickListener(object : View.OnClickListener {
            // 点击锁
            var lock = false

            override fun onClick(view: View?) {
                // The lock ignores taps while an animation runs. The animation callback releases
                // it, and so does the instant toggle below.
                if (lock) return
                lock = true
                if (!doAnimate) {
                    if (data.contentHidden) {
                        data.contentHidden = false
                        hiddenArea.visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.arrow).setImageResource(R.mipmap.ic_arrow_gray_up)
                    } else {
                        data.contentHidden = true
                        hiddenArea.visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.arrow).setImageResource(R.mipmap.ic_arrow_gray_down)
                    }
                    lock = false
                    return
                }
                // region 执行动画
                if (data.measuredHeight < 0) {
                    // 尚未测量时，先计算内容高度
                    hiddenArea.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    // The default of -1 means the height has not been measured yet. It is then
                    // measured once and cached on the item, and every later toggle of this item
                    // reuses it.
                    data.measuredHeight = hiddenArea.measuredHeight
                }
                // contentHidden is only flipped in the callback, so during the animation it still
                // holds the state from before the tap.
                if (data.contentHidden) {
                    // 展开动画
                    doAnimate(data, hiddenArea, data.measuredHeight, true) {
                        data.contentHidden = false
                        lock = false
                        itemView.findViewById<ImageView>(R.id.arrow).setImageResource(R.mipmap.ic_arrow_gray_up)
                    }
                } else {
                    // 收缩动画
                    doAnimate(data, hiddenArea, data.measuredHeight, false) {
                        data.contentHidden = true
                        lock = false
                        itemView.findViewById<ImageView>(R.id.arrow).setImageResource(R.mipmap.ic_arrow_gray_down)
                    }
                }
                // endregion
            }
        })
        // The divider is hidden only for the last item. For example, with 3 items, the item at
        // index 2 has no bottom line.
        if (!items.indexOf(data).equals(items.size-1)) {
            itemView.findViewById<View>(R.id.bottomLine).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.bottomLine).visibility = View.GONE
        }
    }

    /**
     * 动画效果
     */
    fun doAnimate(data: Data, hiddenArea: ViewGroup, height: Int, isShow: Boolean, callback: () -> Unit) {
        // Expanding runs from 0 to height and collapsing runs from height to 0. The animator is
        // stored on the item so that onViewDetachedFromWindow can cancel it.
        data.tempAnimator = if (isShow) ValueAnimator.ofInt(0, height) else ValueAnimator.ofInt(height, 0)
        val tempAnimator = data.tempAnimator!!
        tempAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The height is set to 0 before the area becomes visible, so an expanding area
                // does not flash at full height on the first frame.
                if (isShow) hiddenArea.layoutParams.height = 0
                hiddenArea.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // The fixed height from the last frame stays in the layout params, which is why
                // bindData resets it to WRAP_CONTENT.
                if (!isShow) hiddenArea.visibility = View.GONE
                data.tempAnimator = null
                callback()
            }

            override fun onAnimationCancel(animation: Animator) {
                // On cancel, the area jumps straight to the state the animation was heading for.
                if (!isShow) {
                    hiddenArea.layoutParams.height = 0
                    hiddenArea.visibility = View.GONE
                } else {
                    hiddenArea.layoutParams.height = data.measuredHeight
                    hiddenArea.requestLayout()
                }
                callback()
                data.tempAnimator = null
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        tempAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val layoutParams = hiddenArea.layoutParams
                // Each frame writes the animated value as a fixed pixel height and asks for a new
                // layout.
                layoutParams.height = animation.animatedValue as Int
                hiddenArea.requestLayout()
            }
        })
        tempAnimator.interpolator = FastOutSlowInInterpolator()
        tempAnimator.duration = 300
        tempAnimator.start()
    }

    /**
     * 交易历史信息动态填充
     */
    fun addHistoryListView(context: Context, data: ArrayList<String>, parentViewGroup: ViewGroup) {
        // One row is inflated for each description string, and an empty list leaves the area
        // empty.
        for (detail in data) {
            val inflater = LayoutInflater.from(context)
            // With attachToRoot set to true, inflate returns the parent rather than the new row,
            // so the new row is fetched as the last child.
            inflater.inflate(R.layout.list_item_transaction_history_detail, parentViewGroup, true)!!
            val view = parentViewGroup.getChildAt(parentViewGroup.childCount - 1)
            view.findViewById<TextView>(R.id.leftText).text = detail.trim()
            view.findViewById<TextView>(R.id.rightText).text = ""
        }
    }

    fun addItem(bean: AccountTransactionHistoryDataBean.HistoryBean, currencyStr: String): PanelGroupItemBase {
        // The new item starts hidden, unmeasured and with no animator.
        return super.addItem(Data(bean, currencyStr))
    }

    override fun getColumnCount(): Int {
        // One item per line.
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.list_item_transaction_history
    }

    /**
     * 交易历史数据具体详情
     */
    class Data(
            var bean: AccountTransactionHistoryDataBean.HistoryBean,
            var currencyStr: String,
            var contentHidden: Boolean = true,
            var measuredHeight: Int = -1,
            var tempAnimator: ValueAnimator? = null
    ) : PanelGroupItemBase()
}
