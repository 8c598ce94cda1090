/*
 * Turns each navigation call into an argument map and hands it to the base router. PayeeItem
 * values go under the key "payee" and PayeeEntity values under "template", including for the payee
 * detail page. The detail page is reached through want, transfer through open, and the two done
 * methods pass their map to done.
 */
package app.domain.transfer.payee

import app.common.base.BaseRouter
import app.driver.IPageDriver
import app.repository.service.PayeeEntity
import app.repository.service.PayeeItem
import java.util.LinkedHashMap

class PayeeRouter(
    pageDriver: IPageDriver
) : BaseRouter(pageDriver), PayeeContract.IRouter {
    override fun openPayeeDetail(payee: PayeeEntity) {
        val arguments = LinkedHashMap<String, Any?>()
        arguments["template"] = payee
        want("app:///payee-detail", arguments)
    }

    override fun openTransfer(payee: PayeeItem) {
        val arguments = LinkedHashMap<String, Any?>()
        arguments["payee"] = payee
        open("app:///transfer", arguments)
    }

    override fun openTransfer(template: PayeeEntity) {
        val arguments = LinkedHashMap<String, Any?>()
        arguments["template"] = template
        open("app:///transfer", arguments)
    }

    override fun donePayee(payee: PayeeItem) {
        val arguments = LinkedHashMap<String, Any?>()
        arguments["payee"] = payee
        done(arguments)
    }

    override fun doneTemplate(template: PayeeEntity) {
        val arguments = LinkedHashMap<String, Any?>()
        arguments["template"] = template
        done(arguments)
    }
}
