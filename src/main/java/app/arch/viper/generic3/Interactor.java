/*
 * Takes the configurator's presenter during configuration and keeps it.
 */
package app.arch.viper.generic3;

public class Interactor implements IInteractor {
    private IPresenter presenter;

    @Override
    public void onConfigure(IConfigurator configurator) {
        this.presenter = configurator.getPresenter();
    }
}
