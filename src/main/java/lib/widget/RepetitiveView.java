/*
 * Declares a click callback that receives the clicked view, its item and its position.
 */
package lib.widget;

import android.view.View;

public interface RepetitiveView {

    interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }
}
