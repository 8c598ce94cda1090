/*
 * Holds the view, router and interactor handed to it and tracks whether a view is attached;
 * attachView and detachView keep that flag in step with the view field.
 */
package app.arch.viper.generic;

import loader.Bootstrap;

public class Presenter<V extends IView, R extends Router, I extends IInteractor> implements IPresenter<V, R, I> {
    protected V view;
    protected R router;
    protected I interactor;

    private boolean viewAttached = false;

    static {
        Bootstrap.ensureLoaded();
    }

    @Override
    public void attachView(V bindView) {
        this.view = bindView;
        viewAttached = true;
    }

    public boolean isViewAttached(){
        return viewAttached;
    }

    public void detachView(){
        // Clearing the reference makes isViewAttached report false until the next attachView.
        this.view = null;
        viewAttached = false;
    }

    @Override
    public void attachRouter(R router) {
        this.router = router;
    }

    @Override
    public void attachInteractor(I interactor) {
        this.interactor = interactor;
    }

}
