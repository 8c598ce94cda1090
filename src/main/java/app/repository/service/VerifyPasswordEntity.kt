/*
 * A serializable reply whose header carries a status code and error messages, and whose body
 * carries the last logon date.
 */
package app.repository.service

import java.io.Serializable

data class VerifyPasswordEntity(
    val body: Body,
    val header: Header
) : Serializable {
    data class Body(
        val lastLogonDate: String
    ) : Serializable

    data class Header(
        val errorMsg: List<ErrorMsg>,
        val statusCode: String
    ) : Serializable
}
