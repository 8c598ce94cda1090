package app.arch.viper.generic;

import loader.Bootstrap;

public interface IConfigurator<V extends RouterActivity> {

    // runs the bootstrap loader when the interface is initialized
    boolean initialized = initialize();
    static boolean initialize() {
        Bootstrap.ensureLoaded();
        return true;
    }

    /**
     * Wires the presenter, router and interactor onto the given view.
     */
    void configure(V view);
}
