/*
 * Drives TemplateActivity under Robolectric with a "type" and a "json" extra and checks what it
 * renders. open builds the page and pumps until the body holds content or a dialog shows, so one
 * helper serves both loaded pages and the failure case. entry reads the body's text rows. The
 * tests cover the title and first rows of each template type, the intents started when rows are
 * clicked, and the alert shown when the named content file does not exist.
 */
package app.domain.content.template;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    @Rule
    public final StandIn server = new StandIn();

    private static Activity open(String type, String json) throws InterruptedException {
        Intent intent = new Intent().putExtra("type", type).putExtra("json", json);
        Activity page = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        LinearLayout body = page.findViewById(R.id.templateBody);
        // The wait has two ways to end. More than one child in the body means content arrived, and
        // a latest dialog means loading failed. Waiting only on the child count would never end
        // for a missing file.
        pumpUntil(() -> body.getChildCount() > 1 || ShadowDialog.getLatestDialog() != null);
        return page;
    }

    /**
     * Entry i sits at body child i + 1, so child 0 is skipped; entry(list, 1) reads child 2. The
     * cast fails if that child is not a TextView.
     */
    private static String entry(Activity page, int i) {
        return ((TextView) ((LinearLayout) page.findViewById(R.id.templateBody)).getChildAt(i + 1)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsContent() throws Exception {
        Activity notice = open("notice", "notice_en.json");
        assertEquals("Service notice", ((TextView) notice.findViewById(R.id.templateTitle)).getText().toString());
        assertTrue(entry(notice, 0).startsWith("Online banking will be unavailable"));

        Activity box = open("box", "box_en.json");
        assertEquals("Write to us\nSend us your question and we reply within two working days.", entry(box, 0));

        Activity list = open("list", "list_en.json");
        assertEquals("Ways to reach us", entry(list, 1));
    }

    @Test
    public void entriesOpenTheirPagesAndWebLinksTheWebPage() throws Exception {
        Activity list = open("list", "list_en.json");
        ((LinearLayout) list.findViewById(R.id.templateBody)).getChildAt(1).performClick();
        // Clicking child 1, which is entry 0 of the list, must start another TemplateActivity
        // carrying the notice type and its file.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notice", next.getStringExtra("type"));
        assertEquals("notice_en.json", next.getStringExtra("json"));

        Activity box = open("box", "box_en.json");
        ((LinearLayout) box.findViewById(R.id.templateBody)).getChildAt(3).performClick();
        // In the box page child 3 is a web link. Its intent goes to the web page class with the
        // root address of the local server on port 18080.
        Intent web = shadowOf(box).getNextStartedActivity();
        assertEquals("app.common.WebActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/", web.getStringExtra("url"));
    }

    @Test
    public void missingContentShowsTheFailure() throws Exception {
        // No such file exists, so open returns once the dialog appears, and the dialog's message
        // is the list template error.
        open("list", "no_such_list.json");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("List template error", shadowOf(dialog).getMessage().toString());
    }
}
