/*
 * Uses reflection to reach the private indicator strip inside a TabLayout and re-lays out each tab
 * view in it. Every tab gets an equal share of the width, with the outer margin at both ends and
 * the inner margin between tabs.
 */
package app.util

import android.content.Context
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class ReflectUtils private constructor() {
    companion object {
        /**
         * 调整TabLayout界面相关指示器
         *
         * @param mContext 上下文
         * @param tabs     TabLayout
         * @param leftDip  距离左边宽度 单位dp
         * @param rightDip 距离右边宽度 单位dp
         */
        @JvmStatic
        fun setIndicator(mContext: Context, tabs: TabLayout, leftDip: Int, rightDip: Int) {
            val tabsClass = tabs.javaClass
            // The lookup is by exact field name on the runtime class of tabs, and getDeclaredField
            // throws NoSuchFieldException when that class declares no such field.
            val tabStripField = tabsClass.getDeclaredField("slidingTabIndicator")
            tabStripField.isAccessible = true

            val layout:LinearLayout = tabStripField.get(tabs) as LinearLayout

            var tabIndex = 0
            var child : View
            // This is the last child index, so with no children it is -1 and the loop body never
            // runs.
            val num = layout.childCount-1
            while(tabIndex<=num){
                child = layout.getChildAt(tabIndex)
                child.setPadding(0, 0, 0, 0)

                // Zero width with weight 1 makes every tab take the same share of the strip.
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F)

                // Both arguments are dp, turned into the pixels that LayoutParams reads. With 3
                // tabs, leftDip=10 and rightDip=4, the margins are 10/4, 4/4 and 4/10 dp.
                if (tabIndex == 0)
                    params.leftMargin = DisplayUtil.dpToPixel(mContext, leftDip)

                else
                    params.leftMargin = DisplayUtil.dpToPixel(mContext, rightDip)

                // With a single tab, index 0 is both first and last, so both of its margins use
                // leftDip.
                if (tabIndex == num)
                    params.rightMargin = DisplayUtil.dpToPixel(mContext, leftDip)
                else
                    params.rightMargin = DisplayUtil.dpToPixel(mContext, rightDip)

                child.layoutParams = params
                child.invalidate()

                if(tabIndex==num){
                    break
                }

                tabIndex++
            }

        }
    }
}
