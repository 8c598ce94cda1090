/*
 * Every screen's configurator starts from this presenter, and subclasses extend it. Its methods
 * hold no logic of their own: each one casts a part or forwards to the part that configure()
 * handed over. All of them therefore depend on configure() having run first. The overrides call
 * super before storing, so the v4 Presenter base still receives each part.
 */
package app.common.base;

import java.util.Map;

import app.arch.viper.v4.IInteractor;
import app.arch.viper.v4.IPresenter;
import app.arch.viper.v4.IRouter;
import app.arch.viper.v4.IView;
import app.arch.viper.v4.Presenter;

/**
 * Keeps the configured view and router: loading and failures go to the view, and every routing call of the
 * contract's IRouter goes to the router, so views route through their presenter.
 */
public class BasePresenter extends Presenter implements BaseContract.IPresenter, BaseContract.IRouter {
    /**
     * Typed as v4's IView. The loading and failure methods cast it to BaseContract.IView, so the
     * configured view must implement that interface.
     */
    private IView baseView;
    private IRouter baseRouter;

    @Override
    public <V extends IView> void onConfigureView(V view) {
        super.onConfigureView(view);
        baseView = view;
    }

    @Override
    public <R extends IRouter> void onConfigureRouter(R router) {
        super.onConfigureRouter(router);
        baseRouter = router;
    }

    @Override
    public <I extends IInteractor> void onConfigureInteractor(I interactor) {
        super.onConfigureInteractor(interactor);
    }

    /**
     * Each loading call maps one to one onto the view. With BaseActivity as the view, this adds a
     * loading overlay to the window's decor view.
     */
    @Override
    public void beginLoading() {
        ((BaseContract.IView) baseView).showLoading();
    }

    @Override
    public void endLoading() {
        ((BaseContract.IView) baseView).hideLoading();
    }

    /**
     * With BaseActivity as the view, the failure ends in an alert dialog. For the connection and
     * session keys it ends on the error page instead.
     */
    @Override
    public void tellFailure(FailureItem failure) {
        ((BaseContract.IView) baseView).showFailure(failure);
    }

    /**
     * This override is required by the IRouter side of this class. A presenter has no presenter of
     * its own to keep, so nothing is stored.
     */
    @Override
    public <P extends IPresenter> void onConfigurePresenter(P presenter) {
    }

    /**
     * From here on, each routing method passes its arguments unchanged to the configured router.
     * Calling one before configure() would reach a null router.
     */
    @Override
    public void applyQueries() {
        baseRouter.applyQueries();
    }

    @Override
    public void open(String path, Map<String, Object> queries) {
        baseRouter.open(path, queries);
    }

    @Override
    public void open(String path) {
        baseRouter.open(path);
    }

    @Override
    public void want(String path, Map<String, Object> queries) {
        baseRouter.want(path, queries);
    }

    @Override
    public void want(String path) {
        baseRouter.want(path);
    }

    @Override
    public void done(Map<String, Object> queries) {
        baseRouter.done(queries);
    }

    @Override
    public void done() {
        baseRouter.done();
    }

    @Override
    public void back() {
        baseRouter.back();
    }

    /**
     * Each trap overload calls the router's overload of the same shape. Any defaults for omitted
     * queries are therefore the router's.
     */
    @Override
    public void trap(String destPath, Map<String, Object> destQueries, String redirectPath, Map<String, Object> redirectQueries) {
        baseRouter.trap(destPath, destQueries, redirectPath, redirectQueries);
    }

    @Override
    public void trap(String destPath, Map<String, Object> destQueries, String redirectPath) {
        baseRouter.trap(destPath, destQueries, redirectPath);
    }

    @Override
    public void trap(String destPath, String redirectPath, Map<String, Object> redirectQueries) {
        baseRouter.trap(destPath, redirectPath, redirectQueries);
    }

    @Override
    public void trap(String destPath, String redirectPath) {
        baseRouter.trap(destPath, redirectPath);
    }

    @Override
    public void over(Map<String, Object> queries) {
        baseRouter.over(queries);
    }

    @Override
    public void over() {
        baseRouter.over();
    }

    @Override
    public void exit() {
        baseRouter.exit();
    }
}
