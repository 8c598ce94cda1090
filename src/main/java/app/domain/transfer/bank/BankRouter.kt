/*
 * Offers navigation through the page driver, and its unregister has nothing to release.
 */
package app.domain.transfer.bank

import app.arch.viper.generic.LegacyRouter
import app.driver.IPageDriver

class BankRouter(pageDriver: IPageDriver) : LegacyRouter(pageDriver), BankContract.IRouter {
    override fun unregister() {}
}
