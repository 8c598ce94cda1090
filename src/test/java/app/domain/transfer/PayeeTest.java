/*
 * Exercises the payee list and payee detail pages for alice01. The list fetches saved payees a
 * page at a time through its more button. The detail page is opened for result from a row and
 * deletes the payee. Its result is handed back to the list by hand with receiveResult, and after a
 * pause and resume the test checks both the list and server.data.
 */
package app.domain.transfer;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.StandIn;
import app.domain.transfer.payee.PayeeActivity;
import app.domain.transfer.payeedetail.PayeeDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class PayeeTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void signIn() throws Exception {
        server.signIn("alice01");
    }

    /**
     * The list the paged payees land in, kept apart from the own-payee list.
     */
    private static LinearLayout others(Activity page) {
        return page.findViewById(R.id.otherPayeeList);
    }

    @Test
    public void listsSeededPayeesOverTwoPagesThenNoMore() throws Exception {
        PayeeActivity page = Robolectric.buildActivity(PayeeActivity.class, new Intent()).setup().get();
        // One row after the first load and two after one more tap: each page holds a single payee
        // here.
        pumpUntil(() -> others(page).getChildCount() == 1);
        page.findViewById(R.id.moreButton).performClick();
        pumpUntil(() -> others(page).getChildCount() == 2);
        assertEquals("Bob Wang 6222000011112222", ((TextView) others(page).getChildAt(0)).getText().toString());
        assertEquals("Carol Li 6217000033334444", ((TextView) others(page).getChildAt(1)).getText().toString());

        page.findViewById(R.id.moreButton).performClick();
        // With both payees shown, a further tap brings up a dialog instead of rows, and the count
        // stays at two.
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, others(page).getChildCount());
    }

    @Test
    public void deletedPayeeLeavesListAndBank() throws Exception {
        ActivityController<PayeeActivity> controller = Robolectric.buildActivity(PayeeActivity.class, new Intent()).setup();
        PayeeActivity page = controller.get();
        pumpUntil(() -> others(page).getChildCount() == 1);
        others(page).getChildAt(0).performClick();
        Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
        PayeeDetailActivity detail = Robolectric.buildActivity(PayeeDetailActivity.class, opened).setup().get();
        assertEquals("Bob Wang\n6222000011112222\nExample Savings Bank",
                ((TextView) detail.findViewById(R.id.payeeText)).getText().toString());

        detail.findViewById(R.id.deleteButton).performClick();
        pumpUntil(detail::isFinishing);
        // The detail page was built apart from the list, so its result is passed back by hand
        // before the list resumes.
        shadowOf(page).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        controller.pause().resume();
        assertEquals(0, others(page).getChildCount());
        // The payee with id P1 is gone from the first customer's saved payees, so the delete
        // reached the data and not just the screen.
        assertNull(server.data.customers.get(0).payees.stream().filter(p -> p.id.equals("P1")).findAny().orElse(null));
    }
}
