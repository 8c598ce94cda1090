/*
 * Assembles the second-password screen by passing the view, a router built on the view's page
 * driver, a new presenter and a new interactor to the base configurator. The base class is
 * expected to connect these four parts to each other.
 */
package app.domain.setting.secondpassword

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IPresenter
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator
import guard.Bootstrap

class SecondPasswordConfigurator(view: IView) : BaseConfigurator(view) {
    init {
        setView(view)
        setRouter(SecondPasswordRouter(view.pageDriver))
        setPresenter(SecondPasswordPresenter())
        setInteractor(SecondPasswordInteractor())
    }

    companion object {
        // Runs the runtime bootstrap when the class is loaded
        init {
            Bootstrap.initialize()
        }
    }
}
