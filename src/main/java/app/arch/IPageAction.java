package app.arch;

import java.util.Map;

/**
 * ActivityMonitor calls this on resume with a null sender.
 */
public interface IPageAction {

    /**
     * action是view层内部行为，被跳转的view一般只需要定义action来做出响应并实施内部效应，不产生其他view跳转
     * @param sender
     * @param action
     * @param params
     */
    void onPageAction(Object sender, String action, Map<String, Object> params);

}
