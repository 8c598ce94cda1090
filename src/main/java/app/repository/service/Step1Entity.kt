/*
 * Serializable response model whose body holds a user name and whose header holds version, token,
 * error messages and status code.
 */
package app.repository.service

import java.io.Serializable

data class Step1Entity(
    val body: Body,
    val header: Header
) : Serializable {
    data class Body(
        val userName: String
    ) : Serializable

    data class Header(
        val version: String,
        val token: String,
        val errorMsg: List<ErrorMsg>,
        val statusCode: String
    ) : Serializable
}
