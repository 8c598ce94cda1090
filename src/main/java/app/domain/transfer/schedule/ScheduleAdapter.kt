/*
 * Binds each scheduled transfer item to a list row of six text fields. Each account string is
 * split at its first space into a number and the remaining name. Only the last four characters of
 * each number are shown. Transfers, with payment method "T", show the bank name with the debit and
 * credit endings. Any other method shows the payment name and the debit account only. The last two
 * fields hold the currency name and the amount.
 */
package app.domain.transfer.schedule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.TextView
import app.R
import app.common.view.ViewHolder
import app.domain.accountdetail.TranslationUtil
import app.repository.service.ScheduleTransferItem
import app.ui.adapter.base.SingleTypeAdapter
import app.util.getStringValue
import java.util.regex.Pattern

/**
 * Description: Adapter for the scheduled transfer list

 */
@SuppressLint("ResourceType")
internal class ScheduleAdapter(mContext: Context, data: ArrayList<ScheduleTransferItem>) : SingleTypeAdapter<ScheduleTransferItem>(mContext, data, R.layout.list_item_schedule) {

    val regEx = "[^0-9]"
    val pattern = Pattern.compile(regEx)

    override fun bindData(holder: ViewHolder, data: ScheduleTransferItem, position: Int) {

        _root@ run {

            // The adapter's context must be an Activity, because getStringValue is called on it;
            // any other context makes this cast throw.
            val activity = mContext as Activity
            holder.itemView.findViewById<TextView>(R.id.text1).setText(
                activity.getStringValue(
                    R.string.transfer_schedule_my_account
                )
            )
            // Keeps the text before the first space, e.g. "12345678 Savings" gives "12345678"; a
            // string with no space is kept whole.
            val debitAccountNo = data.debitAccount.split(" ")[0]
            val creditAccountNo = data.creditAccount.split(" ")[0]

            // Removing the number leaves the rest with its leading space, e.g. " Savings"; replace
            // removes every occurrence of the number text.
            val debitAccountName = data.debitAccount.replace(debitAccountNo,"")
            val creditAccountName = data.creditAccount.replace(creditAccountNo,"")

            // Transfers fill text2 to text4, and payments fill text2 and text3 and clear text4.
            if(data.paymentMethod == "T"){  //transfer
                holder.itemView.findViewById<TextView>(R.id.text2).setText(
                    activity.getStringValue(R.string.transfer_schedule_bank_account)
                )
                // substring(length - 4) keeps the last four characters, e.g. "12345678" gives
                // "5678"; a number shorter than four characters makes it throw.
                holder.itemView.findViewById<TextView>(R.id.text3).setText(
                    activity.getStringValue(R.string.text_bank_name) +
                            String.format(
                                activity.getStringValue(
                                    R.string.transfer_schedule_last_number),
                                debitAccountNo.substring(debitAccountNo.length - 4)
                            )
                )
                holder.itemView.findViewById<TextView>(R.id.text4).setText(
                    activity.getStringValue(R.string.text_bank_name) +
                            String.format(
                                activity.getStringValue(
                                    R.string.transfer_schedule_last_number),
                                creditAccountNo.substring(creditAccountNo.length - 4)
                            )
                )
            } else{  //payment
                holder.itemView.findViewById<TextView>(R.id.text2).setText(
                    data.paymentName
                )

                // Payments show the account name taken from the debit string instead of the fixed
                // bank name.
                holder.itemView.findViewById<TextView>(R.id.text3).setText(
                    debitAccountName +
                        String.format(
                            activity.getStringValue(
                                R.string.transfer_schedule_last_number),
                            debitAccountNo.substring(debitAccountNo.length - 4)
                        )
                )
                holder.itemView.findViewById<TextView>(R.id.text4).setText("")
            }

            // TranslationUtil turns the currency code into a display name, which fills the
            // placeholder in the amount-currency string.
            holder.itemView.findViewById<TextView>(R.id.text5).setText(
                String.format(
                    activity.getStringValue(R.string.transfer_schedule_transfer_amount_currency),
                    TranslationUtil.getCurrencyName(mContext, data.transferCurrency)
                )
            )

            holder.itemView.findViewById<TextView>(R.id.text6).setText(
                data.transferAmount
            )
        }
    }
}
