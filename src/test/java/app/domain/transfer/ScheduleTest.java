/*
 * Checks the scheduled-transfer list and its detail page for alice01, whose data holds two
 * schedules: a CNY payment to a saved payee and a USD transfer between her own accounts. Rows are
 * RecyclerView items whose text views row() reads in order. openFirst waits for both rows, taps
 * the first and builds the detail page from the intent that tap started. Deletion is checked both
 * on screen and in server.data, and failures are raised by changing that data or stopping the
 * server while the detail page is open.
 */
package app.domain.transfer;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.StandIn;
import app.domain.transfer.schedule.ScheduleActivity;
import app.domain.transfer.scheduledetail.ScheduleDetailActivity;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void signIn() throws Exception {
        server.signIn("alice01");
    }

    private static RecyclerView list(ScheduleActivity page) {
        return page.findViewById(R.id.recyclerView);
    }

    /** A row's texts, one per line. */
    private static String row(View row) {
        List<String> texts = new ArrayList<>();
        // Every child of the row is cast to TextView, so a row holding any other view type would
        // throw ClassCastException here; an empty text still takes its own line.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) texts.add(((TextView) ((ViewGroup) row).getChildAt(i)).getText().toString());
        return String.join("\n", texts);
    }

    private ScheduleDetailActivity openFirst(ScheduleActivity page) throws Exception {
        // Both seeded rows must be bound before the tap, or getChildAt(0) could return null.
        pumpUntil(() -> list(page).getChildCount() == 2);
        list(page).getChildAt(0).performClick();
        return Robolectric.buildActivity(ScheduleDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    private static String dialogText() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void listsSeededPaymentAndOwnTransfer() throws Exception {
        ScheduleActivity page = Robolectric.buildActivity(ScheduleActivity.class, new Intent()).setup().get();
        pumpUntil(() -> list(page).getChildCount() == 2);
        // The payment row leaves its fourth text empty, where the own transfer shows the credit
        // account.
        assertEquals("From my account\nBob Wang\n SAV, account ending 0001\n\nAmount (CNY)\n500.00", row(list(page).getChildAt(0)));
        assertEquals("From my account\nTo my account at this bank\nThis bank, account ending 0002\nThis bank, account ending 0001\nAmount (USD)\n100.00",
                row(list(page).getChildAt(1)));
    }

    @Test
    public void paymentScrolledBackIntoATransfersRowShowsNoCreditAccount() throws Exception {
        List<BankServer.Scheduled> scheduled = server.data.customers.get(0).scheduledTransfers;
        // Twelve more copies of the own transfer make 14 rows, enough that scrolling pushes rows
        // off screen and the list reuses their views.
        for (int i = 0; i < 12; i++) scheduled.add(scheduled.get(1));
        ScheduleActivity page = Robolectric.buildActivity(ScheduleActivity.class, new Intent()).setup().get();
        pumpUntil(() -> list(page).getChildCount() > 0);
        // Scrolling far past the end and back puts the payment row into a view that last showed a
        // transfer, so a leftover credit account would show up in its fourth text.
        list(page).scrollBy(0, 100000);
        list(page).scrollBy(0, -100000);
        assertEquals("From my account\nBob Wang\n SAV, account ending 0001\n\nAmount (CNY)\n500.00",
                row(list(page).findViewHolderForAdapterPosition(0).itemView));
    }

    @Test
    public void deletedScheduleLeavesListAndBank() throws Exception {
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class, new Intent()).setup();
        ScheduleDetailActivity detail = openFirst(controller.get());
        assertEquals("123456600001 SAV\n6222000011112222 Bob Wang\nCNY 500.00\n2025-07-01",
                ((TextView) detail.findViewById(R.id.scheduleText)).getText().toString());

        detail.findViewById(R.id.deleteButton).performClick();
        pumpUntil(detail::isFinishing);
        // Resuming the list page makes it load again; afterwards only the USD transfer, id S3,
        // remains on screen and in the data.
        controller.pause().resume();
        pumpUntil(() -> list(controller.get()).getChildCount() == 1);
        assertEquals("100.00", ((TextView) list(controller.get()).getChildAt(0).findViewById(R.id.text6)).getText().toString());
        assertEquals(List.of("S3"), server.data.customers.get(0).scheduledTransfers.stream().map(s -> s.id).toList());
    }

    @Test
    public void failedDeleteKeepsDetailAndTellsWhy() throws Exception {
        ScheduleDetailActivity detail = openFirst(Robolectric.buildActivity(ScheduleActivity.class, new Intent()).setup().get());
        // Removing the first schedule from the data after the detail page opened makes the delete
        // refer to one the server no longer has.
        server.data.customers.get(0).scheduledTransfers.remove(0);
        detail.findViewById(R.id.deleteButton).performClick();
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("This scheduled transfer no longer exists", dialogText());

        ShadowDialog.getLatestDialog().dismiss();
        // With the server stopped, the second delete fails on the network instead, and the error
        // arrives as a page started for result with a "message" extra.
        server.stop();
        detail.findViewById(R.id.deleteButton).performClick();
        // A one-slot array holds the message because the lambda below cannot assign a local
        // variable; each poll takes the next started intent, so the first one that carries a
        // message is kept.
        String[] shown = {null};
        pumpUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
            if (next != null) shown[0] = next.intent.getStringExtra("message");
            return shown[0] != null;
        });
        assertEquals("ERROR_NETWORK_ERROR", shown[0]);
        assertFalse(detail.isFinishing());
    }
}
