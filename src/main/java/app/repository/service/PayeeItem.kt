package app.repository.service

import app.domain.accountsummary.AccountSummaryDataBean.AccountBean
import java.io.Serializable

/** A customer's own account as a payer or settlement account; equal when all its fields are. */
data class PayeeItem(
    val account: String,
    val accountType: String,
    val currency: String,
    val accountProductType: String,
    val accountNumberFormat: String,
    val balance: String
) : Serializable {
    /**
     * accountType keeps the enum constant's name, so every field of the item stays a String.
     */
    constructor(bean: AccountBean) : this(bean.accountNumber, bean.accountType.name, bean.accountCurrency,
        bean.accountProductType, bean.accountNumberFormat, bean.accountBalance)
}
