/*
 * Opens the date dialog and the wheel dialog on a bare activity and confirms each one before any
 * pick, collecting whatever they hand on in picked.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import kotlin.Unit;

/** The date and wheel dialogs, confirmed at once without a pick, hand on what they show selected. */
@RunWith(RobolectricTestRunner.class)
public class ActivityExtTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own page and an empty
     * picked list.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picked = new ArrayList<>();

    @Test
    public void dateDialogConfirmedAtOnceGivesTheDateItOpensOn() {
        ActivityExtKt.showCalendarSelectedDialog(page, picked::add, 2026, 0, 1, 2026, 11, 31, "Transfer date", "2026-03-15");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The header shows the year and month of the initial date string, and confirming at once
        // hands on that full date in the same style.
        assertEquals("2026年03月", ((TextView) dialog.findViewById(R.id.dateText)).getText().toString());
        dialog.findViewById(R.id.confirmBtn2).performClick();
        assertEquals(Arrays.asList("2026年03月15日"), picked);
    }

    @Test
    public void wheelDialogConfirmedAtOnceGivesTheFirstItem() {
        // The wheel callback is a Kotlin function returning Unit, so the Java lambda returns
        // Unit.INSTANCE.
        ActivityExtKt.showWheelDialog(page, Arrays.asList("3 months", "6 months"), item -> { picked.add(item); return Unit.INSTANCE; });
        ShadowDialog.getLatestDialog().findViewById(R.id.okText).performClick();
        assertEquals(Arrays.asList("3 months"), picked);
    }
}
