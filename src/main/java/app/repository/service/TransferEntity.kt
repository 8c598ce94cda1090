package app.repository.service

/**
 * A transfer request; confirm "Y" asks for the preview only, "N" submits it (with the SMS code when the
 * transfer needs one). A scheduleDate, or a loop, stores a scheduled transfer instead of moving money now.
 */
data class TransferBody(
    val confirm: String,
    val payerAccountNumber: String,
    val currency: String,
    val payeeAccountNumber: String,
    val payeeName: String,
    val payeeNumberId: String?,
    val bankName: String?,
    val subbranch: String?,
    val clearCode: String?,
    val amount: String,
    val remark: String,
    val scheduleDate: String?,
    val loopPeriod: String?,
    val loopTimes: String?,
    val smsCode: String?
)

/** The preview (confirm) or the outcome (submit) of a transfer, as the keys and values the result pages show. */
class TransferEntity(val code: String, val msg: String, val result: Map<String, Any>?)
