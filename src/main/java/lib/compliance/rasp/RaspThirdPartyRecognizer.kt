/*
 * Tracks which input method and accessibility service ids have been seen on the device, keeping
 * them in a private SharedPreferences file. Each check tells whether the current keyboard or the
 * installed screen reader set is new. Both checks lazily open the same cached preferences handle,
 * copy the stored set and compare it with what the system reports. On a new id they save the
 * merged set with commit() and return false. release() drops the cached handle so the next check
 * reopens it from its Context.
 */
package lib.compliance.rasp

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.view.accessibility.AccessibilityManager

import protection.StringLookup

internal class RaspThirdPartyRecognizer {

    companion object{

        private const val RASP_PREFERENCE = "RASP_PREFERENCE"
        /**
         * Shared by both checks and set on first use; it is null again after release().
         */
        private var raspPreferenceHelper: SharedPreferences? = null
        private const val KEY_RASP_INPUT_METHOD_INFO_ID_SET = "KEY_RASP_INPUT_METHOD_INFO_ID_SET"
        private const val KEY_RASP_ACCESSIBILITY_SERVICE_INFO_ID_SET = "KEY_RASP_ACCESSIBILITY_SERVICE_INFO_ID_SET"


        internal fun release(){
            raspPreferenceHelper = null
        }

        internal fun isCurrentKeyboardRecognized(context: Context):Boolean{
            if (raspPreferenceHelper == null){
                raspPreferenceHelper = context.getSharedPreferences(RASP_PREFERENCE, Context.MODE_PRIVATE)
            }
            // Copied because the set returned by getStringSet must not be modified in place; a
            // missing key yields an empty set.
            val recognizedImeIdSet = raspPreferenceHelper!!.getStringSet(KEY_RASP_INPUT_METHOD_INFO_ID_SET, mutableSetOf<String>())!!.toMutableSet()
            val imeId = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
            // An unseen IME id is stored and reported as false once. Later calls with the same id
            // return true. An empty or missing id is never stored.
            if (!imeId.isNullOrEmpty()){
                if (recognizedImeIdSet.contains(imeId)){
                    return true
                } else {
                    recognizedImeIdSet.add(imeId)
                    // commit() writes synchronously, so an immediate second call already finds the
                    // id and returns true.
                    raspPreferenceHelper!!.edit().putStringSet(KEY_RASP_INPUT_METHOD_INFO_ID_SET, recognizedImeIdSet).commit()
                }
            }

            return false
        }

        internal fun isCurrentScreenReaderRecognized(context: Context):Boolean{
            if (raspPreferenceHelper == null){
                raspPreferenceHelper = context.getSharedPreferences(RASP_PREFERENCE, Context.MODE_PRIVATE)
            }
            val recognizedAccessibilityServiceIdSet = raspPreferenceHelper!!.getStringSet(KEY_RASP_ACCESSIBILITY_SERVICE_INFO_ID_SET, mutableSetOf<String>())!!.toMutableSet()
            val accessibilityServiceIds = getInstalledAccessibilityServiceInfoIdSet(context)
            // No installed services counts as not recognized, and nothing is stored.
            return if (accessibilityServiceIds.isEmpty()) {
                false
            } else {
                var allRecognized = true
                // For example, with stored {A} and installed {A, B}, B is missing, so {A, B} is
                // saved and false is returned; the next call with {A, B} returns true. Ids no
                // longer installed stay stored.
                for (id in accessibilityServiceIds){
                    if (!recognizedAccessibilityServiceIdSet.contains(id)){
                        allRecognized = false
                        break
                    }
                }
                if (!allRecognized){
                    recognizedAccessibilityServiceIdSet.addAll(accessibilityServiceIds)
                    raspPreferenceHelper!!.edit().putStringSet(KEY_RASP_ACCESSIBILITY_SERVICE_INFO_ID_SET, recognizedAccessibilityServiceIdSet).commit()
                }
                allRecognized
            }


        }

        private fun getInstalledAccessibilityServiceInfoIdSet(context: Context):Set<String>{
            // The service name comes from StringLookup, and the cast throws ClassCastException if
            // that name resolves to a service other than AccessibilityManager.
            val accessibilityManager = context.getSystemService(StringLookup.get(1902)) as AccessibilityManager
            val accessibilityManagerAccessibilityServiceInfoList = accessibilityManager.installedAccessibilityServiceList
            val accessibilityServiceIds = HashSet<String>()
            for (accessibilityServiceInfo in accessibilityManagerAccessibilityServiceInfoList) {
                accessibilityServiceIds.add(accessibilityServiceInfo.id)
            }
            return accessibilityServiceIds
        }
    }


}
