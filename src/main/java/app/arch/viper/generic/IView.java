package app.arch.viper.generic;

import loader.Bootstrap;

public interface IView<R extends Router, P extends IPresenter> {

    // runs the bootstrap loader when the interface is initialized
    boolean initialized = initialize();
    static boolean initialize() {
        Bootstrap.ensureLoaded();
        return true;
    }

    /**
     * Configurator calls this only after the presenter is fully wired.
     */
    void attachPresenter(P presenter);

    void attachRouter(R router);

}
