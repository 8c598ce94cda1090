/*
 * Builds the account detail screen's base configuration from the given view,
 * AccountDetailPresenter and AccountDetailInteractor.
 */
package app.domain.accountdetail

import app.arch.viper.v4.IView
import app.common.base.BaseConfigurator

class AccountDetailConfigurator(view: IView) : BaseConfigurator(view) {


    init {
        setView(view)
        setPresenter(AccountDetailPresenter())
        setInteractor(AccountDetailInteractor())
    }
}
