/*
 * A serializable code and message pair, compared by both fields.
 */
package app.repository.service

import java.io.Serializable

data class SMSEntity(
    val code: String,
    val msg: String
) : Serializable
