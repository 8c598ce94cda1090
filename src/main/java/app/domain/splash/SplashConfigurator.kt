/*
 * Binds the given view to a new SplashPresenter and SplashInteractor through the BaseConfigurator
 * setters.
 */
package app.domain.splash

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

class SplashConfigurator(view: IView): BaseConfigurator(view) {
    init {
        setView(view)
        setPresenter(SplashPresenter())
        setInteractor(SplashInteractor())
    }
}
