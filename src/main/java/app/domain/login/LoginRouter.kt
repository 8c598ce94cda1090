/*
 * Login router whose navigation all comes from BaseRouter over the page driver.
 */
package app.domain.login

import app.common.base.BaseRouter
import app.driver.IPageDriver

class LoginRouter(pageDriver: IPageDriver) : BaseRouter(pageDriver), LoginContract.IRouter
