/*
 * Presenter contract. It receives its view, router and interactor, passes incoming queries on, and
 * forwards leftovers to the view. It also follows the host's attach, resume, pause and detach
 * calls and has save and restore hooks.
 */
package app.arch.viper.v4;

import java.util.Map;

import runtime.Bootstrap;

public interface IPresenter {
    boolean bootstrapped = bootstrap();

    static boolean bootstrap() {
        Bootstrap.init();
        return true;
    }

    <V extends IView> void onConfigureView(V view);
    <R extends IRouter> void onConfigureRouter(R router);
    <I extends IInteractor> void onConfigureInteractor(I interactor);

    void updateQueries(Map<String, Object> queries);
    void feedbackQueries(Map<String, Object> queries);

    void onAttach();
    void onResume();
    void onPause();
    void onDetach();

    void onRestore(Map<String, Object> map);
    void onSave(Map<String, Object> map);

    void prepare();
}
