package app.arch;

import java.util.Map;

/**
 * 改接口用废弃，请使用{@link IPageAction}
 */
@Deprecated
public interface IViewAction {

    /**
     * action是view层内部行为，被跳转的view一般只需要定义action来做出响应并实施内部效应，不产生其他view跳转
     * @param sender
     * @param action
     * @param params
     */
    void onViewAction(Object sender, String action, Map<String, Object> params);

}
