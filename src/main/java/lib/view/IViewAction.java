/*
 * Callback for an action raised on a view, with a map of extra data; initializing it runs
 * Bootstrap.init.
 */
package lib.view;

import android.view.View;

import java.util.Map;

import bootstrap.Bootstrap;

public interface IViewAction {
    boolean bootstrapped = bootstrap();

    static boolean bootstrap() {
        Bootstrap.init();
        return true;
    }

    void onViewAction(View view, String action, Map<String,Object> dataSet);
}
