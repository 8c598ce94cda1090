package app.repository.service

import app.common.ApiDataBase
import java.io.Serializable

/** The customer's scheduled transfers. */
class ScheduleTransferList(val result: List<ScheduleTransferItem>) : ApiDataBase()

/**
 * A scheduled transfer, numbered transferNumber: paymentMethod "T" between own accounts, else a payment to
 * paymentName; each account is its number, a space, then its name.
 */
class ScheduleTransferItem(
    val transferNumber: String,
    val paymentMethod: String,
    val paymentName: String,
    val debitAccount: String,
    val creditAccount: String,
    val transferCurrency: String,
    val transferAmount: String,
    val transferDate: String
) : Serializable

/**
 * The body of a request to delete a scheduled transfer.
 */
class ScheduleDeleteBody(val transferOpt: String, val transferNickname: String, val transferNumber: String, val templateID: String)

/**
 * The delete reply carries nothing beyond the ApiDataBase fields.
 */
class ScheduleDeleteEntity : ApiDataBase()
