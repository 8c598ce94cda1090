/*
 * Presenter contract that combines lifecycle hooks, saved-state and query handling, and navigation
 * calls mirroring IRouter.
 */
package app.arch.viper.generic3;

import java.util.Map;

public interface IPresenter extends IConfigurable {

    /**
     * IPresenter 钩子：
     * * 初始化方法，如开始加载数据等
     */
    void prepare();

    /**
     * update query parameters
     */
    void updateQueries(Map<String, Object> queries);

    /**
     * Hooks for restoring saved data, filling data to be saved, and applying query parameters.
     */
    void onRestore(Map<String, Object> data);
    void onSave(Map<String, Object> data);
    void onQuery(Map<String, Object> data);

    void onAttach();
    void onResume();
    void onPause();
    void onDetach();

    void openImplicitly(String page);

    void open(String page);
    void back();
    void back(String backPage);
    void want(String aim, String redirect);
    void done(Map<String, Object> result);
}
