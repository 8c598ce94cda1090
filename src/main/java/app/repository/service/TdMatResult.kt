/*
 * Holds one immutable record of deposit and maturity details, with amounts, rates and dates all
 * kept as strings, one nested MatAccount, and the beneficiary and transfer fields for the maturity
 * instruction.
 */
package app.repository.service

import java.io.Serializable

/**
 * As a data class it gets value-based equals, hashCode and copy over every field; Java
 * serialization also needs the nested MatAccount to be serializable at runtime.
 */
data class TdMatResult(
    val depositTerm: String,
    val profitSharingRatio: String,
    val depositAmount: String,
    val matAccount: MatAccount,
    val businessOrigAccount: String,
    val interestRate: String,
    val startDate: String,
    val maturityDate: String,
    val interestAmount: String,
    val balanceAtMaturity: String,
    val maturityInstruction: String,
    val maturityInstruDes: String,
    val prodType: String,
    val newTerm: String,
    val bnfryBank: String,
    val bnfryBankName: String,
    val bnfryBankAddLines: String,
    val bnfryAccount: String,
    val bnfryName: String,
    val overseasChargesPaidOpt: String,
    val transferDetails1: String,
    val transferDetails2: String,
    val transferDetails3: String,
    val transferDetails4: String,
    val bnfryLocalBankCode: String,
    val lmtType: String
) : Serializable
