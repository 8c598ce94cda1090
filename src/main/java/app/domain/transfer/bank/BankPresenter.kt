package app.domain.transfer.bank

import app.arch.viper.generic.Presenter
import app.common.StickyHeadEntity
import java.util.ArrayList

class BankPresenter : Presenter<BankActivity, BankRouter, BankInteractor>(), BankContract.Presenter {
    override fun loadBlankDatas() {
        // Each request shows loading, and both its success and error paths dismiss it.
        view?.showLoading()
        interactor?.loadBlankDatas()
    }

    override fun onError(message: String) {
        view?.dissmissLoading()
        view?.showError(message)
    }

    override fun loadBlankDatasSuccess(mDatas: ArrayList<StickyHeadEntity>) {
        view?.dissmissLoading()
        view?.loadBlankDatasSuccess(mDatas)
    }

    override fun loadCityDatas() {
        view?.showLoading()
        interactor?.loadCityDatas()
    }

    override fun loadCityDatasSuccess(letters: Array<String>, mDatas: ArrayList<StickyHeadEntity>) {
        view?.dissmissLoading()
        view?.loadCityDatasSuccess(letters, mDatas)
    }

    override fun searchSubBank(keyWord: String) {
        view?.showLoading()
        interactor?.searchSubBank(keyWord)
    }

    override fun getearchSubBankResults(mDatas: ArrayList<StickyHeadEntity>) {
        view?.dissmissLoading()
        view?.getearchSubBankResults(mDatas)
    }

    /**
     * Clearing view first means any late interactor callback reaches no view through the ?. calls.
     */
    override fun onDestroy() {
        view = null
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }
}
