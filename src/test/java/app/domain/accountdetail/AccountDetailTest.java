/*
 * Drives the account detail page opened from a summary row: the balance grid, a transaction
 * history filtered by a range picked in a two-step date sheet, paging with a More button, rows
 * that expand, and a fund account's holdings. openDetail from AccountSummaryTest supplies the
 * launching intent. texts() flattens the list into one string, which is compared against the
 * expected rows. The @Before signs alice01 in on the StandIn server for every test.
 */
package app.domain.accountdetail;

import static app.Launcher.pumpUntil;
import static app.domain.accountsummary.AccountSummaryTest.openDetail;
import static app.domain.accountsummary.AccountSummaryTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.R;
import app.StandIn;

/** A tall screen, so that every row of the list is laid out. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void signIn() throws Exception {
        server.signIn("alice01");
    }

    private static String rows(Activity page) {
        // The list's texts in view order, such as "[Interest (CNY), 2025-04-30, ...]", so
        // assertions compare whole rows, empty fields included.
        return texts(page.findViewById(R.id.recyclerView)).toString();
    }

    /** Picks the range from 2025-(month0+1)-day0 to 2025-(month1+1)-day1 in the date picker sheet. */
    private static void chooseRange(Activity page, int month0, int day0, int month1, int day1) {
        page.findViewById(R.id.dateRange).performClick();
        // The sheet is shown through posted work, and idling makes getLatestDialog return it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((DatePicker) sheet.findViewById(R.id.picker1)).updateDate(2025, month0, day0);
        // button2 is clicked once after each picker is set, first confirming the start date and
        // then the end date.
        sheet.findViewById(R.id.button2).performClick();
        ((DatePicker) sheet.findViewById(R.id.picker2)).updateDate(2025, month1, day1);
        sheet.findViewById(R.id.button2).performClick();
    }

    /** Taps the row at position, opening or closing its details, and lets the animation end. */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Advancing the clock by a second lets the expand or collapse animation end before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int count(Activity page) {
        // Counts the adapter's items rather than laid-out children, so rows off screen are
        // included.
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void savingsDetailShowsTheHistoryOfTheChosenRangeOnly() throws Exception {
        Activity page = Robolectric.buildActivity(AccountDetailActivity.class, openDetail("600-123456-001")).setup().get();
        ViewGroup grid = page.findViewById(R.id.textGridLayout);
        // The grid is filled once the detail call answers.
        pumpUntil(() -> grid.getChildCount() > 0);
        assertTrue(texts(grid).containsAll(List.of("Available balance", "25300.50", "Currency", "CNY")));

        // Months are zero-based for DatePicker, so (3, 1, 3, 30) picks 2025-04-01 to 2025-04-30.
        chooseRange(page, 3, 1, 3, 30);
        pumpUntil(() -> rows(page).contains("2025-04-03"));

        assertEquals("Transactions from 2025-04-01 to 2025-04-30", ((TextView) page.findViewById(R.id.dateRange)).getText().toString());
        // Three April transactions, newest first; the empty strings are empty TextViews inside
        // each row.
        assertEquals("[Interest (CNY), 2025-04-30, +12.45, Quarterly interest, , Transfer (CNY), 2025-04-15, -1500.00, To: Bob Wang, , "
                + "Rent share, , Salary (CNY), 2025-04-03, +8000.00, From: Example Trading Co., , Ref: PAY0403, ]", rows(page));
        // Three rows fit on one page, so no More button is shown.
        assertFalse(page.findViewById(R.id.moreButton).isShown());

        // March to May holds all seven, three to a page, newest first.
        View more = page.findViewById(R.id.moreButton);
        // (2, 1, 4, 31) is 2025-03-01 to 2025-05-31.
        chooseRange(page, 2, 1, 4, 31);
        pumpUntil(more::isShown);
        assertTrue(rows(page).startsWith("[Transfer (CNY), 2025-05-20"));
        assertEquals(3, count(page));
        more.performClick();
        // One More click brings the second page of three, giving 3 + 3 = 6.
        pumpUntil(() -> count(page) == 6);
        // The second row opened and closed again and the first left open; the next page binds the rows anew.
        RecyclerView list = page.findViewById(R.id.recyclerView);
        tap(list, 1);
        tap(list, 1);
        tap(list, 0);
        more.performClick();
        // The third page holds only the seventh transaction, and the button hides once nothing is
        // left.
        pumpUntil(() -> !more.isShown());
        assertEquals(7, count(page));
        assertTrue(rows(page).contains("2025-03-05"));
        View details = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container);
        // Row 0's details must still be open and laid out with height after the rebind.
        assertTrue(details.isShown() && details.getHeight() > 0);
    }

    @Test
    public void fundDetailPagesItsHoldings() throws Exception {
        Activity page = Robolectric.buildActivity(AccountDetailActivity.class, openDetail("600-123456-004")).setup().get();
        View more = page.findViewById(R.id.moreButton);
        pumpUntil(() -> more.isShown());
        assertEquals(3, count(page));
        assertTrue(rows(page).startsWith("[Example Growth Fund, 12345.00, Market value, Sample Bond Fund, 5256.00"));
        // A holding's fund code shows only after its row is opened.
        assertFalse(rows(page).contains("F00101"));

        // A holding opens its grid when clicked.
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        pumpUntil(() -> rows(page).contains("F00101"));
        assertTrue(rows(page).contains("Fund code, F00101, Currency, CNY, Current holdings, 10000.00, Available holdings, 10000.00, "
                + "NAV, 1.2345, NAV date, 2025-06-30, Floating P/L ratio, 12.23%"));

        // The next page comes while a second holding's grid is still opening.
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        more.performClick();
        // Sleeping lets real time pass for the server's answer while idle() runs the work posted
        // to the main looper; the loop ends after 500 rounds (about 5 s) or once a fourth row
        // appears.
        for (int i = 0; i < 500 && count(page) < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pumpUntil(() -> rows(page).contains("Example Balanced Fund") && rows(page).contains("F00102"));
        assertTrue(rows(page).contains("Fund code, F00102"));
        assertEquals(4, count(page));
        assertFalse(more.isShown());
        // A fund account has no date range to choose.
        assertFalse(page.findViewById(R.id.dateRange).isShown());
    }

    @Test
    public void detailOfAnAccountNotTheCustomersShowsTheFailure() throws Exception {
        // The intent is taken while alice01 still owns the session, because reaching the row needs
        // her summary.
        Intent intent = openDetail("600-123456-001");
        // Every session now belongs to david02, so the requested account is not the signed-in
        // customer's.
        server.sessions.replaceAll((session, userId) -> "david02");
        Activity page = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals("No such account", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // On failure the grid is left empty.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.textGridLayout)).getChildCount());
    }
}
