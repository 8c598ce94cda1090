/*
 * Wires the given view to a new router, built from the view's page driver, plus a new presenter
 * and interactor.
 */
package app.domain.opentd.timedeposit

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

class TimeDepositConfigurator(view: IView) : BaseConfigurator(view) {
    init {
        setView(view)
        setRouter(TimeDepositRouter(view.pageDriver))
        setPresenter(TimeDepositPresenter())
        setInteractor(TimeDepositInteractor())
    }
}
