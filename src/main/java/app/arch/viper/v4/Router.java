/*
 * Default router. It keeps the latest query map from updateQueries, and applyQueries uses
 * reflection to call the presenter's @Query methods whose names start with "pass". Queries no
 * method used are sent back through the presenter to the view. Each navigation method delegates to
 * the RouterManager singleton with this router's page driver; open first sends some paths to a web
 * view page.
 */
package app.arch.viper.v4;

import app.arch.viper.PageInfo;
import app.arch.viper.RouterManager;
import app.driver.IPageDriver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import runtime.Bootstrap;
import runtime.StringLookup;

public class Router implements IRouter {

    protected IPageDriver pageDriver;
    protected RouterManager routerManager;

    /**
     * Assigned by reference in updateQueries, so applyQueries removes consumed keys from the
     * caller's map itself.
     */
    private Map<String, Object> queries;
    private IPresenter presenter;

    static {
        Bootstrap.init();
    }

    public Router(IPageDriver pageDriver) {
        this.pageDriver = pageDriver;
        this.routerManager = RouterManager.getInstance();
        this.queries = new HashMap<>();
    }

    @Override
    public <P extends IPresenter> void onConfigurePresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateQueries(Map<String, Object> queries) {
        this.queries = queries;
    }

    /**
     * Needs onConfigurePresenter to have run and a non-null map. Example: queries {user: u, id: 5,
     * tab: 2} and a method passUser with keys {"user", "id"} give passUser(u, 5). Then user and id
     * are removed and {tab: 2} goes to feedbackQueries. If id were missing, passUser would not run
     * and the whole map would be fed back.
     */
    @Override
    public void applyQueries() {
        // getMethods covers public methods, inherited ones included, in no defined order, so pass
        // methods run in no fixed order.
        Method[] methods = presenter.getClass().getMethods();
        List<String> allKeys = new ArrayList<>();
        for (Method method :
                methods) {
            if (method.isAnnotationPresent(Query.class) && method.getName().startsWith("pass")) {
                Query annotation = method.getAnnotation(Query.class);
                String[] keys = annotation.keys();
                Object[] args = new Object[keys.length];
                boolean isParamsReady = true;
                for (int i = 0; i < keys.length; i++) {
                    args[i] = queries.get(keys[i]);
                    // One null or missing value skips the method for this call; its keys stay in
                    // the map.
                    isParamsReady &= (args[i] != null);
                }

                if (isParamsReady) {
                    try {
                        // Calls are made for one or more keys; with zero keys nothing is invoked.
                        switch (keys.length) {
                            case 0:
                                break;
                            case 1:
                                method.invoke(presenter, args[0]);
                                break;
                            case 2:
                                method.invoke(presenter, args[0], args[1]);
                                break;
                            case 3:
                                method.invoke(presenter, args[0], args[1], args[2]);
                                break;
                            case 4:
                                method.invoke(presenter, args[0], args[1], args[2], args[3]);
                                break;
                            default:
                                method.invoke(presenter, args);
                                break;
                        }

                        // Keys are recorded only after a successful call, so a method that throws
                        // leaves its keys for the next apply or for the feedback.
                        allKeys.addAll(Arrays.asList(keys));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Removal waits until every method has run, so two pass methods can share a key and both
        // receive its value.
        for (String k :
                allKeys) {
            queries.remove(k);
        }

        // Leftovers reach the view's onExtraQueries; an empty remainder sends nothing.
        if (!queries.isEmpty()) {
            presenter.feedbackQueries(queries);
        }
    }

    @Override
    public void open(String path, Map<String, Object> queries) {
        if (path.endsWith(StringLookup.get(1819)) || path.endsWith("htm")) {
            PageInfo info = new PageInfo("app:///webview");
            info.addQuery("url", path);
            info.addQuery("close", "false");
            routerManager.open(pageDriver, info.toString(), queries);
        } else {
            routerManager.open(pageDriver, path, queries);
        }
    }

    @Override
    public void open(String path) {
        open(path, new HashMap<String, Object>());
    }

    @Override
    public void want(String path, Map<String, Object> queries) {
        routerManager.startForResult(pageDriver, path, queries);
    }

    @Override
    public void want(String path) {
        HashMap<String, Object> queries = new HashMap<>();
        routerManager.startForResult(pageDriver, path, queries);
    }

    @Override
    public void done(Map<String, Object> queries) {
        routerManager.setResult(pageDriver, queries);
    }

    @Override
    public void done() {
        HashMap<String, Object> queries = new HashMap<>();
        routerManager.setResult(pageDriver, queries);
    }

    @Override
    public void back() {
        routerManager.finish(pageDriver);
    }

    @Override
    public void trap(String destPath, Map<String, Object> destQueries, String redirectPath, Map<String, Object> redirectQueries) {
        routerManager.trap(pageDriver,
                destPath,
                destQueries,
                redirectPath,
                redirectQueries);
    }

    @Override
    public void trap(String destPath, Map<String, Object> destQueries, String redirectPath) {
        trap(destPath, destQueries, redirectPath, new HashMap<String, Object>());
    }

    @Override
    public void trap(String destPath, String redirectPath, Map<String, Object> redirectQueries) {
        trap(destPath, new HashMap<String, Object>(), redirectPath, redirectQueries);
    }

    @Override
    public void trap(String destPath, String redirectPath) {
        HashMap<String, Object> queries = new HashMap<>();
        trap(destPath, queries, redirectPath, queries);
    }

    @Override
    public void over(Map<String, Object> queries) {
        routerManager.over(pageDriver, queries);
    }

    @Override
    public void over() {
        over(new HashMap<String, Object>());
    }

    /**
     * The deprecated methods below go straight to RouterManager; startForResult reaches the same
     * call as want, and finish the same as back.
     */
    @Deprecated
    public void start(String path, Map<String, Object> queries) {
        routerManager.start(pageDriver, path, queries);
    }

    @Deprecated
    public void start(String path) {
        start(path, new HashMap<String, Object>());
    }

    @Deprecated
    public void startForResult(String path, Map<String, Object> queries) {
        routerManager.startForResult(pageDriver, path, queries);
    }

    @Deprecated
    public void startForResult(String path) {
        startForResult(path, new HashMap<String, Object>());
    }

    @Deprecated
    public void finish() {
        routerManager.finish(pageDriver);
    }

    @Override
    public void exit() {
        routerManager.exit(pageDriver);
    }
}
