/*
 * Shows fund holdings as collapsible list rows with one column, where each row has a header and a
 * detail grid that slides open or shut when tapped. bindData fills the header by account type and
 * sets the row's open or closed look from its Data. A tap fills the grid and measures the
 * container, then doAnimate grows or shrinks its height. When the animation ends, doAnimate flips
 * the flag, clears the animator and posts a rebind. All state lives on each Data item, not on the
 * recycled view, and a non-null tempAnimator marks an animation in progress.
 */
package app.domain.accountdetail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.animation.ValueAnimator
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.R
import app.common.view.ViewHolder
import app.common.widget.TextGridItemView
import app.common.widget.TextGridLayout
import app.common.widget.recyclerlistwrapper.PanelGroup
import app.common.widget.recyclerlistwrapper.PanelGroupItemBase
import app.common.widget.recyclerlistwrapper.RecyclerListAdapter
import app.domain.accountsummary.AccountType

import java.util.ArrayList

/**
 * Each row is a Data item added through addItem, and the parent PanelGroup lays the rows out using
 * the column count and layout id given here.
 */
class PanelGroupMutQdu(mContext: Context) : PanelGroup(mContext) {
    /**
     * Context used for the header strings and for currency names in bindData.
     */
    var mContext: Context = mContext
    private var doAnimate = true
    /**
     * Per-row state. contentHidden starts true, so rows begin collapsed. measuredHeight is -1
     * until the first tap measures the container. tempAnimator is non-null only while a height
     * animation is running, and it is cleared on end or on detach.
     */
    class Data(var bean:AccountDetailDataBean.MUTBean
               ,var type:AccountType
               ,var contentHidden:Boolean = true
               , var measuredHeight: Int = -1
               , var tempAnimator: ValueAnimator?=null
    ) : PanelGroupItemBase()


    override fun getColumnCount(): Int = 1
    override fun getLayoutId(): Int = R.layout.list_item_account_detail_mut_mdu


