package app.repository.service

import java.io.Serializable

/**
 * Answer to the username step. camLevel is "30" (three memorable-answer characters asked) or "40"
 * (SMS code asked); for "30", rcc holds the 1-based positions of the three asked characters,
 * comma-separated and ascending, e.g. "1,3,5"; for "40" it is "".
 */
data class VerifyUsernameEntity(
    val body: Body,
    val header: Header
) : Serializable {
    /**
     * Parse rcc only when camLevel is "30". For "40" it is empty.
     */
    data class Body(
        val camLevel: String,
        val rcc: String
    ) : Serializable

    data class Header(
        val errorMsg: List<ErrorMsg>,
        val statusCode: String
    ) : Serializable
}
