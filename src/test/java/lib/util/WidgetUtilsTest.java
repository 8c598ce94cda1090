/*
 * Robolectric test checking three things. Adding the loading view to a FrameLayout returns true
 * and inserts a view with id mask, coloured with mask_color, which removal takes out again. A
 * LinearLayout is refused with false and gains no child.
 */
package lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetUtilsTest {

    @Test
    public void loadingViewCoversFrameLayoutsOnly() {
        Application context = RuntimeEnvironment.getApplication();
        FrameLayout frame = new FrameLayout(context);

        assertTrue(WidgetUtils.addLoadingView(frame));
        View loading = frame.findViewById(lib.widget.R.id.mask);
        // The cast assumes the mask background is a ColorDrawable; any other drawable type would
        // throw here.
        assertEquals(context.getColor(lib.widget.R.color.mask_color), ((ColorDrawable) loading.getBackground()).getColor());
        WidgetUtils.removeLoadingView(frame);
        assertNull(frame.findViewById(lib.widget.R.id.mask));

        LinearLayout linear = new LinearLayout(context);
        assertFalse(WidgetUtils.addLoadingView(linear));
        // Checks that the refused add left nothing behind in the container.
        assertEquals(0, linear.getChildCount());
    }
}
