package app.domain.home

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

        setPresenter(HomePresenter())

        // Must stay a HomeInteractor, because HomePresenter.onConfigureInteractor casts to that
        // exact class.
        setInteractor(HomeInteractor())

    }
}
