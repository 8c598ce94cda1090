/*
 * Wires the given view, a router on its page driver, a presenter and an interactor into one
 * module.
 */
package app.domain.transfer.transfer

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

class TransferConfigurator(view: IView) : BaseConfigurator(view) {
    init {
        setView(view)
        setRouter(TransferRouter(view.pageDriver))
        setPresenter(TransferPresenter())
        setInteractor(TransferInteractor())
    }
}
