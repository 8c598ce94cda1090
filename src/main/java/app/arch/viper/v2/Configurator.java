/*
 * Builds a v2 VIPER module for an activity. It creates a router around a fresh page driver, plus a
 * presenter and an interactor, links them with the given view, and returns them wrapped in a Viper
 * holder.
 */
package app.arch.viper.v2;

import android.app.Activity;

import app.arch.viper.RouterManager;
import app.arch.viper.generic.IView;
import app.arch.viper.generic.Interactor;
import app.arch.viper.generic.Presenter;
import app.arch.viper.generic.Router;
import app.driver.IPageDriver;
import app.driver.PageDriver;

public class Configurator implements IConfigurator {

    /**
     * Besides creating the driver, this registers it as the top page driver on the RouterManager
     * singleton, so each call replaces the previous top driver.
     */
    protected IPageDriver getPageDriver(Activity activity) {
        PageDriver topPageDriver = new PageDriver(activity);
        RouterManager.getInstance().setTopPageDriver(topPageDriver);
        return topPageDriver;
    }

    @Override
    public Viper configure(Activity hostActivity, IView view) {
        // Create VIPER components.
        Router router = new Router(getPageDriver(hostActivity));
        Presenter presenter = new Presenter<>();

        // Bind components together.
        presenter.attachView(view);
        presenter.attachRouter(router);
        Interactor interactor = new Interactor<>();
        interactor.attachPresenter(presenter);
        presenter.attachInteractor(interactor);

        view.attachPresenter(presenter);
        view.attachRouter(router);

        // Encapsulate VIPER components.
        return new Viper<>(view, router, presenter);
    }
}
