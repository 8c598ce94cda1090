/*
 * Ties LegacyRouter to the schedule contract and adds no members.
 */
package app.domain.transfer.schedule

import app.arch.viper.generic.LegacyRouter
import app.driver.IPageDriver

class ScheduleRouter(pageDriver: IPageDriver) : LegacyRouter(pageDriver), ScheduleContract.IRouter
