package app.arch.viper.generic;

import loader.Bootstrap;

public interface IPresenter<V extends IView, R extends Router, I extends IInteractor> {

    // runs the bootstrap loader when the interface is initialized
    boolean initialized = initialize();
    static boolean initialize() {
        Bootstrap.ensureLoaded();
        return true;
    }

    /**
     * Each attach call replaces the stored reference; Configurator attaches the view, then the
     * router, then the interactor.
     */
    void attachView(V bindView);
    void attachRouter(R router);
    void attachInteractor(I interactor);
}
