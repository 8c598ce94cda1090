/*
 * Wraps the platform fingerprint scan for login. A caller sets mode and an AuthCallback, then
 * calls startAuth. A successful ENCRYPT scan writes a new random key to private preferences, a
 * DECRYPT scan reads the stored one, and either way the key goes to the callback. getInstance
 * hands out one instance per process. The whitelist lives in the companion and is filled by
 * updateWhiteList, so isSetup is false for every model until that runs.
 */
package app.domain.login

import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import app.repository.service.DeviceEntity
import java.security.SecureRandom

/**
 * Fingerprint login on whitelisted device models: the platform's FingerprintManager scans, and the helper keeps
 * the random key that protects the saved login data, made by a scan in ENCRYPT mode and handed back by a scan in
 * DECRYPT mode.
 */
class FingerprintHelper private constructor(private val application: Application) {
    enum class Type { ENCRYPT, DECRYPT }

    interface AuthCallback {
        fun onUpdateFailStatus(retryCount: Int, coolDown: Int, isReady: Boolean)
        fun onAuthenticationSucceeded(type: Type, randomKey: String)
        fun onAuthenticationFail(code: String)
    }

    var mode = Type.DECRYPT
    private var callback: AuthCallback? = null
    private var cancellation: CancellationSignal? = null
    /**
     * Counts down on each rejected finger and returns to TRIES on success; it is only reported
     * here, not enforced.
     */
    private var retryCount = TRIES
    /**
     * Looked up on each use; it is null where the system offers no fingerprint service.
     */
    private val manager: FingerprintManager? get() = application.getSystemService(FingerprintManager::class.java)
    private val preferences get() = application.getSharedPreferences("fingerprint", Context.MODE_PRIVATE)

    fun setCallback(callback: AuthCallback) {
        this.callback = callback
    }

    /** The device is whitelisted, a fingerprint is enrolled and a key was made. */
    fun isSetup() = Build.MODEL in whiteList && manager?.hasEnrolledFingerprints() == true && preferences.contains(KEY)

    fun startAuth() {
        // Without a callback nothing starts.
        val callback = callback ?: return
        val manager = manager
        // The checks run in order and the first failing one is reported: no hardware, no secure
        // lock screen, no enrolled finger, then, in DECRYPT mode only, no saved key.
        val failure = when {
            manager == null || !manager.isHardwareDetected -> "ERROR_NO_HardwareDetected"
            !application.getSystemService(KeyguardManager::class.java).isKeyguardSecure -> "ERROR_NO_Keyguard"
            !manager.hasEnrolledFingerprints() -> "ERROR_NO_EnrolledFingerprint"
            mode == Type.DECRYPT && !preferences.contains(KEY) -> "ERROR_FINGER_PRINT_INVALIDATE"
            else -> null
        }
        if (failure != null) return callback.onAuthenticationFail(failure)
        cancellation = CancellationSignal()
        // No crypto object is passed, so a successful scan only unlocks the key handling below;
        // with a null handler the callbacks arrive on the main looper.
        manager!!.authenticate(null, cancellation, 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                retryCount = TRIES
                if (mode == Type.ENCRYPT) {
                    // 16 random bytes, each written as two lowercase hex digits, give a
                    // 32-character key that replaces any earlier one.
                    val key = ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
                    preferences.edit().putString(KEY, key).apply()
                }
                // apply() updates the in-memory preferences at once, so in ENCRYPT mode this reads
                // the key just put.
                callback.onAuthenticationSucceeded(mode, preferences.getString(KEY, "")!!)
            }

            override fun onAuthenticationFailed() {
                // Each rejected finger lowers the count, so 5 becomes 4, and reports it with
                // COOL_DOWN without ending the scan.
                retryCount--
                callback.onUpdateFailStatus(retryCount, COOL_DOWN, false)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                // A cancel, such as from cancel(), stays silent. A lockout reports zero tries
                // left. Any other error ends with one fixed code.
                when (errorCode) {
                    FingerprintManager.FINGERPRINT_ERROR_CANCELED -> {}
                    FingerprintManager.FINGERPRINT_ERROR_LOCKOUT -> callback.onUpdateFailStatus(0, COOL_DOWN, false)
                    else -> callback.onAuthenticationFail("ERROR_CANCEL_BY_SYSTEM")
                }
            }
        }, null)
    }

    /**
     * Dropping the signal after cancelling makes a second call do nothing.
     */
    fun cancel() {
        cancellation?.cancel()
        cancellation = null
    }

    companion object {
        private const val KEY = "randomKey"
        private const val TRIES = 5
        private const val COOL_DOWN = 30
        private var instance: FingerprintHelper? = null
        private var whiteList: List<String> = emptyList()

        /**
         * The first Application passed in is kept for all later calls.
         */
        fun getInstance(application: Application) = instance ?: FingerprintHelper(application).also { instance = it }

        fun updateWhiteList(data: DeviceEntity) {
            whiteList = data.devices
        }
    }
}
