/*
 * Supplies images for HTML text: every image gets the same mipmap icon, whatever its source, sized
 * to an 18dp square.
 */
package lib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import lib.theme.R;

public class ResourceImageGetter implements Html.ImageGetter {
    private Context context;

    public ResourceImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_token_key);
        drawable.setBounds(0, 0, dip2px(context,18f), dip2px(context,18f));
        return drawable;
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.75, 18dp gives
        // 49.5 + 0.5 = 50 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
