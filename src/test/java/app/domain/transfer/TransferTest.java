/*
 * Runs transfers end to end through the transfer page and the bank picker, with david02 signed in,
 * and reads the outcomes from balances and records in server.data. confirm() waits for the payer
 * list, types the amount and presses continue, then waits for either the confirm step or a result
 * message. submit() confirms and enters the SMS code held in server.smsCodes for the user. pick()
 * opens the picker from one of the page's fields, taps an entry and hands the result back by hand.
 * The tests cover own-name, third-party, other-bank and dated repeating transfers.
 */
package app.domain.transfer;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.R;
import app.StandIn;
import app.domain.transfer.bank.BankActivity;
import app.domain.transfer.payee.PayeeActivity;
import app.domain.transfer.schedule.ScheduleActivity;
import app.domain.transfer.transfer.TransferActivity;
import app.repository.service.PayeeEntity;
import app.repository.service.PayeeItem;
import bank.BankServer;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void signIn() throws Exception {
        server.signIn("david02");
    }

    /**
     * Looks the account up by user and number across all customers, so the same number under
     * another user doesn't match; an account that isn't found fails the test with the number as
     * its message.
     */
    private double balance(String userId, String number) {
        for (BankServer.Customer c : server.data.customers)
            if (c.userId.equals(userId)) for (BankServer.Account a : c.accounts) if (a.number.equals(number)) return a.balance;
        throw new AssertionError(number);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The transfer page with its payer list loaded and amount entered, continued to the confirm step. */
    private static Activity confirm(Intent intent, String amount) throws Exception {
        return confirm(Robolectric.buildActivity(TransferActivity.class, intent).setup().get(), amount);
    }

    private static Activity confirm(Activity page, String amount) throws Exception {
        pumpUntil(() -> ((Spinner) page.findViewById(R.id.payerSpinner)).getAdapter() != null);
        ((EditText) page.findViewById(R.id.amountInput)).setText(amount);
        page.findViewById(R.id.continueButton).performClick();
        // Waits for either outcome: an accepted amount reveals the confirm button, and a refused
        // one writes the result text. Waiting only for the button would hang whenever the amount
        // is refused.
        pumpUntil(() -> page.findViewById(R.id.confirmButton).isShown() || !text(page, R.id.resultText).isEmpty());
        return page;
    }

    /** Confirms the transfer, enters the SMS code the stand-in sent userId and submits it. */
    private void submit(Activity page, String userId) throws Exception {
        page.findViewById(R.id.confirmButton).performClick();
        // submit waits for smsGroup, so it suits only transfers that ask for a code; the own-name
        // test confirms directly instead.
        pumpUntil(() -> page.findViewById(R.id.smsGroup).isShown());
        ((EditText) page.findViewById(R.id.smsInput)).setText(server.smsCodes.get(userId));
        page.findViewById(R.id.smsButton).performClick();
        pumpUntil(() -> !text(page, R.id.resultText).isEmpty());
    }

    /** Taps the transfer page's field, picks the entry named name in the bank picker it opens (searching keyword
     * first, if any), and hands the pick back to the page. */
    private static void pick(ActivityController<TransferActivity> controller, int field, String keyword, String name) throws Exception {
        Activity page = controller.get();
        page.findViewById(field).performClick();
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        BankActivity picker = Robolectric.buildActivity(BankActivity.class, intent).setup().get();
        if (keyword != null) {
            ((EditText) picker.findViewById(R.id.keyword)).setText(keyword);
            picker.findViewById(R.id.searchButton).performClick();
        }
        LinearLayout list = picker.findViewById(R.id.bankList);
        pumpUntil(() -> list.getChildCount() > 0);
        // Clicks each row whose text equals name. The picker's result intent is then fed to the
        // transfer page through receiveResult and the page is paused and resumed, because the
        // separately built activities are not linked.
        for (int i = 0; i < list.getChildCount(); i++) if (name.equals(((TextView) list.getChildAt(i)).getText().toString())) list.getChildAt(i).performClick();
        shadowOf(page).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        controller.pause().resume();
    }

    private Activity thirdParty(String amount) throws Exception {
        // customers.get(1) is david02, whose first saved payee holds an account of alice01; the
        // template fills the transfer page with that payee.
        BankServer.Payee p = server.data.customers.get(1).payees.get(0);
        return confirm(new Intent().putExtra("template", new PayeeEntity(p.id, "I", "Y", p.name, p.accountNumber, p.bankName, p.currency)), amount);
    }

    @Test
    public void ownNameTransferFromThePayeePageMovesTheAmountBetweenTheTwoBalances() throws Exception {
        PayeeActivity payees = Robolectric.buildActivity(PayeeActivity.class, new Intent()).setup().get();
        LinearLayout own = payees.findViewById(R.id.ownPayeeList);
        pumpUntil(() -> own.getChildCount() == 2);
        own.getChildAt(1).performClick();
        Intent opened = shadowOf(payees).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), opened.getComponent().getClassName());

        // For an own-name transfer the payer spinner offers a single account and the name field
        // stays hidden.
        Activity page = confirm(opened, "300");
        assertEquals(1, ((Spinner) page.findViewById(R.id.payerSpinner)).getCount());
        assertFalse(page.findViewById(R.id.nameInput).isShown());
        page.findViewById(R.id.confirmButton).performClick();
        pumpUntil(() -> !text(page, R.id.resultText).isEmpty());

        assertTrue(text(page, R.id.resultText).startsWith("300.00 CNY to David Zhou"));
        // No SMS step is needed here: 300 leaves the 8800 account at 8500 and lifts the other from
        // 2000 to 2300.
        assertEquals(8500, balance("david02", "765432600001"), 0.001);
        assertEquals(2300, balance("david02", "765432600002"), 0.001);
    }

    @Test
    public void thirdPartyTransferAsksForTheSmsCodeRefusesAWrongOneInWordsAndConfirmsAgainAfresh() throws Exception {
        Activity page = thirdParty("100");
        assertTrue(text(page, R.id.confirmText).contains("Alice Chen 600-123456-001"));
        page.findViewById(R.id.confirmButton).performClick();
        pumpUntil(() -> page.findViewById(R.id.smsGroup).isShown());
        assertTrue(server.smsCodes.containsKey("david02"));
        // The submit button starts disabled while no code has been typed.
        assertFalse(page.findViewById(R.id.smsButton).isEnabled());

        String code = server.smsCodes.get("david02");
        ((EditText) page.findViewById(R.id.smsInput)).setText(code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.smsButton).performClick();
        pumpUntil(() -> !text(page, R.id.resultText).isEmpty());
        assertEquals("The transfer failed: The SMS code is incorrect, please try again", text(page, R.id.resultText));
        // A refused code moves nothing: the payer account still holds 8800.
        assertEquals(8800, balance("david02", "765432600001"), 0.001);

        // Continuing again clears the failed result and returns to the confirm step; the code is
        // read afresh after the second confirm rather than reused.
        page.findViewById(R.id.continueButton).performClick();
        pumpUntil(() -> page.findViewById(R.id.confirmButton).isShown());
        assertEquals("", text(page, R.id.resultText));
        page.findViewById(R.id.confirmButton).performClick();
        pumpUntil(() -> page.findViewById(R.id.smsGroup).isShown());
        ((EditText) page.findViewById(R.id.smsInput)).setText(server.smsCodes.get("david02"));
        page.findViewById(R.id.smsButton).performClick();
        pumpUntil(() -> text(page, R.id.resultText).startsWith("100.00"));
        assertEquals(8700, balance("david02", "765432600001"), 0.001);
        // 100 takes the payer from 8800 to 8700 and lifts alice01's account from 25300.5 to
        // 25400.5.
        assertEquals(25400.5, balance("alice01", "123456600001"), 0.001);
    }

    @Test
    public void amountThatVerifyAmountRefusesIsStoppedBeforeAnyRequest() throws Exception {
        Activity page = thirdParty("8800.01");
        // 8800.01 is one cent above the 8800 balance, so continue is disabled, the mistake text
        // shows and no confirm text is built.
        assertFalse(page.findViewById(R.id.continueButton).isEnabled());
        assertEquals(page.getString(R.string.text_transfer_mistake), text(page, R.id.resultText));
        assertEquals("", text(page, R.id.confirmText));
    }
    @Test
    public void otherBankTransferToATypedInPayeePicksBankCityAndSubBranchThroughThePicker() throws Exception {
        ActivityController<TransferActivity> controller = Robolectric.buildActivity(TransferActivity.class, new Intent()).setup();
        Activity page = controller.get();
        ((RadioButton) page.findViewById(R.id.typeOther)).setChecked(true);
        // Bank, then city, then sub-branch are picked in turn, the last one through a keyword
        // search.
        pick(controller, R.id.bankText, null, "Sample City Bank");
        pick(controller, R.id.cityText, null, "上海");
        pick(controller, R.id.subbranchText, "harbour", "Sample City Bank Harbour Road Sub-branch");
        assertEquals("Sample City Bank", text(page, R.id.bankText));
        assertEquals("上海", text(page, R.id.cityText));
        assertEquals("Sample City Bank Harbour Road Sub-branch", text(page, R.id.subbranchText));

        ((EditText) page.findViewById(R.id.nameInput)).setText("Dan Sun");
        ((EditText) page.findViewById(R.id.accountInput)).setText("6217000055556666");
        submit(confirm(page, "40"), "david02");
        assertTrue(text(page, R.id.resultText).startsWith("40.00 CNY to Dan Sun"));
        assertEquals(8760, balance("david02", "765432600001"), 0.001);
        // 40 takes 8800 to 8760, and the recorded clear code is the picked sub-branch's bank code
        // 200001, the same value the picker hands back in BankPickerTest.
        assertEquals("200001", server.cleared.get(0).get("clearCode"));
    }

    @Test
    public void otherBankTransferToASavedPayeeKeepsTheClearCodeOfThePayeesBankThroughACityPick() throws Exception {
        // Signs in alice01 over the @Before sign-in, since the payees and balance checked here are
        // hers.
        server.signIn("alice01");
        for (BankServer.Payee p : server.data.customers.get(0).payees) {
            ActivityController<TransferActivity> controller = Robolectric.buildActivity(TransferActivity.class, new Intent()
                    .putExtra("template", new PayeeEntity(p.id, "O", "Y", p.name, p.accountNumber, p.bankName, p.currency))).setup();
            Activity page = controller.get();
            assertEquals(p.bankName, text(page, R.id.bankText));
            // Each template fills the bank field from the payee, and picking a city must not
            // replace the clear code tied to that bank.
            pick(controller, R.id.cityText, null, "北京");
            submit(confirm(page, "50"), "alice01");
            assertTrue(text(page, R.id.resultText).startsWith("50.00 CNY to " + p.name));
        }
        assertEquals("100001", server.cleared.get(0).get("clearCode"));
        assertEquals("200001", server.cleared.get(1).get("clearCode"));
        // Two payees at 50 each take alice01's account from 25300.5 to 25200.5, and each cleared
        // record holds its payee's bank code, in order.
        assertEquals(25200.5, balance("alice01", "123456600001"), 0.001);
    }

    @Test
    public void datedRepeatingTransferIsStoredAsScheduledOnesListedFromTheTransferPage() throws Exception {
        Activity page = Robolectric.buildActivity(TransferActivity.class, new Intent().putExtra("payee",
                new PayeeItem("765432600002", "DDA", "CNY", "CUR", "600-765432-002", "2000.00"))).setup().get();
        ((EditText) page.findViewById(R.id.scheduleInput)).setText("2030-01-31");
        // Entering a date reveals the repeat fields, which are then set to a period of 1 and 2
        // runs.
        assertTrue(page.findViewById(R.id.loopGroup).isShown());
        ((EditText) page.findViewById(R.id.loopPeriodInput)).setText("1");
        ((EditText) page.findViewById(R.id.loopTimesInput)).setText("2");
        confirm(page, "120").findViewById(R.id.confirmButton).performClick();
        pumpUntil(() -> !text(page, R.id.resultText).isEmpty());
        assertTrue(text(page, R.id.resultText).contains("on 2030-01-31, reference S"));
        // A dated transfer is stored, not paid, so the balance stays at 8800.
        assertEquals(8800, balance("david02", "765432600001"), 0.001);

        page.findViewById(R.id.recordButton).performClick();
        ScheduleActivity list = Robolectric.buildActivity(ScheduleActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The one schedule david02 already had plus the two stored runs make 3 rows; the second
        // run falls one month later, clamped to the last day of the shorter month.
        pumpUntil(() -> rows.getChildCount() == 3);
        assertEquals("2030-02-28", server.data.customers.get(1).scheduledTransfers.get(2).date);
    }
}
