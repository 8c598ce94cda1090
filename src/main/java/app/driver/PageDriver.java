/*
 * Shows pages through explicit intents on the given activity: each call builds an intent from a
 * package, a class name and the queries as extras. It then starts that intent, starts it for a
 * result, sets the activity's result or finishes the activity.
 */
package app.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import app.util.DataUtils;

/**
 * Shows pages as activities: the activity name is a class of this app ("/") or of the named package, and the
 * queries travel as the intent's extras.
 */
public class PageDriver implements IPageDriver {
    /**
     * Sent with startActivityForResult, so the started page's result comes back to this activity
     * with this code.
     */
    public static final int REQUEST_CODE = 1;

    private final Activity activity;

    public PageDriver(Activity activity) {
        this.activity = activity;
    }

    private Intent intent(String packageName, String activityName, Map<String, Object> queries) {
        // "/" stands for this app's own package.
        Intent intent = new Intent().setClassName("/".equals(packageName) ? activity.getPackageName() : packageName, activityName);
        Bundle extras = DataUtils.mapToBundle(queries);
        // When DataUtils gives no bundle, the intent goes out without extras.
        return extras == null ? intent : intent.putExtras(extras);
    }

    @Override
    public int showPage(String packageName, String activityName, Map<String, Object> queries) {
        Intent intent = intent(packageName, activityName, queries);
        // An intent no activity resolves returns 1 without starting, where startActivity would
        // throw ActivityNotFoundException.
        if (intent.resolveActivityInfo(activity.getPackageManager(), 0) == null) {
            return 1;
        }
        activity.startActivity(intent);
        return 0;
    }

    @Override
    public void start(String packageName, String activityName, Map<String, Object> queries) {
        showPage(packageName, activityName, queries);
    }

    @Override
    public void startForResult(String packageName, String activityName, Map<String, Object> queries) {
        activity.startActivityForResult(intent(packageName, activityName, queries), REQUEST_CODE);
    }

    @Override
    public void setResult(Map<String, Object> queries) {
        Bundle extras = DataUtils.mapToBundle(queries);
        // The result is always RESULT_OK, with an empty intent when there are no extras.
        activity.setResult(Activity.RESULT_OK, extras == null ? new Intent() : new Intent().putExtras(extras));
    }

    @Override
    public void finish() {
        activity.finish();
    }
}
