/*
 * Callback for a tapped item, giving the holder view, item view and position.
 */
package lib.view;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View holderView, View item, int position);

}
