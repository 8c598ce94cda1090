/*
 * Declares one handler for actions common to all view layers, given an action name and a parameter
 * map.
 */
package app.arch;

import java.util.Map;

public interface ISystemAction {
    /**
     * 这个一般是各级view层的公共行为，部分此类行为或许本身就以action的形式内嵌在了某些view层，我们需要实现通用层的action，
     * 例如toast，可以在view层外实现这个接口，用来处理各级view都可能抛出的toast请求
     * @param action
     * @param params
     */
    void onSystemAction(String action, Map<String, Object> params);

}
