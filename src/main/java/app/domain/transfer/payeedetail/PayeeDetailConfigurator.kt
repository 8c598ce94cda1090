/*
 * Wires the payee detail screen from a view, a router on the view's page driver, a presenter and
 * an interactor.
 */
package app.domain.transfer.payeedetail

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

class PayeeDetailConfigurator (view: IView) : BaseConfigurator(view) {

    init
    {
        setView(view)
        setRouter(PayeeDetailRouter(view.pageDriver))
        setPresenter(PayeeDetailPresenter())
        setInteractor(PayeeDetailInteractor())
    }

}
