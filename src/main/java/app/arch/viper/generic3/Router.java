/*
 * Adapts LegacyRouter to IRouter, reusing its RouterManager and page driver but calling the
 * manager's overloads that take no parameter map. want builds a PageInfo from the aim, adds the
 * redirect, and opens the page named by that PageInfo's string form.
 */
package app.arch.viper.generic3;

import app.arch.viper.PageInfo;
import app.arch.viper.generic.LegacyRouter;
import app.driver.IPageDriver;

import java.util.Map;

public class Router extends LegacyRouter implements IRouter {

    protected IConfigurator configurator;

    public Router(IPageDriver pageDriver) {
        super(pageDriver);
    }

    @Override
    public void onConfigure(IConfigurator configurator) {
        this.configurator = configurator;
    }

    @Override
    public void setPageDriver(IPageDriver pageDriver) {
        this.pageDriver = pageDriver;
    }

    @Override
    public void openImplicitly(String page) {
        routerManager.openImplicitly(page);
    }

    @Override
    public void open(String page) {
        routerManager.open(pageDriver, page);
    }

    @Override
    public void back() {
        // Unlike the inherited Router.back, which calls finish, this calls the manager's back with
        // the page driver.
        routerManager.back(pageDriver);
    }

    @Override
    public void back(String backPage) {
        routerManager.back(pageDriver, backPage);
    }

    @Override
    public void want(String aim, String redirect) {
        PageInfo pageInfo = new PageInfo(aim);
        pageInfo.addRedirect(redirect);
        routerManager.open(pageDriver, pageInfo.toString());
    }

    @Override
    public void done(Map<String, Object> result) {
        routerManager.done(pageDriver, result);
    }
}
