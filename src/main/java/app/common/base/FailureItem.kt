package app.common.base

import app.common.MFSdkWrapper

/**
 * A failure for the view to show: a server text or an error key as message, or, with type 1, the code of a
 * request (path) whose text the view looks up.
 */
class FailureItem(val type: Int, val path: String?, val code: String?, val message: String?) {
    /**
     * Free for callers to use; nothing here reads it.
     */
    var tag: String? = null

    constructor(message: String) : this(0, null, null, message)

    /**
     * Type 0: BaseActivity shows the message when it is not empty, else the code.
     */
    constructor(path: String, code: String, message: String?) : this(0, path, code, message)

    /**
     * Type 1: no message, so the view looks up the code.
     */
    constructor(type: Int, path: String, code: String) : this(type, path, code, null)
}

/**
 * The error key of a failed request from its HTTP status, or from its exception when no answer came (-1).
 */
fun errorKey(code: String, exception: String): String = when {
    // 401 is checked before other statuses. For example, "503" gives ERROR_SERVER_ERROR, and "-1"
    // with a SocketTimeoutException gives ERROR_TIMEOUT.
    code == "401" -> MFSdkWrapper.unauthorized
    code != "-1" -> "ERROR_SERVER_ERROR"
    exception.contains("SSLHandshakeException") -> "ERROR_SSL_ERROR"
    exception.contains("SocketTimeoutException") -> "ERROR_TIMEOUT"
    else -> "ERROR_NETWORK_ERROR"
}
