/*
 * Parsed reply of the LOGIN_EAPI call: a code and a message, plus a result with the customer's
 * accounts, client id and name parts, and a mobile number that may be absent.
 */
package app.repository.service

import java.io.Serializable

/**
 * The consumer name parts are Base64-encoded.
 */
data class EAPIEntity(
    val code: String,
    val msg: String,
    val result: Result
) : Serializable {
    data class Result(
        val accountInfo: List<AccountInfo>,
        val clientId: String,
        val mobileNumber: String?,
        val consumerLastName: String,
        val consumerMiddleName: String,
        val consumerFirstName: String
    ) : Serializable

    /**
     * lcyBalance is in cents.
     */
    data class AccountInfo(
        val accountType: String,
        val lcyBalance: String
    ) : Serializable
}
