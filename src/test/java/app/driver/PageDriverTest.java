package app.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.arch.viper.v4.Router;
import app.common.ErrorActivity;
import app.common.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class PageDriverTest {

    private Intent open(String path) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The started page is read back as the activity's next started intent.
        new Router(new PageDriver(activity)).open(path);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aliasesOpenTheirPagesAndUnknownOnesTheErrorPage() {
        Intent web = open("app:///webview?url=http%3A%2F%2Fexample.org%2Fa%3Fb%3Dc");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The url query parameter arrives percent-decoded in the "url" extra.
        assertEquals("http://example.org/a?b=c", web.getStringExtra("url"));

        // A path that no alias knows falls back to the error page.
        Intent error = open("app:///nowhere");
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
    }
}
