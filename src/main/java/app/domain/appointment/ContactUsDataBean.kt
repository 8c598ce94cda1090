package app.domain.appointment

import app.repository.service.ApiHomeDataBase

/**
 * The reservation form's settings from the content host: the campaign it books for and the cities offered.
 */
class ContactUsDataBean : ApiHomeDataBase() {
    var campaignId: String = ""
    /**
     * Empty until loaded. The city dialog then offers no items.
     */
    var cities: List<String> = listOf()
}
