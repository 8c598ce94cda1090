/*
 * Satisfies the time-deposit router contract using only what BaseRouter provides.
 */
package app.domain.opentd.timedeposit

import app.common.base.BaseRouter
import app.driver.IPageDriver

class TimeDepositRouter(pageDriver: IPageDriver) : BaseRouter(pageDriver), TimeDepositContract.IRouter
