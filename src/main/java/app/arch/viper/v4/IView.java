/*
 * View contract: supplies the page driver the Router is built on, receives its presenter, and gets
 * queries no @Query method consumed through onExtraQueries.
 */
package app.arch.viper.v4;

import app.driver.IPageDriver;

import java.util.Map;

import runtime.Bootstrap;

public interface IView {
    boolean bootstrapped = bootstrap();

    static boolean bootstrap() {
        Bootstrap.init();
        return true;
    }

    IPageDriver getPageDriver();

    <P extends IPresenter> void onConfigurePresenter(P presenter);

    void onExtraQueries(Map<String, Object> queries);
}
