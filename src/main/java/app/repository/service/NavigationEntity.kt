/*
 * Holds an account's number, currency, product type and the display formats for both as a
 * serializable value, and initializing this class first runs Bootstrap initialization.
 */
package app.repository.service

import java.io.Serializable

import bootstrap.Bootstrap

data class NavigationEntity(
    val accountNumber: String,
    val accountCurrency: String,
    val accountProductTypeFormat: String,
    val accountNumberFormat: String,
    val accountProductType: String
) : Serializable {
    companion object {
        // Runs once when the class is loaded
        init {
            Bootstrap.initialize()
        }
    }
}
