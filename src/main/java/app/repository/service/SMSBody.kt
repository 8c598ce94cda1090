/*
 * Mobile number, user id, SMS type and language, each defaulting to null or zero.
 */
package app.repository.service

data class SMSBody(
    val mobileNumber: String? = null,
    val userId: String? = null,
    val smsType: Int = 0,
    val lang: String? = null
)
