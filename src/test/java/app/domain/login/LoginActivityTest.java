package app.domain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.Launcher.pumpUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.StandIn;
import app.arch.viper.v4.Router;
import app.domain.home.HomeActivity;
import app.driver.PageDriver;
import app.util.ContextUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StandIn server = new StandIn();
    private LoginActivity login;

    @Before
    public void trapLoginFromHome() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router router = new Router(new PageDriver(host));
        router.open("app:///home");
        router.trap("app:///login", "app:///home");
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
        pumpUntil(() -> login.findViewById(R.id.passwordGroup).isShown() || login.findViewById(R.id.usernameError).isShown());
    }

    private Class<?> logIn(String password, String extra) throws Exception {
        type(R.id.passwordInput, password);
        type(R.id.extraInput, extra);
        click(R.id.loginButton);
        pumpUntil(() -> shadowOf(login).peekNextStartedActivity() != null || login.findViewById(R.id.passwordError).isShown());
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private String errorText(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void memorableAnswerLoginLandsOnTheTrappingPageAndLogoutEndsTheSession() throws Exception {
        enterUsername("alice01");
        Matcher positions = Pattern.compile("(\\d),(\\d),(\\d)").matcher(((EditText) login.findViewById(R.id.extraInput)).getHint());
        assertTrue(positions.find());
        StringBuilder characters = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            characters.append("SUNFLOWER".charAt(Integer.parseInt(positions.group(i)) - 1));
        }

        assertEquals(HomeActivity.class, logIn("Passw0rd1", characters.toString()));
        assertTrue(login.isFinishing());
        assertEquals(1, server.sessions.size());

        Field presenter = LoginActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        ((LoginContract.IPresenter) presenter.get(login)).feedAction(LoginPresenter.ActionState.LOGOUT);
        pumpUntil(() -> server.sessions.isEmpty());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void smsCodeLoginLandsOnTheTrappingPage() throws Exception {
        ((android.widget.CheckBox) login.findViewById(R.id.smsLogin)).setChecked(true);
        enterUsername("david02");
        click(R.id.smsButton);
        pumpUntil(() -> server.smsCodes.containsKey("david02"));

        assertEquals(HomeActivity.class, logIn("Secret22", server.smsCodes.get("david02")));
    }

    @Test
    public void unknownUserAndWrongPasswordShowTheirErrors() throws Exception {
        enterUsername("nobody");
        assertEquals(ContextUtils.getStringMap(login, R.array.errors).get("E002"), errorText(R.id.usernameError));

        enterUsername("alice01");
        assertEquals(View.GONE, login.findViewById(R.id.usernameError).getVisibility());
        assertEquals(null, logIn("wrong", "XYZ"));
        assertEquals(ContextUtils.getStringMap(login, R.array.errors).get("E001"), errorText(R.id.passwordError));
    }
}
