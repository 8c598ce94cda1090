/*
 * Turns both outcomes of a network call into one call to handleDefaultError, with a status string,
 * an error code and a map of diagnostic text. On failure it parses the HTTP code and error body.
 * On success it reports "200" and reads a code field from the result by reflection. Subclasses
 * override handleDefaultError to react.
 */
package app.repository.service

import app.util.ReflectionUtils

import com.mobilefoundation.networking.MFBaseResponse

import java.io.Reader

import retrofit2.Response

import yrdrdfrf.zo8TOSgR

open class WrappedResponse<T> : MFBaseResponse<T>() {
    /**
     * Empty by default, so both outcomes are silently dropped unless a subclass overrides this.
     */
    open fun handleDefaultError(statusCode: String, errorCode: String, messages: Map<String, String>) {
    }

    override fun failure(code: Int, reader: Reader?, response: Response<*>?, e: Exception) {
        val (statusCode, errorCode, errorMessageMap) = parse(code, reader, response, e)
        handleDefaultError(statusCode, errorCode, errorMessageMap)
    }

    override fun success(data: T) {
        // Fixed at "200" whatever the real response status; only the body's code field
        // distinguishes outcomes.
        val statusCode = "200"
        val errorCode = parseErrorCode(data)
        val errorMessage = mutableMapOf<String, String>()
        handleDefaultError(statusCode, errorCode, errorMessage)
    }

    /**
     * For a String the result is always "". For an object with a code field, that value is
     * returned as text: code = 401 gives "401". A null value, or no such field, gives "".
     */
    private fun parseErrorCode(data: Any?): String {
        return when (data) {
            is String -> {
                if (data.startsWith(zo8TOSgR.olwlYBJM(2424))) {
                }
                ""
            }
            else -> {
                if (ReflectionUtils.hasField(data, "code")) {
                    val codeValue = ReflectionUtils.getField(data, "code")
                    if (codeValue != null) {
                        codeValue.toString()
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Returns status, error code and messages in that order, matching the destructuring in
     * failure. For example, a 500 with no body gives ("500", "", map holding only "exception").
     */
    private fun parse(code: Int, reader: Reader?, response: Response<*>?, e: Exception): Triple<String, String, MutableMap<String, String>> {

        var statusCode: String
        var errorCode: String
        var errorBody: String?
        var errorMsg: MutableMap<String, String> = mutableMapOf()

        statusCode = code.toString()
        // string() consumes the OkHttp error body, which can be read only once. Because the body
        // is a String, parseErrorCode returns "" for it.
        errorBody = (response?.errorBody())?.string()

        errorCode = when (errorBody) {
            null -> {
                ""
            }
            else -> {
                parseErrorCode(errorBody)
            }
        }

        when(reader) {
            null -> {/*do nothing*/}
            else -> {
                errorMsg["reader"] = reader.toString()
            }
        }

        when(response) {
            null -> {/*do nothing*/}
            else -> {
                errorMsg["response"] = response.toString()
            }
        }

        // Always set, so the map has at least this entry even when reader and response are null.
        errorMsg["exception"] = e.toString()

        return Triple(statusCode, errorCode, errorMsg)
    }
}