    /**
     * Sets the header text first, then applies the stored open or closed state, then installs a
     * tap handler that is captured for this binding only. Rebinding after an animation replaces
     * the handler, so each binding allows one animation.
     */
    override fun bindData(holder: ViewHolder, data: PanelGroupItemBase, position: Int, datas:ArrayList<PanelGroupItemBase>) {
        val data = data as Data
        val bean = data.bean

        val view = holder.itemView
        val llTextGridLayout = view.findViewById(R.id.textGridLayout) as TextGridLayout
        val llContainer = view.findViewById(R.id.container) as LinearLayout
        // MUT rows show fundName and netAssetValue. Every other type, not just QDU, shows
        // productName and referenceMarketValue, with the label formatted using the NAV currency
        // name.
        if(data.type == AccountType.MUT) {
            val textTitle = view.findViewById(R.id.textTitle) as TextView
            textTitle.text = bean.fundName

            val textContent = view.findViewById(R.id.textContent) as TextView
            textContent.text = bean.netAssetValue

            val textContent2 = view.findViewById(R.id.textContent2) as TextView
            textContent2.text = mContext.resources.getString(R.string.account_detail_inv_mut_amountNav)
        }else{
            val textTitle = view.findViewById(R.id.textTitle) as TextView
            textTitle.text = bean.productName

            val textContent = view.findViewById(R.id.textContent) as TextView
            textContent.text = bean.referenceMarketValue

            val textContent2 = view.findViewById(R.id.textContent2) as TextView
            textContent2.text = String.format(mContext.resources.getString(R.string.account_detail_inv_qdu_amountNav)
                    , TranslationUtil.getCurrencyNameSpec(mContext,bean.navCurrency))
        }
        // A collapsed row is GONE with a down arrow and its grid is not filled here. An expanded
        // row fills the grid at bind time so a recycled view shows this item's values.
        if(data.contentHidden){
            llContainer.visibility = View.GONE
            val ivArrow = view.findViewById(R.id.arrow) as ImageView
            ivArrow.setImageResource(R.mipmap.ic_arrow_gray_down)
        }else {
            llContainer.visibility = View.VISIBLE
            val ivArrow = view.findViewById(R.id.arrow) as ImageView
            ivArrow.setImageResource(R.mipmap.ic_arrow_gray_up)
            addGridItems(llTextGridLayout, data.type, data.bean)
        }

        // Ignores further clicks on this binding once an animation has been started
        var isClicked = false
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isClicked) {
                    return
                }
                // A collapsed item's grid is filled before it is measured and shown.
                if (null == data.tempAnimator && data.contentHidden) addGridItems(llTextGridLayout, data.type, data.bean)
                // Measuring happens once per item and the result is cached. The value -1, or a
                // measured 0, makes the next tap measure again. For example, a first tap that
                // measures 240 animates 0→240, and a later tap collapses 240→0 without measuring.
                if(null == data.tempAnimator && data.measuredHeight<=0){
                    llContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    data.measuredHeight = llContainer.getMeasuredHeight()
                }
                // The new state comes from contentHidden: true means the row is closed, so the
                // call expands it. Because tempAnimator is set synchronously inside doAnimate, a
                // tap during an animation on any binding of this item does nothing.
                if(null==data.tempAnimator){
                    isClicked = true
                    doAnimate(data,llContainer,data.measuredHeight, data.contentHidden,{
                        val adapter = recyclerView.adapter as RecyclerListAdapter
                        // Rebinding after the animation updates the arrow and fills or clears the
                        // grid for the new state. It also attaches a fresh listener whose
                        // isClicked starts as false. It is posted, as a row detached mid-animation
                        // runs this inside the list's layout or scroll.
                        recyclerView.post { adapter.notifyItemChanged(adapter.mDatas.indexOf(data)) }
                    })
                }
            }

        })

    }

    /**
     * Rebuilds the detail grid for the given type. MUT and QDU each add eight cells in a fixed
     * order. Any other type leaves the grid empty.
     */
    private fun addGridItems(textGridLayout: TextGridLayout, type: AccountType, mutDetail: AccountDetailDataBean.MUTBean) {
        // Clearing first keeps repeated binds and taps from stacking duplicate cells.
        textGridLayout.removeAllViews()
        if(type == AccountType.MUT) {
            val context = textGridLayout.context
            val itemFundCode = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_fundCode),
                    (mutDetail.fundCode))
            textGridLayout.addView(itemFundCode)

            val itemCurrency = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_currency),
                    TranslationUtil.getCurrencyNameSpec(context,mutDetail.currency))
            textGridLayout.addView(itemCurrency)

            val itemCurrentHoldings = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_currentHoldings),
                    mutDetail.currentHoldings)
            textGridLayout.addView(itemCurrentHoldings)

            val itemAvailableHoldings = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_availableHoldings),
                    mutDetail.availableHoldings)
            textGridLayout.addView(itemAvailableHoldings)

            val itemNav = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_nav),
                    (mutDetail.nav))
            textGridLayout.addView(itemNav)

            val itemNavDate= TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_navDate),
                    (mutDetail.navDate))
            textGridLayout.addView(itemNavDate)

            val itemFloatingPL= TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_floatingPLRatio),
                    (mutDetail.floatingPLRatio.trim().toString()))
            textGridLayout.addView(itemFloatingPL)

            // An eighth cell with an empty label and value follows the seven MUT fields.
            val itemEmpty = TextGridItemView(context,"",  "")

            textGridLayout.addView(itemEmpty)
        }else if(type == AccountType.QDU){
            val context = textGridLayout.context

            val itemFundCode = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_fundCode),
                    (mutDetail.productCode))
            textGridLayout.addView(itemFundCode)

            val itemCurrency = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_currency),
                    TranslationUtil.getCurrencyNameSpec(context,mutDetail.navCurrency))
            textGridLayout.addView(itemCurrency)

            val itemCurrentHoldings = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_currentHoldings),
                    mutDetail.currentHoldings)
            textGridLayout.addView(itemCurrentHoldings)

            val itemAvailableHoldings = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_availableHoldings),
                    mutDetail.availableHoldings)
            textGridLayout.addView(itemAvailableHoldings)

            val itemNav = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_nav),
                    (mutDetail.nav))
            textGridLayout.addView(itemNav)

            val itemNavDate= TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_navDate),
                    (mutDetail.navDate))
            textGridLayout.addView(itemNavDate)

            val itemInvCurrency = TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_investmentCurrency),
                    (TranslationUtil.getCurrencyNameSpec(context,mutDetail.investmentCurrency)))
            textGridLayout.addView(itemInvCurrency)

            val itemFloatingPL= TextGridItemView(context,
                    textGridLayout.resources.getString(R.string.account_detail_inv_mut_floatingPLRatio),
                    (mutDetail.floatingPLRatio.trim().toString()))
            textGridLayout.addView(itemFloatingPL)

        }
    }

    /**
     * Animates hiddenArea's height between 0 and height over 300 ms. isShow picks the direction:
     * 0→height opens and height→0 closes. The animator is stored on data before it starts, so the
     * tap handler and the detach handler can see it.
     */
    fun doAnimate(data: Data,hiddenArea:ViewGroup, height:Int, isShow:Boolean, callback:()->Unit){
        if(isShow) {
            data.tempAnimator = ValueAnimator.ofInt(0, height)
        }else{
            data.tempAnimator = ValueAnimator.ofInt(height, 0)
        }
        data.tempAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Height is set to 0 before the view becomes VISIBLE, so an opening row starts
                // flat and does not flash at full size.
                if (isShow) {
                    hiddenArea.layoutParams.height = 0
                    hiddenArea.visibility = View.VISIBLE
                }
            }

            // The area goes GONE only when closing. Height always goes back to WRAP_CONTENT so
            // later content sizes itself. tempAnimator is cleared before callback, so the rebind
            // it triggers sees an idle item.
            override fun onAnimationEnd(animation: Animator) {
                if (!isShow) {
                    hiddenArea.visibility = View.GONE
                }
                hiddenArea.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                data.contentHidden = !isShow
                data.tempAnimator = null
                callback()
            }
        })
        data.tempAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Each frame writes the current value into the layout height and asks for a new
                // layout pass so the row resizes.
                hiddenArea.layoutParams.height = animation.animatedValue as Int
                hiddenArea.requestLayout()
            }
        })

        // An interpolator that starts fast and slows at the end, over a fixed 300 ms.
        data.tempAnimator!!.interpolator = FastOutSlowInInterpolator()
        data.tempAnimator!!.duration = 300
        data.tempAnimator!!.start()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder, data: PanelGroupItemBase) {
        val data = data as Data
        // Animator.cancel on a running animator also calls onAnimationEnd, so the row still
        // reaches its target state, restores WRAP_CONTENT and posts its rebind. Nulling here keeps
        // the field cleared either way.
        data.tempAnimator?.apply {
            cancel()
            data.tempAnimator = null
        }

        super.onViewDetachedFromWindow(holder, data)
    }

    /**
     * Wraps the bean in a Data with the defaults (collapsed, unmeasured, no animator) and returns
     * the item that the base addItem gives back.
     */
    fun addItem(bean: AccountDetailDataBean.MUTBean, type: AccountType): PanelGroupItemBase {
        val item = Data(bean,type)
        return super.addItem(item)
    }
}
