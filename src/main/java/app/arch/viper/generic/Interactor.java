/*
 * Keeps the presenter it is given, replacing any earlier one.
 */
package app.arch.viper.generic;

public class Interactor<P extends Presenter> implements IInteractor<P> {
    protected P presenter;

    @Override
    public void attachPresenter(P presenter) {
        this.presenter = presenter;
    }
}
