/*
 * Serves as the router for the security screen, with only the base router's behaviour.
 */
package app.domain.setting.security

import app.common.base.BaseRouter
import app.driver.IPageDriver

class SecurityRouter(pageDriver: IPageDriver) : BaseRouter(pageDriver), SecurityContract.IRouter
