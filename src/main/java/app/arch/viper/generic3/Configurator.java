/*
 * Creates the router, presenter and interactor for a view, then lets each part, the view included,
 * pull the others from this object during configure. The getters cast to whatever type the caller
 * asks for, so a mismatched request fails with ClassCastException at the caller.
 */
package app.arch.viper.generic3;

public class Configurator implements IConfigurator {

    private IView view;
    private IRouter router;
    private IPresenter presenter;
    private IInteractor interactor;

    public Configurator(IView view) {
        this.view = view;
        this.router = new Router(view.getPageDriver());
        this.presenter = new Presenter();
        this.interactor = new Interactor();
    }

    @Override
    public void configure() {
        view.onConfigure(this);
        router.onConfigure(this);
        presenter.onConfigure(this);
        interactor.onConfigure(this);
    }

    @Override
    public <V extends IView> V getView() {
        return (V) view;
    }

    @Override
    public <R extends IRouter> R getRouter() {
        return (R) router;
    }

    @Override
    public <I extends IInteractor> I getInteractor() {
        return (I) interactor;
    }

    @Override
    public <P extends IPresenter> P getPresenter() {
        return (P) presenter;
    }
}
