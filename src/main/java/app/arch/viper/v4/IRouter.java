/*
 * Router contract. It holds incoming queries until applyQueries delivers them, and offers
 * navigation to paths, results, back, trap, over and exit. In Router, the overloads without maps
 * use empty query maps.
 */
package app.arch.viper.v4;

import java.util.Map;

import runtime.Bootstrap;

public interface IRouter {
    boolean bootstrapped = bootstrap();

    static boolean bootstrap() {
        Bootstrap.init();
        return true;
    }

    <P extends IPresenter> void onConfigurePresenter(P presenter);
    /**
     * updateQueries only stores the map; nothing reaches the presenter until applyQueries runs.
     */
    void updateQueries(Map<String, Object> queries);
    void applyQueries();

    void open(String path, Map<String, Object> queries);
    void open(String path);


    void want(String path, Map<String, Object> queries);
    void want(String path);

    void done(Map<String, Object> queries);
    void done();

    void back();

    void trap(String destPath, Map<String, Object> destQueries, String redirectPath, Map<String, Object> redirectQueries);
    void trap(String destPath, Map<String, Object> destQueries, String redirectPath);

    void trap(String destPath, String redirectPath, Map<String, Object> redirectQueries);
    void trap(String destPath, String redirectPath);

    void over(Map<String, Object> queries);
    void over();

    void exit();
}
