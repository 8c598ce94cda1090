/*
 * Reverses the enter animation: over 300 ms at constant speed, the label's top margin shrinks from
 * login_edit_margin to zero and its text shrinks from 16 to 12.
 */
package lib.view.animation;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.widget.R;

public class HintExitAnimation extends Animation {
    private TextView targetView;
    public HintExitAnimation(TextView view){
        this.targetView = view;
        setInterpolator(new LinearInterpolator());
        setDuration(300);
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The view must sit in a FrameLayout, or this cast throws.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        // The margin is recomputed from the resource each frame; at time 0.25 it is three quarters
        // of the dimension, truncated to whole pixels.
        lp.topMargin = (int) ((1 - interpolatedTime) * targetView.getContext().getResources().getDimensionPixelOffset(R.dimen.login_edit_margin));
        targetView.setLayoutParams(lp);
        targetView.setTextSize(16 - interpolatedTime * (16-12));
    }
}
