/*
 * Covers the account summary that the first home item opens, and holds navigation helpers that
 * other tests reuse. texts flattens a view tree into its strings, openSummary returns a summary
 * page built the way home opens it, and openDetail returns the intent that a summary row starts.
 * The @Before signs alice01 in on the StandIn server.
 */
package app.domain.accountsummary;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.StandIn;
import app.domain.accountdetail.AccountDetailActivity;
import app.domain.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountSummaryTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void signIn() throws Exception {
        server.signIn("alice01");
    }

    /**
     * Walks the tree depth-first, each TextView's text before its children's texts, so the order
     * matches the screen's nesting; Buttons are TextViews, so their labels count too.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** The summary as the home page opens it. */
    public static Activity openSummary() throws InterruptedException {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the list exists and holds at least one item to click.
        pumpUntil(() -> home.findViewById(R.id.homeList) != null && ((ViewGroup) home.findViewById(R.id.homeList)).getChildCount() > 0);
        ((ViewGroup) home.findViewById(R.id.homeList)).getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails early if the first home item opens something other than the summary.
        assertEquals(AccountSummaryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccountSummaryActivity.class, intent).setup().get();
    }

    /** The detail that the summary's row of the account numbered formattedNumber opens. */
    public static Intent openDetail(String formattedNumber) throws InterruptedException {
        Activity summary = openSummary();
        LinearLayout list = summary.findViewById(R.id.accountList);
        pumpUntil(() -> list.getChildCount() > 1);
        // Starts at 1, skipping the first child, which holds the total text; any row whose texts
        // contain the number is clicked, and if none does, no intent is recorded.
        for (int i = 1; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).toString().contains(formattedNumber)) list.getChildAt(i).performClick();
        Intent intent = shadowOf(summary).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void summaryListsTheAccountsByTypeWithTheDemandTotal() throws Exception {
        Activity summary = openSummary();
        TextView total = summary.findViewById(R.id.totalText);
        pumpUntil(() -> total.getText().length() > 0);

        // SDA 25,300.50 CNY and DDA 1,200.00 USD at 7.1: the time deposit and the funds are not demand deposits.
        assertEquals("Demand deposits in total: CNY 33,820.50", total.getText().toString());
        List<String> rows = texts(summary.findViewById(R.id.accountList));
        // Each heading is an entry of its own, and each account gives two: type with number, then
        // currency with balance.
        assertEquals(List.of("Demand deposits in total: CNY 33,820.50",
                "Demand deposits", "SAV 600-123456-001", "CNY 25300.50", "CUR 600-123456-002", "USD 1200.00",
                "Time deposits", "TMD 600-123456-003", "CNY 50000.00",
                "Funds", "FND 600-123456-004", "CNY 40563.80"), rows);
    }
}
