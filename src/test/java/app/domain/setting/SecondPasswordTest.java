/*
 * Sets a second password for david02, a customer signed in without one, through
 * SecondPasswordActivity. shownDialog waits for a showing alert, and setSecondPassword builds the
 * page from an intent, types the password and confirms. One test follows the prompt from the home
 * page to setting a password, then reads the status on the security page. The other submits a
 * refused password and checks the failure dialog.
 */
package app.domain.setting;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.StandIn;
import app.domain.home.HomeActivity;
import app.domain.setting.secondpassword.SecondPasswordActivity;
import app.domain.setting.security.SecurityActivity;
import app.util.ContextUtils;

@RunWith(RobolectricTestRunner.class)
public class SecondPasswordTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void signInCustomerWithoutSecondPassword() throws Exception {
        server.signIn("david02");
    }

    private static AlertDialog shownDialog() throws InterruptedException {
        // Requires the latest dialog to be showing, not just created, before it is returned.
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The intent can be empty, as in the failure test.
     */
    private static Activity setSecondPassword(Intent intent, String password) {
        Activity page = Robolectric.buildActivity(SecondPasswordActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.secondPasswordInput)).setText(password);
        page.findViewById(R.id.confirmButton).performClick();
        return page;
    }

    @Test
    public void customerIsPromptedSetsOneAndSecurityReportsItSet() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home shows a dialog for this customer. Its positive button starts the page whose intent
        // is passed on.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity page = setSecondPassword(shadowOf(home).getNextStartedActivity(), "246802");
        pumpUntil(() -> page.findViewById(R.id.successText).isShown());

        // A newly built security page must fill its status text with the text for a set second
        // password.
        Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        TextView status = security.findViewById(R.id.statusText);
        pumpUntil(() -> status.getText().length() > 0);
        assertEquals(security.getString(R.string.text_second_password_set), status.getText().toString());
    }

    @Test
    public void refusedSecondPasswordShowsTheFailure() throws Exception {
        // A two-digit password is refused, and the dialog shows the errors array entry for X001.
        Activity page = setSecondPassword(new Intent(), "12");
        String message = shadowOf(shownDialog()).getMessage().toString();
        assertEquals(ContextUtils.getStringMap(page, R.array.errors).get("X001"), message);
    }
}
