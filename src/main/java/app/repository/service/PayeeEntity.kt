package app.repository.service

import app.common.ApiTpItem
import java.io.Serializable

/** A page of the customer's other payees; moreFlag "N" marks the last page, cursor continues after it. */
class PayeeBodyEntity(val result: PayeeResult) : ApiTpItem()

/**
 * Send cursor with the next request to get the following page, while moreFlag is not "N".
 */
class PayeeResult(val payeeList: List<PayeeEntity>, val cursor: String, val moreFlag: String)

/** A saved payee (template), identified by templateId. */
data class PayeeEntity(
    val templateId: String,
    val paymentCategory: String,
    val privatePayeeFlag: String,
    val payeeName: String,
    val payeeAccountNumber: String,
    val bankName: String,
    val currency: String
) : Serializable
