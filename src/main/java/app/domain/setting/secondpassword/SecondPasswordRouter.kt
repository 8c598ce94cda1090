/*
 * Serves as the router for the second-password screen, adding no routes beyond the base router.
 */
package app.domain.setting.secondpassword

import app.common.base.BaseRouter
import app.driver.IPageDriver

class SecondPasswordRouter(pageDriver: IPageDriver) : BaseRouter(pageDriver), SecondPasswordContract.IRouter {
}
