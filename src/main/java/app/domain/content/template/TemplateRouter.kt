/*
 * Forwards openTemplate to the base router's open, passing url and data unchanged.
 */
package app.domain.content.template

import app.common.base.BaseRouter
import app.driver.IPageDriver

class TemplateRouter(pageDriver: IPageDriver) : BaseRouter(pageDriver), TemplateContract.IRouter {

    override fun openTemplate(url: String, data: Map<String, Any>) {
        open(url, data)
    }
}
