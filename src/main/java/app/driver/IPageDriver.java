package app.driver;

import java.util.Map;

/**
 * Shows the pages that RouterManager names: a package ("/" for this app's own) and an activity, with queries.
 */
public interface IPageDriver {
    /** Returns 0 when the page is shown, anything else when no page answers. */
    int showPage(String packageName, String activityName, Map<String, Object> queries);

    /**
     * Unlike showPage, this reports nothing when no page answers.
     */
    void start(String packageName, String activityName, Map<String, Object> queries);

    /**
     * The result comes back to the calling page through setResult.
     */
    void startForResult(String packageName, String activityName, Map<String, Object> queries);

    /** The queries may be null. */
    void setResult(Map<String, Object> queries);

    void finish();
}
