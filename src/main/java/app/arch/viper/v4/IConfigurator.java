/*
 * Contract for wiring and unwiring a module; initializing the interface runs Bootstrap.init
 * through the bootstrapped constant.
 */
package app.arch.viper.v4;

import runtime.Bootstrap;

public interface IConfigurator {
    boolean bootstrapped = bootstrap();

    static boolean bootstrap() {
        Bootstrap.init();
        return true;
    }

    void configure();
    void deconfigure();
}
