/*
 * Wires the scheduled transfer screen's view, presenter and interactor; no router is set.
 */
package app.domain.transfer.schedule

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

class ScheduleConfigurator(view: IView) : BaseConfigurator(view) {

    init {
        setView(view)
        setPresenter(SchedulePresenter())
        setInteractor(ScheduleInteractor())
    }
}
