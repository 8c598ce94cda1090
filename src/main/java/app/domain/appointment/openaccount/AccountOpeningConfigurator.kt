/*
 * Builds the account-opening module by handing the base configurator the view, a new
 * AccountOpenPresenter and a new AccountOpenInteractor.
 */
package app.domain.appointment.openaccount

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator
import runtime.Bootstrap

class AccountOpeningConfigurator : BaseConfigurator {
    constructor(view: IView) : super(view) {
        setView(view)
        setPresenter(AccountOpenPresenter())
        setInteractor(AccountOpenInteractor())
    }

    companion object {
        init {
            // Runs once when the class is loaded
            Bootstrap.initialize()
        }
    }
}
