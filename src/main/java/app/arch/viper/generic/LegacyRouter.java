/*
 * Adds start, start-for-result, set-result and finish navigation to Router. Each call passes this
 * router's page driver to the shared RouterManager, so the manager acts on the page this router
 * belongs to. Overloads without a params map pass null instead.
 */
package app.arch.viper.generic;

import app.driver.IPageDriver;

import java.util.Map;

import loader.Bootstrap;

/**
 * LegacyRouter
 * 旧的路由器
 */
public class LegacyRouter extends Router {

    static {
        // The static initializer runs the bootstrap loader when this class is initialized.
        Bootstrap.ensureLoaded();
    }

    public LegacyRouter(IPageDriver pageDriver) {
        super(pageDriver);
    }

    public void start(String page, Map<String, Object> params){
        routerManager.start(pageDriver, page, params);
    }

    public void start(String page){
        routerManager.start(pageDriver, page, null);
    }

    /**
     * 有回调
     */
    public void startForResult(String page, Map<String, Object> params){
        routerManager.startForResult(pageDriver, page, params);
    }
    public void startForResult(String page){
        routerManager.startForResult(pageDriver, page, null);
    }

    /**
     * 执行回调
     */
    public void setResult(Map<String, Object> params){
        routerManager.setResult(pageDriver, params);
    }

    /**
     * 执行回调
     */
    public void setResult(){
        routerManager.setResult(pageDriver, null);
    }

    /**
     * 结束当前页面
     */
    public void finish(){
        routerManager.finish(pageDriver);
    }
}
