/*
 * Turns raw codes into display text for account screens. Account type codes map to string
 * resources through a fixed table. Deposit terms and currency codes are looked up in string-array
 * maps, and the input comes back unchanged when no entry exists. Currency lookup lowercases the
 * code first, and the Chinese name for CNY is returned directly when the app locale is "zh".
 */
package app.domain.accountdetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import app.R
import app.config.locale
import app.util.getStringMap
import app.util.getStringValue

class TranslationUtil {
    companion object {

        @SuppressLint("ResourceType")
        fun getAccountType(mContext: Activity, type: String): String {
            // Matching ignores case, so "sda" and "SDA" give the same text, and SDA and DDA share
            // one label.
            when (type.toUpperCase()) {
                "SDA", "DDA" -> return mContext.getStringValue(R.string.payee_due_on_demand)
                "CDA" -> return mContext.getStringValue(R.string.payee_at_fixed_period)
                "ILA" -> return mContext.getStringValue(R.string.payee_ila)
                "INV" -> return mContext.getStringValue(R.string.payee_inv)
                "MUT" -> return mContext.getStringValue(R.string.payee_mut)
                "QDU" -> return mContext.getStringValue(R.string.payee_qdu)
                "MXI" -> return mContext.getStringValue(R.string.payee_mxi)
                else -> return "Unkown"
            }
        }

        fun getDepositTermByType(context: Context, type: String): String {
            var tmp = type
            val maps = context.getStringMap(R.array.deposit_term)
            // Deposit term keys must match exactly as given, since the type is not case-changed
            // before lookup.
            if (maps.containsKey(type)) {
                tmp = maps[type]!!
            }
            return tmp
        }

        fun getCurrencyName(context: Context, currency: String): String {
            var tmp = currency
            val maps = context.getStringMap(R.array.string_map_arrays)
            val cur = currency.toLowerCase()
            if (maps.containsKey(cur)) {
                tmp = maps[cur]!!
            }
            return tmp
        }

        fun getCurrencyNameSpec(context: Context, currency: String): String {
            when (currency.toLowerCase()) {
                "cny" -> {
                    // Any other locale, or any currency other than CNY, falls through to the
                    // string-array lookup.
                    if (locale == "zh") {
                        return "人民币"
                    }
                }
            }
            return getCurrencyName(context, currency)
        }
    }
}
