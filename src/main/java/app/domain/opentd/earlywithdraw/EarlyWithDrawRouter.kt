package app.domain.opentd.earlywithdraw

import app.common.base.BaseRouter
import app.driver.IPageDriver

/**
 * description: The router implementation for EarlyDraw
 */
class EarlyWithDrawRouter(pageDriver: IPageDriver) : BaseRouter(
    pageDriver
), EarlyWithDrawContract.IRouter
