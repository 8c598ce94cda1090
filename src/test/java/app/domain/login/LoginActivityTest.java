/*
 * Exercises LoginActivity from username entry to the page it opens afterwards, with the server
 * rule's sessions list read to count open sessions. Before each test a Router on a plain host
 * activity opens home and traps login to home, and the login page is built from the intent that
 * results; later steps rebuild it the same way. Helpers type into fields, click views and submit a
 * username. next returns the class of the page started last, or null. The tests cover
 * memorable-answer, SMS-code and fingerprint logins, logout followed by another customer, and the
 * two error messages.
 */
package app.domain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.Launcher.pumpUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.R;
import app.StandIn;
import app.arch.viper.v4.Router;
import app.config.ConfigKt;
import app.domain.accountsummary.AccountSummaryActivity;
import app.domain.accountsummary.AccountSummaryTest;
import app.domain.home.HomeActivity;
import app.driver.PageDriver;
import app.util.ContextUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StandIn server = new StandIn();
    /**
     * Replaced each time the page is rebuilt, so the helpers always act on the latest login page.
     */
    private LoginActivity login;

    @Before
    public void trapLoginFromHome() throws Exception {
        // host only gives the router an activity to start pages from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router router = new Router(new PageDriver(host));
        router.open("app:///home");
        router.trap("app:///login", "app:///home");
        // Started intents come back in order. The first one, from opening home, is dropped, and
        // the second, from the trap, is used to build the login page.
        shadowOf(host).getNextStartedActivity();
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private void enterUsername(String username) throws InterruptedException {
        type(R.id.usernameInput, username);
        click(R.id.nextButton);
        // Pumps until either outcome of the username check is visible, so the same helper serves
        // known and unknown usernames.
        pumpUntil(() -> login.findViewById(R.id.passwordGroup).isShown() || login.findViewById(R.id.usernameError).isShown());
    }

    /** The page that the login page went on to, or null. */
    private Class<?> next() throws Exception {
        // getNextStartedActivity consumes the intent, so a second call returns null unless another
        // page was started in between.
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    private String errorText(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void memorableAnswerLoginKeepsTheUserIdForLaterCallsAndLandsOnTheTrappingPage() throws Exception {
        server.logIn(login, "alice01");
        // After a memorable-answer login a dialog is shown and its negative button is pressed.
        // Idling the main looper then runs the navigation that follows before next is read.
        StandIn.dialog(login).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeActivity.class, next());
        assertTrue(login.isFinishing());
        // One server session and the username kept in config show the login stays in effect for
        // later calls.
        assertEquals(1, server.sessions.size());
        assertEquals("alice01", ConfigKt.getUsername());
    }

    @Test
    public void smsCodeLoginLandsOnTheTrappingPage() throws Exception {
        server.logIn(login, "david02");
        assertEquals(HomeActivity.class, next());
        assertEquals("david02", ConfigKt.getUsername());
    }

    @Test
    public void logoutFromHomeEndsTheSessionAndTheNextCustomerSeesOnlyTheirAccounts() throws Exception {
        server.logIn(login, "david02");
        // David's accounts are loaded first, so the check at the end shows the summary from the
        // earlier customer is not what Alice sees.
        Activity davids = AccountSummaryTest.openSummary();
        pumpUntil(() -> ((ViewGroup) davids.findViewById(R.id.accountList)).getChildCount() > 1);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity home = controller.get();
        pumpUntil(() -> ((ViewGroup) home.findViewById(R.id.homeList)).getChildCount() > 0);
        home.findViewById(R.id.logoutButton).performClick();
        // The logout button starts a login page. Building it and pumping until it finishes lets
        // the logout complete, and the server is then left with no sessions.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pumpUntil(() -> login.isFinishing());
        assertTrue(server.sessions.isEmpty());

        // Pausing and resuming home makes it show the logged-out state, with the logout button
        // hidden.
        controller.pause().resume();
        assertFalse(home.findViewById(R.id.logoutButton).isShown());
        ((ViewGroup) home.findViewById(R.id.homeList)).getChildAt(0).performClick();
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Alice logs in through the login page started from the first home entry and is sent on to
        // the account summary.
        server.logIn(login, "alice01");
        StandIn.dialog(login).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent summary = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountSummaryActivity.class.getName(), summary.getComponent().getClassName());
        Activity accounts = Robolectric.buildActivity(AccountSummaryActivity.class, summary).setup().get();
        pumpUntil(() -> ((ViewGroup) accounts.findViewById(R.id.accountList)).getChildCount() > 1);
        String rows = AccountSummaryTest.texts(accounts.findViewById(R.id.accountList)).toString();
        // 600-123456-001 is one of Alice's accounts, while 765432 is part of David's account
        // numbers, so only the new customer's accounts are listed.
        assertTrue(rows.contains("600-123456-001"));
        assertFalse(rows.contains("765432"));
    }

    @Test
    public void fingerprintSetUpAfterAPasswordLoginLogsInTheNextTimeAndAFailedScanLogsNobodyIn() throws Exception {
        // The scanner shadow reports hardware with one enrolled fingerprint and a secure keyguard,
        // so the fingerprint choice is available.
        ShadowFingerprintManager scanner = Shadow.extract(login.getSystemService(FingerprintManager.class));
        scanner.setIsHardwareDetected(true);
        scanner.setDefaultFingerprints(1);
        shadowOf(login.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        server.logIn(login, "alice01");
        // The neutral button of the post-login dialog leads into fingerprint setup. A successful
        // scan then completes it, opens home and stores a non-empty encrypted password.
        StandIn.dialog(login).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scanner.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class, next());
        assertFalse(ConfigKt.getEncryptedPassword().isEmpty());

        // A fresh login page is built, and after the username is entered the fingerprint button
        // shows.
        trapLoginFromHome();
        enterUsername("alice01");
        assertTrue(login.findViewById(R.id.fingerprintButton).isShown());
        click(R.id.fingerprintButton);
        // A failed scan adds no session and starts no page; the count stays at the one from the
        // first login.
        scanner.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.sessions.size());
        assertNull(next());

        // A second scan on the same page succeeds, logs in again and raises the session count to
        // 2.
        scanner.authenticationSucceeds();
        pumpUntil(() -> login.isFinishing());
        assertEquals(HomeActivity.class, next());
        assertEquals(2, server.sessions.size());
    }

    @Test
    public void unknownUserAndWrongPasswordShowTheirErrors() throws Exception {
        enterUsername("nobody");
        // Error texts come from the errors string array keyed by code: E002 for an unknown user
        // and E001 for a wrong password.
        assertEquals(ContextUtils.getStringMap(login, R.array.errors).get("E002"), errorText(R.id.usernameError));

        enterUsername("alice01");
        // Entering a known username after an unknown one hides the earlier username error.
        assertEquals(View.GONE, login.findViewById(R.id.usernameError).getVisibility());
        type(R.id.passwordInput, "wrong");
        type(R.id.extraInput, "XYZ");
        click(R.id.loginButton);
        pumpUntil(() -> login.findViewById(R.id.passwordError).isShown());
        assertNull(next());
        assertEquals(ContextUtils.getStringMap(login, R.array.errors).get("E001"), errorText(R.id.passwordError));
    }
}
