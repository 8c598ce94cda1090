/*
 * Checks the home page's list against the same stub file its content comes from, then checks that
 * a protected entry goes through login. The stub JSON is parsed with Gson into ApiHomeDataBase,
 * and the test pumps until the list holds one child per item. It then compares the button titles
 * in order and clicks the item whose url is the security page, once logged out and once logged in.
 */
package app.domain.home;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.StandIn;
import app.common.LoginManager;
import app.domain.login.LoginActivity;
import app.domain.setting.security.SecurityActivity;
import app.repository.service.ApiHomeDataBase;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void start() throws Exception {
        // Each test starts logged out, so the first click on the security entry is routed to the
        // login page.
        LoginManager.INSTANCE.setLogin(false);
    }

    @Test
    public void homeShowsItsContentAndOpensPagesThroughLoginWhenNeeded() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The path is relative, so it resolves against the working directory the tests run in.
        ApiHomeDataBase page = new Gson().fromJson(
                Files.readString(Path.of("stubs/bank/appcontent/config/page_home_en.json")), ApiHomeDataBase.class);
        // The null check is needed because homeList may not exist yet when pumping starts.
        pumpUntil(() -> home.findViewById(R.id.homeList) != null
                && ((LinearLayout) home.findViewById(R.id.homeList)).getChildCount() == page.getItems().size());

        LinearLayout list = home.findViewById(R.id.homeList);
        List<String> titles = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        Button security = null;
        for (int i = 0; i < page.getItems().size(); i++) {
            Button item = (Button) list.getChildAt(i);
            titles.add(item.getText().toString());
            expected.add(page.getItems().get(i).title);
            // The stub must hold an item with this url. Otherwise security stays null and the
            // click below throws.
            if (page.getItems().get(i).url.equals("app:///security")) {
                security = item;
            }
        }
        assertEquals(expected, titles);

        security.performClick();
        // Logged out, the click starts LoginActivity. After setLogin(true) the same button starts
        // SecurityActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        LoginManager.INSTANCE.setLogin(true);
        security.performClick();
        assertEquals(SecurityActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
