/*
 * Assembles the early-withdrawal module on the BaseConfigurator: the given view, a router built on
 * that view's pageDriver, then a new presenter and interactor. The companion block calls
 * Bootstrap.initialize() before the first instance is built.
 */
package app.domain.opentd.earlywithdraw

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IPresenter
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator
import guard.Bootstrap

class EarlyWithDrawConfigurator(view: IView) : BaseConfigurator(view) {

    companion object {
        init {
            Bootstrap.initialize()
        }
    }

    init {
        setView(view)
        setRouter(EarlyWithDrawRouter(view.pageDriver))
        setPresenter(EarlyWithDrawPresenter())
        setInteractor(EarlyWithDrawInteractor())
    }

}
