package app.common

import java.util.regex.Pattern

open class ApiTpItem(
    var msg: String = "",
    var code: String = "",
    var lastUpdatedTime: String? = null,
    var errorInfo: Array<FailItem>? = null
) : ApiBaseItem {
    override var resultOk = false
    override var netErrorCode = 200
    /**
     * A 400 response is treated as success only when errorInfo holds at least one entry. A null or
     * empty array, or any other code, returns false.
     */
    override fun handleErrorToSuccess(): Boolean {
        errorInfo?.let {
            if (netErrorCode == 400 && it.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * This uses the same rule as the header status check. code must be all digits and parse to
     * zero, so "00" gives true and " 0", "" or a number too long for an Int gives false.
     */
    override fun handleSuccess() {
        super.handleSuccess()
        var numberRegex = Pattern.compile("[^0-9]")
        code?.let {
            var statusDigits = numberRegex.matcher(it).replaceAll("")
            if (statusDigits == it) {
                if (statusDigits.toIntOrNull() == 0) {
                    resultOk = true
                } else {
                    resultOk = false
                }
            } else {
                resultOk = false
            }
        } ?: kotlin.run {
            resultOk = false
        }
    }
    data class FailItem(
        var code: String,
        var detail: FailLv2Item
    ) {
        data class FailLv2Item(
            var cause: String
        )
    }
}
