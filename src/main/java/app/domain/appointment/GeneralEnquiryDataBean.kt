/*
 * Adds no reply fields of its own to ApiDataBase. ParamsForWeb gathers the fifteen enquiry fields
 * and turns them into a form-encoded string in a fixed order.
 */
package app.domain.appointment

import app.common.ApiDataBase
import java.net.URLEncoder

/**
 * The general enquiry's reply, and the form fields it posts to the bank's web page.
 */
class GeneralEnquiryDataBean : ApiDataBase() {
    /**
     * Only the values are encoded, as UTF-8, so a space becomes "+" and "&" becomes "%26" and
     * cannot split a pair. The keys are fixed ASCII names and are sent as they are.
     */
    class ParamsForWeb(
            val name: String, val gender: String, val company: String, val countryCode: String, val areaCode: String,
            val phone: String, val email: String, val city: String, val otherCity: String, val serviceType: String,
            val personalServiceType: String, val businessServiceType: String, val otherServiceType: String,
            val subject: String, val message: String) {
        /** The fields as a URL-encoded query: "name=...&gender=...". */
        fun toUrl() = listOf("name" to name, "gender" to gender, "company" to company, "countryCode" to countryCode,
                "areaCode" to areaCode, "phone" to phone, "email" to email, "city" to city, "otherCity" to otherCity,
                "serviceType" to serviceType, "personalServiceType" to personalServiceType,
                "businessServiceType" to businessServiceType, "otherServiceType" to otherServiceType,
                "subject" to subject, "message" to message)
                .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
    }
}
