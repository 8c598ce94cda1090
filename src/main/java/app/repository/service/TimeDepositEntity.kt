package app.repository.service

import app.common.ApiTpItem
import java.io.Serializable

/** The opened deposit; qiAccount is the funding account, set by the presenter. */
class TimeDepositEntity(val result: TimeDepositResult) : ApiTpItem()

/**
 * qiAccount is a var because the reply does not carry it. Every other field is read-only.
 */
data class TimeDepositResult(
    val accountNumber: String,
    val depositAmount: String,
    val currency: String,
    val interestRate: String,
    val maturityDate: String,
    var qiAccount: String
) : Serializable

/** The POST term-deposit body, in this field order. */
data class TermDepositBody(
    val termValue: String,
    val termPeriod: String,
    val fundAccountNumber: String,
    val amount: String
)

/** The deposit terms offered per currency (content file tmd_deposit_term.json). */
class DepositTermEntity(val depositTerm: DepositTerm)

/**
 * One list of offered terms per currency. A currency with no field here can have no terms.
 */
class DepositTerm(
    val USD: List<String>, val EUR: List<String>, val JPY: List<String>, val HKD: List<String>,
    val AUD: List<String>, val CAD: List<String>, val NZD: List<String>, val GBP: List<String>,
    val CHF: List<String>, val CNY: List<String>
)

class InterestRateEntity(val result: InterestRate) : ApiTpItem() {
    /**
     * Both values are strings as received.
     */
    class InterestRate(val interstRate: String, val effectiveDate: String)
}

/** Each term's rate for the asked currency and amount. */
class RatesReferEntity(val result: RatesReferResult) : ApiTpItem()

class RatesReferResult(
    val Term7D: Term7D, val Term1M: Term1M, val Term3M: Term3M, val Term6M: Term6M, val Term12M: Term12M,
    val Term24M: Term24M, val Term36M: Term36M, val Term60M: Term60M
)

/** The FATCA check; blocked "Y" keeps the customer from opening a deposit. */
class FatcaDataEntity(val result: FatcaDataResult) : ApiTpItem()

/**
 * Compare with "Y" exactly.
 */
class FatcaDataResult(val blocked: String)

/**
 * The notice lines for a transfer and for a deposit, one string each.
 */
class TransferAndTmdNoticeEntity(val transfernotice: List<String>, val tmdnotice: List<String>)
