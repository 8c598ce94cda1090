/*
 * Navigation operations a presenter delegates to; want opens a target page that carries a
 * redirect.
 */
package app.arch.viper.generic3;

import java.util.Map;

/**
 * IRouter，页面连接的一层，不处理数据和逻辑，界面的跳转。
 */
public interface IRouter extends IConfigurable {
    void openImplicitly(String page);
    void open(String page);
    void back();
    void back(String backPage);
    void want(String aim, String redirect);
    void done(Map<String, Object> result);
}
