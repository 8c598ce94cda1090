package app.domain.appointment

import app.common.ApiDataBase

/**
 * The account-opening reservation's reply (its reference) and the request it answers.
 */
class AccountOpeningDataBean : ApiDataBase() {
    /**
     * Stays "" until a reply sets it, and that is what the page then shows.
     */
    var reference: String = ""

    /**
     * The request wraps the form's fields in params.
     */
    class RequestSendBody(val params: ParamsLv2)

    class ParamsLv2(val name: String, val campaignId: String, val title: String, val phone: String, val city: String,
            val agree: String)
}
