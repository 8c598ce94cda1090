/*
 * Drives a RouterManager through a page driver double that records each page shown and whether it
 * finished. This checks how open, back, trap, done, exit and next move through the history.
 */
package app.arch.viper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.arch.viper.v4.MockView;
import app.driver.MockPageDriver;

@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {

    @Test
    public void historyGoesBackTrapRedirectsOnDoneAndExitDropsThePage() {
        RouterManager.initialize();
        Map<String, Object> received = new HashMap<>();
        MockView view = new MockView() {
            @Override
            public void onExtraQueries(Map<String, Object> queries) {
                received.putAll(queries);
            }
        };
        view.onCreate(new HashMap<>());
        MockPageDriver driver = (MockPageDriver) view.getPageDriver();
        RouterManager router = new RouterManager();
        router.registerRoute("app:///a", "PageA");
        router.registerRoute("app:///b", "PageB");
        router.registerRoute("app:///c", "PageC");

        router.open(driver, "app:///a");
        router.open(driver, "app:///b");
        router.back(driver);
        router.trap(driver, "app:///c", new HashMap<>(), "app:///b", new HashMap<>());
        router.done(driver, Collections.singletonMap("result", "ok"));
        view.onResume();

        // Opening a and then b shows A and B, and back shows A again. Trap then shows C. Done
        // shows PageB, the return address given to trap, and its result map reaches the view's
        // onExtraQueries by the time the view resumes.
        assertEquals(Arrays.asList("PageA", "PageB", "PageA", "PageC", "PageB"), driver.shownPages);
        assertEquals("ok", received.get("result"));
        // After done, PageB is the current record, at history index 1.
        assertEquals(1, router.getHistoryIndex());
        assertEquals("PageB", router.getHistoryRecords().get(1).getPage().getActivityName());

        // Closing PageB drops its record, so next has nothing to reopen.
        router.exit(driver);
        router.next(driver);
        assertTrue(driver.finished);
        // With PageB's record dropped by exit, next shows no sixth page and only finishes the
        // driver.
        assertEquals(5, driver.shownPages.size());
    }
}
