/*
 * Exercises the error page that is opened for failed calls. It checks how an error key in the
 * launching intent picks the shown text, how the confirm button either just closes the page or
 * returns a login request, and which failures lead there. Robolectric records started activities
 * without launching them, so each page is built by hand from the intent captured by its shadow.
 * The StandIn rule plays the server, and each test changes its sessions or running state to
 * provoke one failure.
 */
package app.common.fragment;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.R;
import app.StandIn;
import app.arch.viper.v4.Router;
import app.common.ErrorActivity;
import app.common.LoginManager;
import app.common.MFSdkWrapper;
import app.domain.accountsummary.AccountSummaryActivity;
import app.domain.home.HomeActivity;
import app.domain.login.LoginActivity;
import app.driver.PageDriver;
import app.util.ContextUtils;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorFragmentTest {
    /**
     * A JUnit rule on an instance field, so each test gets its own server, set up before the test
     * and torn down after it.
     */
    @Rule
    public final StandIn server = new StandIn();

    private Activity errorPage(String message) {
        // The message travels under NetworkErrorFragment.KEY_MESSAGE, and setup() takes the page
        // through create, start and resume, so its views exist when read.
        Intent intent = new Intent().putExtra(NetworkErrorFragment.KEY_MESSAGE, message);
        return Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
    }

    private static String content(Activity page) {
        return ((TextView) page.findViewById(R.id.contentText)).getText().toString();
    }

    /** The home page with its items, signed in as alice01. */
    private ActivityController<HomeActivity> home() throws InterruptedException {
        server.signIn("alice01");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Home fills its list asynchronously, and waiting for a first child keeps openSummary's
        // getChildAt(0) from returning null.
        pumpUntil(() -> ((ViewGroup) home.get().findViewById(R.id.homeList)).getChildCount() > 0);
        return home;
    }

    /** Taps Account summary on home and returns the page that it opens. */
    private static Activity openSummary(Activity home) {
        ((ViewGroup) home.findViewById(R.id.homeList)).getChildAt(0).performClick();
        // The intent recorded by the click is turned into a real summary page here, because
        // nothing launches it otherwise.
        return Robolectric.buildActivity(AccountSummaryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The error page that the page opened for its answer, once it has. */
    private static ShadowActivity.IntentForResult opened(Activity page) throws InterruptedException {
        // A one-element array lets the lambda store what it found, since locals captured by a
        // lambda must be effectively final; each poll consumes the next recorded start.
        ShadowActivity.IntentForResult[] opened = {null};
        pumpUntil(() -> (opened[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        return opened[0];
    }

    private static void accountsShow(Activity summary) throws InterruptedException {
        // More than one child means account rows have arrived beside the list's first child.
        pumpUntil(() -> ((ViewGroup) summary.findViewById(R.id.accountList)).getChildCount() > 1);
        assertTrue(((TextView) summary.findViewById(R.id.totalText)).getText().toString().startsWith("Demand deposits"));
    }

    @Test
    public void errorKeysShowTheirTextAndUnauthorizedAsksForLogin() {
        Activity timeout = errorPage("ERROR_TIMEOUT");
        // The shown text is the value that R.array.errors maps the key to, so "ERROR_TIMEOUT"
        // shows that entry's string.
        assertEquals(ContextUtils.getStringMap(timeout, R.array.errors).get("ERROR_TIMEOUT"), content(timeout));

        // For the unauthorized key the button reads as login, and a click finishes the page with
        // RESULT_OK and a "requestLogin" extra in the result.
        Activity expired = errorPage(MFSdkWrapper.unauthorized);
        Button button = expired.findViewById(R.id.confirmButton);
        assertEquals(expired.getString(R.string.button_login), button.getText().toString());
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(expired).getResultCode());
        assertTrue(shadowOf(expired).getResultIntent().hasExtra("requestLogin"));
        assertTrue(expired.isFinishing());
    }

    @Test
    public void aCallWithoutAnswerShowsTheErrorPageWhoseButtonGoesBack() throws Exception {
        Activity home = home().get();
        // With the server stopped, the summary's call gets no answer, which must surface as the
        // ERROR_NETWORK_ERROR text.
        server.stop();
        ShadowActivity.IntentForResult error = opened(openSummary(home));
        Activity page = Robolectric.buildActivity(ErrorActivity.class, error.intent).setup().get();
        assertEquals(ContextUtils.getStringMap(page, R.array.errors).get("ERROR_NETWORK_ERROR"), content(page));
        page.findViewById(R.id.confirmButton).performClick();
        assertTrue(page.isFinishing());

        // After a restart on port 18080, the same home page must open a summary that loads its
        // accounts normally.
        server.start(18080);
        accountsShow(openSummary(home));
    }

    @Test
    public void anExpiredSessionSignsOutAndItsErrorPageLogsInBackToThePage() throws Exception {
        ActivityController<HomeActivity> home = home();
        // Emptying the sessions drops alice01's login on the server while the app still holds it.
        server.sessions.clear();
        home.pause().resume();
        int[] turns = {0};
        // The condition only counts its own checks, so it returns after the 21st and gives queued
        // work that many turns to run after the resume.
        pumpUntil(() -> ++turns[0] > 20);

        Activity summary = openSummary(home.get());
        ShadowActivity.IntentForResult error = opened(summary);
        Activity page = Robolectric.buildActivity(ErrorActivity.class, error.intent).setup().get();
        assertEquals(page.getString(R.string.message_error_network_unauthorized), content(page));
        // The unauthorized answer has already signed the app out, before the button is pressed.
        assertFalse(LoginManager.INSTANCE.getLoggedIn());
        page.findViewById(R.id.confirmButton).performClick();
        // Robolectric does not route results, so the error page's result is handed to the summary
        // by hand as its activity result.
        shadowOf(summary).receiveResult(error.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());

        // The summary reacts to the "requestLogin" extra by starting the login page for a result.
        ShadowActivity.IntentForResult login = shadowOf(summary).getNextStartedActivityForResult();
        LoginActivity loginPage = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        server.logIn(loginPage, "alice01");
        // The negative button closes the dialog that StandIn.dialog finds on the login page, and
        // idling the main looper runs what that posts before the result is read.
        StandIn.dialog(loginPage).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(summary).receiveResult(login.intent, shadowOf(loginPage).getResultCode(), shadowOf(loginPage).getResultIntent());
        // After login the summary finishes itself and starts a fresh copy, which is built below
        // and must show accounts.
        assertTrue(summary.isFinishing());
        accountsShow(Robolectric.buildActivity(AccountSummaryActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get());
    }

    @Test
    public void aPageThatCannotOpenShowsTheErrorPageWithItsDefaultText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No page is registered for this address, so the Router starts the error page from the
        // host, and that page shows its default text.
        new Router(new PageDriver(host)).open("app:///no-such-page");
        Activity page = Robolectric.buildActivity(ErrorActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(page.getString(R.string.text_page_not_available), content(page));
    }
}
