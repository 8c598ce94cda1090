/*
 * Wires the schedule-detail module by registering the given view with a new presenter and a new
 * interactor.
 */
package app.domain.transfer.scheduledetail

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IPresenter
import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

import loader.Bootstrap

class ScheduleDetailConfigurator(view: IView) : BaseConfigurator(view) {

    init {
        setView(view)
        setPresenter(ScheduleDetailPresenter() )
        setInteractor(ScheduleDetailInteractor() )
    }

    companion object {
        /**
         * Runs Bootstrap.initialize once, when the class is first initialized.
         */
        init {
            Bootstrap.initialize()
        }
    }
}
