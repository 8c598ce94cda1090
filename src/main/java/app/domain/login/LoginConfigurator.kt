/*
 * Builds the login module by attaching the given view, then creating its router, presenter and
 * interactor through the BaseConfigurator setters.
 */
package app.domain.login

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

import guard.Bootstrap

class LoginConfigurator constructor(view: IView): BaseConfigurator(view) {

    companion object {
        // runs the runtime bootstrap when the class is loaded
        init {
            Bootstrap.initialize()
        }
    }

    init {
        setView(view)
        // The router is built from the view's page driver, so getPageDriver must already return a
        // usable driver when this constructor runs.
        view.getPageDriver().let {
            setRouter(LoginRouter(it))
            setPresenter(LoginPresenter())
            setInteractor(LoginInteractor())
        }
    }
}
