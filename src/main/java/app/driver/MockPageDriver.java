package app.driver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.arch.viper.v4.MockView;

/**
 * The page driver of v4's MockView: every page it is asked to show is recorded and its queries go back to the
 * view as a new intent, a result goes back as a result.
 */
public class MockPageDriver implements IPageDriver {
    private final MockView view;
    public final List<String> shownPages = new ArrayList<>();
    public boolean finished;

    public MockPageDriver(MockView view) {
        this.view = view;
    }

    @Override
    public int showPage(String packageName, String activityName, Map<String, Object> queries) {
        // Only the activity name is recorded; the package is ignored.
        shownPages.add(activityName);
        view.onNewIntent(queries);
        // Always 0, so any page counts as shown.
        return 0;
    }

    @Override
    public void start(String packageName, String activityName, Map<String, Object> queries) {
        showPage(packageName, activityName, queries);
    }

    @Override
    public void startForResult(String packageName, String activityName, Map<String, Object> queries) {
        // Does not wait for a result; setResult is what passes one back to the view.
        showPage(packageName, activityName, queries);
    }

    @Override
    public void setResult(Map<String, Object> queries) {
        // The request and result codes are always 0 here.
        view.onResult(0, 0, queries);
    }

    @Override
    public void finish() {
        // Only recorded; the view is not closed.
        finished = true;
    }
}
