package app.common.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One cell of a TextGridLayout: the title above its content.
 */
class TextGridItemView(context: Context, title: String, content: String?) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { text = title })
        // A null content leaves the second line empty.
        addView(TextView(context).apply { text = content })
    }
}
