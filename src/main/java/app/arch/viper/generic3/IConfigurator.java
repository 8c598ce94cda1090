/*
 * Builds a screen's parts and hands them out, typed as the caller requests.
 */
package app.arch.viper.generic3;

public interface IConfigurator {

    void configure();

    <V extends IView> V getView();

    <R extends IRouter> R getRouter();

    <I extends IInteractor> I getInteractor();

    <P extends IPresenter> P getPresenter();
}
