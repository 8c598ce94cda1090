/*
 * Wires together one screen's view, router, presenter and interactor when configure() runs, as
 * BaseActivity.onCreate does before presenter.onAttach().
 */
package app.common.base;

import app.arch.viper.v4.IConfigurator;
import app.arch.viper.v4.IInteractor;
import app.arch.viper.v4.IPresenter;
import app.arch.viper.v4.IRouter;
import app.arch.viper.v4.IView;

/**
 * Binds a screen's parts in the order of v4's Configurator; the parts a subclass does not set stay the base ones.
 */
public class BaseConfigurator implements IConfigurator {
    private IView view;
    private IRouter router;
    private IPresenter presenter;
    private IInteractor interactor;

    /**
     * The default router is built from the view's page driver, so the view must be able to supply
     * that driver already at construction.
     */
    public BaseConfigurator(IView view) {
        this.view = view;
        router = new BaseRouter(view.getPageDriver());
        presenter = new BasePresenter();
        interactor = new BaseInteractor();
    }

    /**
     * The setters replace a default part. They take effect only if called before configure(),
     * which reads the fields.
     */
    public void setView(IView view) {
        this.view = view;
    }

    public void setRouter(IRouter router) {
        this.router = router;
    }

    public void setPresenter(IPresenter presenter) {
        this.presenter = presenter;
    }

    public void setInteractor(IInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void configure() {
        // Each part receives the presenter first. Only after that does the presenter receive the
        // interactor, the router and, last, the view.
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
