/*
 * Interactor contract: it only receives the presenter it works for.
 */
package app.arch.viper.v4;

public interface IInteractor {
    <P extends IPresenter> void onConfigurePresenter(P presenter);
}
