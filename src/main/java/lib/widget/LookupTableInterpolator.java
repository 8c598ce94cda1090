/*
 * Interpolator that linearly blends between values sampled at evenly spaced inputs from 0 to 1;
 * inputs at or beyond either end return exactly 0 or 1.
 */
package lib.widget;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {
    private final float[] mValues;
    private final float mStepSize;

    /**
     * Needs at least two values; with five, the step is 0.25.
     */
    public LookupTableInterpolator(float[] values) {
        mValues = values;
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Capping at length − 2 keeps position + 1 in range. With five values and input 0.6:
        // position 2, diff 0.1, weight 0.4, result values[2] + 0.4 × (values[3] − values[2]).
        int position = Math.min((int) (input * (mValues.length - 1)),
                mValues.length - 2);
        float quantized = position * mStepSize;
        float diff = input - quantized;
        float weight = diff / mStepSize;
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
