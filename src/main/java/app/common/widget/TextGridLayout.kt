package app.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout

/**
 * Lays its cells out two to a row, left to right, the columns sharing the width equally.
 */
class TextGridLayout(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {

    init {
        columnCount = 2
    }

    /**
     * Cells added without their own params get width 0 and column weight 1, so the two columns
     * share the width equally.
     */
    override fun generateDefaultLayoutParams(): LayoutParams =
            LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f)).apply { width = 0 }
}
