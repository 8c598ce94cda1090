/*
 * Opens time deposits through TimeDepositActivity and checks the server's data, the page's dialogs
 * and the account summary. Each test starts logged in with the account cache marked for refresh,
 * then signs in a customer. enter fills the amount and goes on from the first step, confirm also
 * presses the confirm button once it shows, and dialogMessage reads the shown alert. The tests
 * cover a successful deposit, an amount above the balance, an empty amount and a customer stopped
 * at the FATCA check.
 */
package app.domain.opentd;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.StandIn;
import app.common.AccountManager;
import app.common.LoginManager;
import app.domain.accountsummary.AccountSummaryDataBean;
import app.domain.opentd.timedeposit.TimeDepositActivity;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class TimeDepositTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void start() throws Exception {
        LoginManager.INSTANCE.setLogin(true);
        AccountManager.INSTANCE.needRefresh();
    }

    /**
     * Searches the customers with this user id and returns null when none of their accounts has
     * this number.
     */
    private BankServer.Account account(String userId, String number) {
        for (BankServer.Customer c : server.data.customers)
            if (c.userId.equals(userId)) for (BankServer.Account a : c.accounts) if (a.number.equals(number)) return a;
        return null;
    }

    /** Opens the page, enters amount on its first funding account and goes on from the FATCA check. */
    private static Activity enter(String amount) throws InterruptedException {
        Activity page = Robolectric.buildActivity(TimeDepositActivity.class).setup().get();
        // The amount is typed only after the term spinner has its adapter.
        pumpUntil(() -> page.findViewById(R.id.termSpinner) != null
                && ((android.widget.Spinner) page.findViewById(R.id.termSpinner)).getAdapter() != null);
        ((EditText) page.findViewById(R.id.amountInput)).setText(amount);
        page.findViewById(R.id.nextButton).performClick();
        return page;
    }

    private static Activity confirm(String amount) throws InterruptedException {
        Activity page = enter(amount);
        pumpUntil(() -> page.findViewById(R.id.confirmButton).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.confirmButton).performClick();
        return page;
    }

    private static String dialogMessage() throws InterruptedException {
        // Pumps until a dialog is both present and showing, so a dialog that exists but is not
        // showing does not end the wait.
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void openedDepositDebitsItsFundingAccountAndShowsInTheSummary() throws Exception {
        server.signIn("alice01");
        Activity page = confirm("1000");
        TextView success = page.findViewById(R.id.successText);
        pumpUntil(() -> success.getText().length() > 0);
        // 25300.5 less the 1000 deposited gives 24300.5.
        assertEquals(24300.5, account("alice01", "123456600001").balance, 0.001);
        assertTrue(((TextView) page.findViewById(R.id.ratesText)).getText().toString().contains("12M 1.75%"));

        List<String> deposits = new ArrayList<>();
        // Loads the summary and gathers each time deposit as "number balance". The callback's
        // return value is not used, so it returns null.
        AccountManager.INSTANCE.getAccountSummary((ok, bean, msg) -> {
            for (AccountSummaryDataBean.AccountBean a : bean.getResult().getTimeDepositList())
                deposits.add(a.getAccountNumber() + " " + a.getAccountBalance());
            return null;
        }, true);
        // Pumps until the callback has added at least one deposit.
        pumpUntil(() -> !deposits.isEmpty());
        String opened = success.getText().toString().split(" ")[1];
        // The second word of the success text is the new deposit number, and its entry must show a
        // 1000.00 balance.
        assertTrue(deposits.contains(opened + " 1000.00"));
        assertTrue(success.getText().toString().endsWith("from 123456600001"));
    }

    @Test
    public void amountAboveTheBalanceIsRefusedAndEndsTheLoading() throws Exception {
        server.signIn("alice01");
        // 30000 is above the 25300.5 balance, so the request is refused.
        Activity page = confirm("30000");
        assertEquals("The amount is above the account's balance", dialogMessage());
        // No mask view is left on the window, which shows the loading ended after the refusal.
        assertNull(page.getWindow().getDecorView().findViewById(R.id.mask));
        assertEquals(25300.5, account("alice01", "123456600001").balance, 0.001);
        // The balance is unchanged and the first customer has four accounts, so no deposit was
        // opened.
        assertEquals(4, server.data.customers.get(0).accounts.size());
    }

    @Test
    public void emptyAmountIsRefusedByTheBankAndDebitsNothing() throws Exception {
        server.signIn("alice01");
        // Only enter is used, because the refusal comes before the confirm step, and that step
        // stays hidden.
        Activity page = enter("");
        assertEquals("Enter a deposit amount above zero", dialogMessage());
        assertEquals(View.GONE, page.findViewById(R.id.confirmButton).getVisibility());
        assertEquals(25300.5, account("alice01", "123456600001").balance, 0.001);
    }

    @Test
    public void fatcaBlockedCustomerGoesNoFurtherThanTheCheck() throws Exception {
        server.signIn("david02");
        Activity page = enter("100");
        // david02 is refused at the check with a message and never reaches the confirm step.
        assertTrue(dialogMessage().startsWith("A deposit can't be opened online"));
        assertEquals(View.GONE, page.findViewById(R.id.confirmButton).getVisibility());
    }
}
