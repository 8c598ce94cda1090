package app.repository.service

import app.common.ApiTpItem
import java.io.Serializable

class TdMatEntity(val result: TdMatResult) : ApiTpItem()

/**
 * Two MatAccounts with the same number and currency are equal.
 */
data class MatAccount(val accountNumber: String, val currency: String) : Serializable

/** The early-withdrawal figures of a deposit. */
class EarlyDrawalGetEntity(val result: EarlyDrawalGetResult) : ApiTpItem()

/**
 * The figures are kept as the strings received, so parse them before doing any arithmetic.
 */
class EarlyDrawalGetResult(val principal: String, val interestRate: String, val interestAmount: String, val totalAmount: String)

class EarlyDrawalPostEntity(val result: EarlyDrawalPostResult) : ApiTpItem()

/** The withdrawal done; the presenter fills both account numbers as shown. */
class EarlyDrawalPostResult(val totalAmount: String, val currency: String, var accountNumber: String, var settlementAccountNumber2: String)

/**
 * The early-withdrawal POST body: the deposit, and the account the money is settled to.
 */
data class EarlyWithDrawBody(val accountNumber: String, val settlementAccountNumber: String)

/** A deposit's details as the early-withdrawal page shows them. */
data class AccountDetailModel(
    val accountNumber: String,
    val accountNumberFormat: String,
    val accountCurrency: String,
    val accountProductTypeFormat: String,
    val depositAmount: String,
    val depositTerm: String,
    val startDate: String,
    val maturityDate: String,
    val interestRate: String,
    val interestAmount: String,
    val balanceAtMaturity: String,
    val accountProductType: String
) : Serializable
