/*
 * Wires the account summary screen's view to a new presenter and a new interactor through the base
 * configurator.
 */
package app.domain.accountsummary

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

class AccountSummaryConfigurator(view: IView) : BaseConfigurator(view) {

    init {
        setView(view)
        setPresenter(AccountSummaryPresenter())
        setInteractor(AccountSummaryInteractor())
    }
}
