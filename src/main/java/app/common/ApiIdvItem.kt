package app.common

import java.util.regex.Pattern

open class ApiIdvItem() : ApiBaseItem {
    override var resultOk = false
    override var netErrorCode = 200
    constructor(header: HeaderItem) : this() {
        this.header = header
    }

    override fun handleErrorToSuccess(): Boolean {
        return super.handleErrorToSuccess()
    }

    /**
     * After the base marks success, resultOk stays true only if header.statusCode is all digits
     * and parses to zero. For example, "0" or "000" gives true, while "-1" or "0a" gives false
     * because stripping non-digits changes the string, and "" or a number too long for an Int
     * gives false.
     */
    override fun handleSuccess() {
        super.handleSuccess()
        var numberRegex = Pattern.compile("[^0-9]")
        header.statusCode?.let {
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

    data class HeaderItem(
        var statusCode: String = "",
        var version: String = "",
        var token: String = "",
        var errorMsg: ArrayList<ErrorMsgItem>?= null
    )

    data class ErrorMsgItem(
        var desc: String,
        var code: String
    )

    var header: HeaderItem = HeaderItem()

}
