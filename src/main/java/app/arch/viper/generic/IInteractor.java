/*
 * Contract for an interactor to receive its presenter reference.
 */
package app.arch.viper.generic;

public interface IInteractor<P extends IPresenter> {
    void attachPresenter(P presenter);
}
