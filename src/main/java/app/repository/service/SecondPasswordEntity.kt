package app.repository.service

import app.common.ApiDataBase

/**
 * The identity host's answer about the second password: whether one is set (isResetPwd "true" or "false"), or
 * the acknowledgement of setting one (ack, empty when refused).
 */
class SecondPasswordEntity(val header: Header, val body: Body) : ApiDataBase() {
    class Header(val statusCode: String)

    /**
     * Both may be null, so read the field that matches the request made.
     */
    class Body(val isResetPwd: String?, val ack: String?)
}
