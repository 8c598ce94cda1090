/*
 * Animates a floating hint label over 300 ms at constant speed: its top margin grows from zero to
 * the login_edit_margin dimension while its text grows from 12 to 16.
 */
package lib.view.animation;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.widget.R;

public class HintEnterAnimation extends Animation {
    private TextView targetView;
    public HintEnterAnimation(TextView view){
        this.targetView = view;
        setInterpolator(new LinearInterpolator());
        setDuration(300);
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The view must sit in a FrameLayout, or this cast throws.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        lp.topMargin = (int) (targetView.getContext().getResources().getDimensionPixelOffset(R.dimen.login_edit_margin) * interpolatedTime);
        targetView.setLayoutParams(lp);
        // At the halfway point, time 0.5, the size is 12 + 0.5 × 4 = 14 scaled pixels.
        targetView.setTextSize(12 + interpolatedTime * (16-12));
    }
}
