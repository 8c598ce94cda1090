/*
 * Callback through which a part fetches its collaborators from the configurator.
 */
package app.arch.viper.generic3;

public interface IConfigurable {
    void onConfigure(IConfigurator configurator);
}
