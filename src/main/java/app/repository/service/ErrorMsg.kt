/*
 * An error's code and description; Serializable, so bundles can carry it.
 */
package app.repository.service

import java.io.Serializable

data class ErrorMsg(
    val code: String,
    val desc: String
) : Serializable
