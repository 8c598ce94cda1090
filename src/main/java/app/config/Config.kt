package app.config

import android.content.Context
import android.content.SharedPreferences
import com.mobilefoundation.networking.utils.MFNetworkingContextUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/***** The signed-in user's state, kept in the app's SharedPreferences *****/
private const val SMS_LIMIT = 5

/**
 * A getter rather than a stored value, so each access asks the current context for the "config"
 * file again.
 */
private val preferences: SharedPreferences
    get() = MFNetworkingContextUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)

/**
 * Each property is saved under its own Kotlin name, so renaming a property loses what was saved
 * under the old name.
 */
private fun stored(default: String) = object : ReadWriteProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = preferences.getString(property.name, default)!!
    // apply() writes to disk in the background, and a read made right after already sees the new
    // value.
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) =
        preferences.edit().putString(property.name, value).apply()
}

private fun stored(default: Boolean) = object : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = preferences.getBoolean(property.name, default)
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) =
        preferences.edit().putBoolean(property.name, value).apply()
}

var locale: String by stored("en")
var username: String by stored("")
var camLevel: String by stored("")
var encryptedPassword: String by stored("")
var encryptedExtra: String by stored("")
var tempPassword: String by stored("")
var checkedHasSetSecondPassword: Boolean by stored(false)
var guideSecondPasswordShown: Boolean by stored(false)
var tncShown: Boolean by stored(false)
var logined: Boolean by stored(false)
var clientId: String by stored("")
var dspSession: String by stored("")
var loanBalance: String by stored("")
var demandBalance: String by stored("")
    /**
     * The setter gets its own JVM name because setDemandBalance below would otherwise have the
     * same JVM signature.
     */
    @JvmName("storeDemandBalance") set

/**
 * Kept as a string, so toInt() throws if it ever holds something that is not a number.
 */
private var smsRequests: String by stored("0")

fun setDemandBalance(balance: String) {
    demandBalance = balance
}

/** True while fewer than SMS_LIMIT codes were asked for since the last completed login. */
fun checkSmsLimit(): Boolean = smsRequests.toInt() < SMS_LIMIT

fun recordSmsRequest() {
    // The read and the write are separate steps, so two calls at the same time can count as one.
    smsRequests = (smsRequests.toInt() + 1).toString()
}

fun resetSmsLimit() {
    smsRequests = "0"
}

/** Headers of the identity host's requests, which carry the session once there is one. */
fun defaultAuthHeaders(): MutableMap<String, String> =
    mutableMapOf("Content-Type" to "application/json", "Accept-Language" to locale).apply {
        // The session is added only once it is set. defaultHeaders adds it even when it is empty.
        if (dspSession.isNotEmpty()) put("dspSession", dspSession)
    }

/** Headers of the signed-in user's requests. */
fun defaultHeaders(): MutableMap<String, String> =
    defaultAuthHeaders().apply { put("dspSession", dspSession); put("clientId", clientId) }

/** Headers of SMS code requests. */
fun smsAuthHeaders(): MutableMap<String, String> = defaultAuthHeaders()

/** The deposit terms per currency, once fetched. */
var depositTerm: app.repository.service.DepositTerm? = null
/** The rates of each term last fetched for the deposit being opened. */
var ratesReferResult: app.repository.service.RatesReferResult? = null
