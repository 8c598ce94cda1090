/*
 * Loads certificate entries from a JSON map read through FileUtils and indexes them by the domain
 * name in the certificate, so a server's public key can be matched against the pinned Base64 keys
 * for that domain. init must run before get, which returns null for any domain that was not
 * loaded.
 */
package app.domain.splash

import android.content.Context
import android.util.Base64
import app.util.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.security.PublicKey
import strings.StringLookup

class CertConfig {
    private val hashMap = HashMap<String, MyCert>()

    /**
     * The JSON's own map keys are dropped and entries are re-keyed by domainInCert, so if two
     * entries share a domainInCert only the last one read is kept.
     */
    fun init(context: Context) = this.apply {
        parseDomains(context, "publickey/domains.json").values.forEach {
            hashMap[it.domainInCert] = it
        }
    }

    operator fun get(domainInCert: String): MyCert? = if (hashMap.containsKey(domainInCert)) {
        hashMap[domainInCert]
    } else null

    companion object {
        private fun parseDomains(context: Context, file: String): Map<String, MyCert> {
            val content = FileUtils.getContent(context, StringLookup.lookup(243) + file)
            return Gson().fromJson<Map<String, MyCert>>(
                content,
                object : TypeToken<Map<String, MyCert>>() {}.type
            )
        }

        var REF_NUM_NOT_FOUND = "SSL ERROR"
    }

    data class MyCert(
        var domain: String,
        var domainInCert: String, // 证书中的域名
        var publicKeys: ArrayList<String>, // 公钥
        var refNum: String // 引用number
    ) {
        /**
         * Base64.DEFAULT output contains line breaks, so these are stripped before the exact
         * string lookup in publicKeys.
         */
        fun compare(publicKey: PublicKey): Boolean {
            var encode = Base64.encode(publicKey.encoded, Base64.DEFAULT)
            var remoteKey = String(encode).replace("\n", "")

            return publicKeys.contains(remoteKey)
        }
    }
}
