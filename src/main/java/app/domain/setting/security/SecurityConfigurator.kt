/*
 * Assembles the security settings screen by passing its view, a router built on the view's page
 * driver, a presenter and an interactor to the base configurator.
 */
package app.domain.setting.security

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IPresenter
import app.arch.viper.v4.IRouter
import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator
import guard.Bootstrap

class SecurityConfigurator(view: IView) : BaseConfigurator(view) {
    init {
        setView(view)
        setRouter(SecurityRouter(view.pageDriver))
        setPresenter(SecurityPresenter())
        setInteractor(SecurityInteractor())
    }

    companion object {
        // Runs the runtime bootstrap when the class is loaded
        init {
            Bootstrap.initialize()
        }
    }
}
