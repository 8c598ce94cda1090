/*
 * Base presenter that hands queries to the router, which calls its @Query pass methods on resume
 * and pause. It keeps state across detach and attach in EntityManager, under the runtime class
 * name. Subclasses fill in the empty onSave, onRestore and prepare hooks.
 */
package app.arch.viper.v4;

import app.manager.EntityManager;

import java.util.HashMap;
import java.util.Map;

import runtime.Bootstrap;

public class Presenter implements IPresenter {

    private IView view;
    private IRouter router;
    private IInteractor interactor;

    private boolean isViewAttached;
    private boolean isPrepared;
    private Map<String, Object> queries;

    static {
        Bootstrap.init();
    }

    public Presenter() {
        queries = new HashMap<>();
        isViewAttached = false;
        isPrepared = false;
    }

    @Override
    public <V extends IView> void onConfigureView(V view) {
        this.view = view;
    }

    @Override
    public <R extends IRouter> void onConfigureRouter(R router) {
        this.router = router;
    }

    @Override
    public <I extends IInteractor> void onConfigureInteractor(I interactor) {
        this.interactor = interactor;
    }

    @Override
    public void updateQueries(Map<String, Object> queries) {
        router.updateQueries(queries);
    }

    @Override
    public final void feedbackQueries(Map<String, Object> queries) {
        view.onExtraQueries(queries);
    }

    @Override
    public void onAttach() {
        // Restores the map onDetach saved under the same class name. With nothing stored yet,
        // onRestore gets null, and a non-Map value there fails the cast.
        onRestore((Map<String, Object>) EntityManager.getInstance().getEntity(getClass().getName()));
    }

    @Override
    public void onResume() {
        router.applyQueries();
    }

    @Override
    public void onPause() {
        // Queries are applied first, so pass methods have run before prepare, which runs only on
        // this instance's first pause.
        router.applyQueries();

        if (!isPrepared) {
            prepare();
            isPrepared = true;
        }
    }

    @Override
    public void onDetach() {
        EntityManager entityManager = EntityManager.getInstance();
        String key = getClass().getName();
        Object entity = entityManager.getEntity(key);
        Map<String, Object> map;
        // Reuses a map already stored under the key so onSave adds to it; otherwise it starts an
        // empty one. The entry is then deleted and put back.
        if ((entity != null) && (entity instanceof Map)) {
            map = (Map<String, Object>) entityManager.getEntity(key);
        } else {
            map = new HashMap<>();
        }

        onSave(map);
        entityManager.deleteEntity(key);
        entityManager.putEntity(key, map);
    }

    @Override
    public void onRestore(Map<String, Object> queries) {

    }

    @Override
    public void onSave(Map<String, Object> queries) {

    }

    @Override
    public void prepare() {

    }
}
