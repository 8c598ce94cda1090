/*
 * Navigation helper for a view: every call is forwarded to the RouterManager singleton, together
 * with this router's page driver, so the manager knows which page is navigating.
 */
package app.arch.viper.generic;

import app.arch.viper.RouterManager;
import app.driver.IPageDriver;

import java.util.Map;

import loader.Bootstrap;

/**
 * Router， View的页面导航
 */
@Deprecated
public class Router {


    static {
        Bootstrap.ensureLoaded();
    }

    protected RouterManager routerManager;
    protected IPageDriver pageDriver;

    public Router() {
        // The no-argument form leaves the page driver null, and driver-based calls pass null to
        // the manager until setPageDriver supplies one.
        this(null);
    }

    public Router(IPageDriver pageDriver) {
        this.pageDriver = pageDriver;
        this.routerManager = RouterManager.getInstance();
    }

    public void setPageDriver(IPageDriver pageDriver) {
        this.pageDriver = pageDriver;
    }

    public void openImplicitly(String page){
        routerManager.openImplicitly(page);
    }

    public void open(String page){
        routerManager.open(pageDriver, page, null);
    }

    public void open(String page, Map<String, Object> params){
        routerManager.open(pageDriver, page, params);
    }

    /**
     * 关闭当前页面
     */
    public void back(){
        // Plain back closes the page through finish, while the overload with params goes through
        // the manager's back call instead.
        routerManager.finish(pageDriver);
    }

    /**
     * back with result params
     */
    public void back(Map<String, Object> params){
        routerManager.back(pageDriver, params);
    }

    /**
     * 下一步
     */
    public void next(){
        routerManager.next(pageDriver);
    }

    /**
     * 完成了整个流程，返回当前流程执行的结果
     */
    public void done(Map<String, Object> params){
        routerManager.done(pageDriver, params);
    }



}
