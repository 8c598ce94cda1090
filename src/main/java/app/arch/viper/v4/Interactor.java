/*
 * Keeps a reference to the presenter it is wired to by Configurator.configure.
 */
package app.arch.viper.v4;

public class Interactor implements IInteractor {
    private IPresenter presenter;

    @Override
    public <P extends IPresenter> void onConfigurePresenter(P presenter) {
        this.presenter = presenter;
    }
}
