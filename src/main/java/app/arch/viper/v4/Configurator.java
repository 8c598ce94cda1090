/*
 * Creates the router, presenter and interactor for one view and wires them through the presenter.
 * configure hands the presenter to the view, router and interactor, then gives the presenter each
 * of them. The router's page driver is taken from the view in the constructor, so the view must
 * supply one by then.
 */
package app.arch.viper.v4;

import runtime.Bootstrap;

public class Configurator implements IConfigurator {
    private IView view;
    private IRouter router;
    private IPresenter presenter;
    private IInteractor interactor;

    static {
        Bootstrap.init();
    }

    public Configurator(IView view) {
        this.view = view;

        // Create VIPER components.
        router = new Router(view.getPageDriver());
        presenter = new Presenter();
        interactor = new Interactor();
    }

    @Override
    public void configure() {
        // Bind VIPER components together.
        view.onConfigurePresenter(presenter);
        router.onConfigurePresenter(presenter);
        interactor.onConfigurePresenter(presenter);
        presenter.onConfigureInteractor(interactor);
        presenter.onConfigureRouter(router);
        presenter.onConfigureView(view);
    }

    @Override
    public void deconfigure() {
    }
}
