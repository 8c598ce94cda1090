/*
 * Registers the given view and a new HomeActivityPresenter with BaseConfigurator, and its
 * companion runs Bootstrap.boot() when it is initialized.
 */
package app.domain.home

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator
import protection.Bootstrap

class HomeActivityConfigurator(view: IView) : BaseConfigurator(view) {

    companion object {
        init {
            Bootstrap.boot()
        }
    }

    init {
        setView(view)
        setPresenter(HomeActivityPresenter())
    }
}
