/*
 * Opens the transfer page for a payee and passes the payee in the query under the key "template".
 */
package app.domain.transfer.payeedetail

import app.common.base.BaseRouter
import app.driver.IPageDriver
import app.repository.service.PayeeEntity

class PayeeDetailRouter (pageDriver: IPageDriver) : BaseRouter(pageDriver), PayeeDetailContract.IRouter {

    override fun openTransfer(payee: PayeeEntity) {

        val queryBag = mutableMapOf<String, Any>()
        queryBag["template"] = payee

        open("app:///transfer", queryBag)
    }
}
