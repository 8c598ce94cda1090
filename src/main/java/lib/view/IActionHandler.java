/*
 * Callback taking a view and an action string; initializing it runs Bootstrap.init through its
 * bootstrapped field.
 */
package lib.view;

import android.view.View;

import bootstrap.Bootstrap;

@Deprecated
public interface IActionHandler {
    boolean bootstrapped = bootstrap();

    static boolean bootstrap() {
        Bootstrap.init();
        return true;
    }

    void handleAction(View view, String action);
}
