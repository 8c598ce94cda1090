/*
 * Change-maturity router; navigation is inherited from BaseRouter over the page driver.
 */
package app.domain.opentd.changematurity

import app.common.base.BaseRouter
import app.driver.IPageDriver

class ChangeMaturityRouter(pageDriver: IPageDriver) : BaseRouter(pageDriver), ChangeMaturityContract.IRouter
