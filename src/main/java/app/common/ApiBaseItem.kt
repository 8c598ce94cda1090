package app.common

open interface ApiBaseItem {
    var resultOk: Boolean
    var netErrorCode: Int

    /**
     * Error handling, if false then no handling error as OK status
     */
    fun handleErrorToSuccess(): Boolean {
        return false
    }

    /**
     * Records an HTTP 200 and marks the item successful; subclasses may then re-check resultOk.
     */
    fun handleSuccess() {
        netErrorCode = 200
        resultOk = true
    }
}
