/*
 * Wires the bank screen by linking the router, presenter, interactor and activity to each other.
 */
package app.domain.transfer.bank

import app.arch.viper.generic.Configurator

class BankConfigurator : Configurator<BankActivity>() {
    override fun configure(activity: BankActivity) {
        val driver = getPageDriver(activity)

        val router = BankRouter(driver)
        val presenter = BankPresenter()
        // The presenter exists before the interactor, so the interactor is handed it at once.
        presenter.attachView(activity)
        presenter.attachRouter(router)
        val interactor = BankInteractor()
        interactor.attachPresenter(presenter)
        presenter.attachInteractor(interactor)
        activity.attachPresenter(presenter)
        activity.attachRouter(router)
    }
}
