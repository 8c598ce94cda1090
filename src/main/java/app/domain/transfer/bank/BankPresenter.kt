/*
 * Sits between the bank activity and the interactor. Each request shows loading and delegates, and
 * each result or error dismisses loading and then forwards to the view. All references are
 * nullable, so calls after onDestroy are silently dropped.
 */
package app.domain.transfer.bank

import app.arch.viper.generic.Presenter
import app.common.StickyHeadEntity
import java.util.ArrayList

class BankPresenter : Presenter<BankActivity, BankRouter, BankInteractor>(), BankContract.Presenter {
    override fun loadBankDatas() {
        view?.showLoading()
        interactor?.loadBankDatas()
    }

    /**
     * Failures from all three requests end here, with loading cleared before the message shows.
     */
    override fun onError(message: String) {
        view?.dismissLoading()
        view?.showError(message)
    }

    override fun loadBankDatasSuccess(mDatas: ArrayList<StickyHeadEntity>) {
        view?.dismissLoading()
        view?.loadBankDatasSuccess(mDatas)
    }

    override fun loadCityDatas() {
        view?.showLoading()
        interactor?.loadCityDatas()
    }

    override fun loadCityDatasSuccess(letters: Array<String>, mDatas: ArrayList<StickyHeadEntity>) {
        view?.dismissLoading()
        view?.loadCityDatasSuccess(letters, mDatas)
    }

    override fun searchSubBank(keyWord: String) {
        view?.showLoading()
        interactor?.searchSubBank(keyWord)
    }

    override fun getSearchSubBankResults(mDatas: ArrayList<StickyHeadEntity>) {
        view?.dismissLoading()
        view?.getSearchSubBankResults(mDatas)
    }

    /**
     * The view is cleared first, so a reply arriving during teardown updates nothing. The
     * interactor and router are unregistered before their references are dropped.
     */
    override fun onDestroy() {
        view = null
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }
}
