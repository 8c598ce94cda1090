package app.repository.service

import app.common.ApiTpItem

class PayeeDetailBodyEntity(val result: PayeeDetailResult) : ApiTpItem()

class PayeeDetailResult(val payeeDetail: PayeeDetailEntity)

/** A payee's details; bnfryLocalBankCode is blank for a payee of this bank. */
class PayeeDetailEntity(val payeeName: String, val payeeAccountNumber: String, val bankName: String, val bnfryLocalBankCode: String?)

/**
 * The delete reply has no result of its own, only the ApiTpItem fields.
 */
class PayeeDeleteBodyEntity : ApiTpItem()
