package app;

import static app.Launcher.pumpUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.arch.viper.v4.Router;
import app.domain.login.LoginActivity;
import app.driver.PageDriver;
import bank.BankServer;

/** The bank stand-in as a test rule: started on the app's port for each test and stopped after it. */
public class StandIn extends BankServer implements TestRule {

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Same port as Launcher.
                start(18080);
                try {
                    test.evaluate();
                } finally {
                    // Stopped in finally, so a failing test still frees the port for the next one.
                    stop();
                }
            }
        };
    }

    /** Signs userId in through the login page, as the customer does, declining the fingerprint setup if offered. */
    public void signIn(String userId) throws InterruptedException {
        // A bare host activity lets the Router start the login page the way an app link would.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new Router(new PageDriver(host)).open("app:///login");
        // Built from the intent the Router started, so the login page gets the Router's extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        logIn(login, userId);
        AlertDialog guide = dialog(login);
        if (guide != null) {
            // The negative button declines the fingerprint setup.
            guide.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The dialog that the page shows last, or null. */
    public static AlertDialog dialog(Activity page) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != page) owner = ((ContextWrapper) owner).getBaseContext();
        // Only a showing dialog of this very page counts. Another page's dialog gives null.
        return owner == page && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Logs userId in on the open login page: the user id, then the password with the asked memorable-answer
     * characters, or with the SMS code that the stand-in sent; returns once the page closes or asks in a dialog.
     */
    public void logIn(LoginActivity login, String userId) throws InterruptedException {
        Customer c = customer(userId);
        ((CheckBox) login.findViewById(R.id.smsLogin)).setChecked("40".equals(c.camLevel));
        ((EditText) login.findViewById(R.id.usernameInput)).setText(userId);
        // Waits up to five seconds for the password step to show.
        login.findViewById(R.id.nextButton).performClick();
        pumpUntil(() -> login.findViewById(R.id.passwordGroup).isShown());
        String extra = "";
        if ("40".equals(c.camLevel)) {
            // Drops any old code first, so the wait below only sees the code sent for this
            // request.
            smsCodes.remove(userId);
            login.findViewById(R.id.smsButton).performClick();
            pumpUntil(() -> smsCodes.containsKey(userId));
            extra = smsCodes.get(userId);
        } else {
            // The hint holds the positions as "d,d,d", one digit each, e.g. "1,3,5".
            Matcher positions = Pattern.compile("(\\d),(\\d),(\\d)").matcher(((EditText) login.findViewById(R.id.extraInput)).getHint());
            positions.find();
            // Positions are 1-based: "1,3,5" with the answer "abcdef" gives "ace".
            for (int i = 1; i <= 3; i++) extra += c.memorableAnswer.charAt(Integer.parseInt(positions.group(i)) - 1);
        }
        ((EditText) login.findViewById(R.id.passwordInput)).setText(c.password);
        ((EditText) login.findViewById(R.id.extraInput)).setText(extra);
        login.findViewById(R.id.loginButton).performClick();
        // On success the page closes. Otherwise it asks in a dialog, e.g. an error or the
        // fingerprint offer.
        pumpUntil(() -> login.isFinishing() || dialog(login) != null);
    }
}
