package app.domain.home

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IPresenter
import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator
import protection.Bootstrap

class HomeConfigurator(view: IView) : BaseConfigurator(view) {

    companion object {
        /**
         * Runs once, on first initialization of this companion.
         */
        init {
            Bootstrap.boot()
        }
    }

    init {

        setView(view)

        @Suppress("UNCHECKED_CAST")
        setPresenter(HomePresenter() as IPresenter)

        // Must stay a HomeInteracter, because HomePresenter.onConfigureInteractor casts to that
        // exact class.
        @Suppress("UNCHECKED_CAST")
        setInteractor(HomeInteracter() as IInteractor)

    }
}
