/*
 * v4's Router typed as BaseContract.IRouter; BaseConfigurator's default router.
 */
package app.common.base

import app.arch.viper.v4.Router
import app.driver.IPageDriver

open class BaseRouter(pageDriver: IPageDriver) : Router(pageDriver), BaseContract.IRouter
