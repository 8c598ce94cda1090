/*
 * Opens and withdraws time deposits through the app pages and checks the result in the data held
 * by the server rule. Before each test alice01 is signed in and the account cache is marked for
 * refresh. account looks up an account of the first customer by number and returns null once it is
 * gone. One test opens a new deposit and withdraws it, another withdraws a deposit the data
 * already holds for david02 before it matures, and the last only opens the change-of-maturity
 * page.
 */
package app.domain.opentd;

import static app.Launcher.pumpUntil;
import static app.domain.accountsummary.AccountSummaryTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import app.R;
import app.StandIn;
import app.common.AccountManager;
import app.domain.accountdetail.AccountDetailActivity;
import app.domain.opentd.changematurity.ChangeMaturityActivity;
import app.domain.opentd.earlywithdraw.EarlyWithDrawActivity;
import app.domain.opentd.timedeposit.TimeDepositActivity;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class EarlyWithDrawTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void signIn() throws Exception {
        server.signIn("alice01");
        AccountManager.INSTANCE.needRefresh();
    }

    private BankServer.Account account(String number) {
        // Only the first customer in the data is searched, and these tests use it for alice01's
        // accounts.
        for (BankServer.Account a : server.data.customers.get(0).accounts) if (a.number.equals(number)) return a;
        return null;
    }

    @Test
    public void earlyWithdrawalClosesTheDepositAndCreditsTheSettlementAccount() throws Exception {
        // Opens a 2000 deposit: wait for the term spinner's adapter, enter the amount, go on, then
        // confirm once the button shows.
        android.app.Activity open = Robolectric.buildActivity(TimeDepositActivity.class).setup().get();
        pumpUntil(() -> ((Spinner) open.findViewById(R.id.termSpinner)).getAdapter() != null);
        ((EditText) open.findViewById(R.id.amountInput)).setText("2000");
        open.findViewById(R.id.nextButton).performClick();
        pumpUntil(() -> open.findViewById(R.id.confirmButton).getVisibility() == View.VISIBLE);
        open.findViewById(R.id.confirmButton).performClick();
        TextView opened = open.findViewById(R.id.successText);
        pumpUntil(() -> opened.getText().length() > 0);
        // The second word of the success text is the new deposit number, as the later message
        // "Deposit <number> withdrawn" shows.
        String number = opened.getText().toString().split(" ")[1];
        // 25300.5 in the funding account less 2000 leaves 23300.5.
        assertEquals(23300.5, account("123456600001").balance, 0.001);

        // Reorders the number into the dashed form the detail page is opened with: characters 6 to
        // 8, then 0 to 5, then the rest. For example, 123456600001 becomes 600-123456-001.
        String formatted = number.substring(6, 9) + "-" + number.substring(0, 6) + "-" + number.substring(9);
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, openDetail(formatted)).setup().get();
        detail.navigationToEarlyWithdrawal();
        // The intent the detail page started is read from its shadow and used to build the
        // withdrawal page.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        EarlyWithDrawActivity page = Robolectric.buildActivity(EarlyWithDrawActivity.class, intent).setup().get();
        pumpUntil(() -> page.findViewById(R.id.confirmButton).getVisibility() == View.VISIBLE);
        pumpUntil(() -> ((TextView) page.findViewById(R.id.settlementText)).getText().length() > 0);
        // The settlement account is shown in the dashed form of the funding account 123456600001.
        assertEquals("600-123456-001", ((TextView) page.findViewById(R.id.settlementText)).getText().toString());
        page.findViewById(R.id.confirmButton).performClick();
        TextView done = page.findViewById(R.id.successText);
        pumpUntil(() -> done.getText().length() > 0);

        assertEquals("Deposit " + number + " withdrawn: 2000.00 CNY paid to 123456600001", done.getText().toString());
        // The 2000 is paid back, so the balance returns to 25300.5, and the deposit account no
        // longer exists.
        assertEquals(25300.5, account("123456600001").balance, 0.001);
        assertNull(account(number));
    }

    @Test
    public void seededDepositShowsInTheSummaryAndIsWithdrawnBeforeMaturityToTheDemandAccount() throws Exception {
        // Signs in as david02 on top of the alice01 sign-in done in signIn.
        server.signIn("david02");
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, openDetail("600-765432-005")).setup().get();
        detail.navigationToEarlyWithdrawal();
        EarlyWithDrawActivity page = Robolectric.buildActivity(EarlyWithDrawActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView figures = page.findViewById(R.id.figuresText), settlement = page.findViewById(R.id.settlementText);
        pumpUntil(() -> figures.getText().length() > 0 && settlement.getText().length() > 0);
        // Keeps only the text between "maturing " and the closing parenthesis. That text must
        // parse as an ISO date later than today, which makes the withdrawal early.
        String maturity = figures.getText().toString().replaceAll(".*maturing (.*)\\)", "$1");
        assertTrue(LocalDate.parse(maturity).isAfter(LocalDate.now()));
        assertEquals("600-765432-001", settlement.getText().toString());
        page.findViewById(R.id.confirmButton).performClick();
        TextView done = page.findViewById(R.id.successText);
        pumpUntil(() -> done.getText().length() > 0);

        // The words of the message are "Deposit", the number, "withdrawn:" and the amount, so
        // index 3 is the amount paid.
        String paid = done.getText().toString().split(" ")[3];
        assertEquals("Deposit 765432600005 withdrawn: " + paid + " CNY paid to 765432600001", done.getText().toString());
        BankServer.Customer david = server.customer("david02");
        // The demand account's balance must be 8800 plus the amount paid, within half a cent, and
        // David must have no time deposits left.
        assertEquals(8800 + Double.parseDouble(paid), david.accounts.get(0).balance, 0.005);
        assertTrue(david.timeDeposits.isEmpty());
    }

    @Test
    public void changeOfMaturityOpensFromTheDepositDetail() throws Exception {
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, openDetail("600-123456-003")).setup().get();
        detail.findViewById(R.id.changeMaturityButton).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeMaturityActivity.class.getName(), intent.getComponent().getClassName());
        // setup() only has to complete without throwing; nothing else is checked.
        Robolectric.buildActivity(ChangeMaturityActivity.class, intent).setup();
    }
}
