/*
 * Wires one screen's VIPER parts around a given view: a page driver, a LegacyRouter built on it,
 * and a Presenter and Interactor linked both ways, after which the view receives the presenter and
 * the router.
 */
package app.arch.viper.generic;

import app.arch.viper.RouterManager;
import app.driver.IPageDriver;
import app.driver.PageDriver;

import loader.Bootstrap;

public class Configurator<V extends RouterActivity> implements IConfigurator<V> {

    static {
        Bootstrap.ensureLoaded();
    }

    /**
     * Subclasses can override this hook; the default wraps the view and makes that driver
     * RouterManager's top page driver on every call.
     */
    protected IPageDriver getPageDriver(V view) {
        PageDriver pageDriver = new PageDriver(view);
        RouterManager.getInstance().setTopPageDriver(pageDriver);
        return pageDriver;
    }

    @Override
    public void configure(V view) {
        //Build pageDriver, registered as the top page driver
        IPageDriver pageDriver = getPageDriver(view);

        //Build Router
        Router router = new LegacyRouter(pageDriver);

        //Build Presenter
        Presenter presenter = new Presenter();
        presenter.attachView(view);
        presenter.attachRouter(router);

        //Build Interactor
        Interactor interactor = new Interactor();
        interactor.attachPresenter(presenter);
        presenter.attachInteractor(interactor);

        //Configure Presenter, Router for View
        view.attachPresenter(presenter);
        view.attachRouter(router);
    }

}
