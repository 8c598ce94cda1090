/*
 * Drives the bank picker page in its two modes, chosen by the "type" extra, with the StandIn rule
 * in place and alice01 signed in before each test. In sub-branch mode a keyword search fills the
 * list, and a tap finishes the page with the pick in its result intent. In city mode the list
 * loads with no search and groups the cities under letter headers.
 */
package app.domain.transfer;

import static app.Launcher.pumpUntil;
import static app.domain.accountsummary.AccountSummaryTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.StandIn;
import app.domain.transfer.bank.BankActivity;

@RunWith(RobolectricTestRunner.class)
public class BankPickerTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void signIn() throws Exception {
        server.signIn("alice01");
    }

    @Test
    public void searchFindsMatchingSubBranchesAndHandsThePickedOneBack() throws Exception {
        BankActivity page = Robolectric.buildActivity(BankActivity.class, new Intent().putExtra("type", "subbranch")).setup().get();
        LinearLayout list = page.findViewById(R.id.bankList);
        ((EditText) page.findViewById(R.id.keyword)).setText("harbour");
        page.findViewById(R.id.searchButton).performClick();
        // The search answers asynchronously, so the test waits for the first rows before reading
        // them; "harbour" matches both names spelled "Harbour", so matching ignores case.
        pumpUntil(() -> list.getChildCount() > 0);
        assertEquals(List.of("Example Savings Bank Harbour Road Sub-branch", "Sample City Bank Harbour Road Sub-branch"), texts(list));

        // Tapping the second match must finish the picker and carry back both the name and its
        // bank code, the pair the transfer page's pick helper relies on.
        list.getChildAt(1).performClick();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("Sample City Bank Harbour Road Sub-branch", result.getStringExtra("subbranch"));
        assertEquals("200001", result.getStringExtra("branchBankCode"));
    }

    @Test
    public void citiesComeUnderTheirPinyinLettersInOrder() throws Exception {
        BankActivity page = Robolectric.buildActivity(BankActivity.class, new Intent().putExtra("type", "city")).setup().get();
        LinearLayout list = page.findViewById(R.id.bankList);
        pumpUntil(() -> list.getChildCount() > 0);
        // Each letter header comes once, right before the cities filed under it, so both S cities
        // share one header.
        assertEquals(List.of("B", "北京", "G", "广州", "H", "杭州", "N", "南京", "S", "上海", "深圳"), texts(list));
        assertEquals(List.of("B", "G", "H", "N", "S"), texts(page.findViewById(R.id.letters)));
        assertEquals("B", ((TextView) page.findViewById(R.id.stickyHeader)).getText().toString());
    }
}
