/*
 * Assembles the payee screen at construction by registering its view, a router built on the view's
 * page driver, the presenter and the interactor.
 */
package app.domain.transfer.payee

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

class PayeeConfigurator(
    view: IView
) : BaseConfigurator(view) {
    init {
        setView(view)
        setRouter(PayeeRouter(view.pageDriver))
        setPresenter(PayeePresenter())
        setInteractor(PayeeInteractor())
    }
}
