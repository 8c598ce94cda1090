/*
 * Marker for interactors; it adds nothing beyond the configuration callback.
 */
package app.arch.viper.generic3;

public interface IInteractor extends IConfigurable {

}
