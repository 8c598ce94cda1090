/*
 * Checks that setIndicator sets the tab margins from dp values converted for the screen density.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReflectUtilsTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void tabMarginsAreGivenInDp() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TabLayout tabs = new TabLayout(page);
        for (int i = 0; i < 3; i++) tabs.addTab(tabs.newTab().setText("Tab " + i));
        ReflectUtils.setIndicator(page, tabs, 10, 4);
        // The tab layout's first child holds the tab views, and the margins are read from the
        // first tab.
        ViewGroup.MarginLayoutParams first = (ViewGroup.MarginLayoutParams) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).getLayoutParams();
        // xhdpi scales by 2, so the 10 and 4 passed in become 20 and 8 pixels.
        assertEquals(20, first.leftMargin);
        assertEquals(8, first.rightMargin);
    }
}
