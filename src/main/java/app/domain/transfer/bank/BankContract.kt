package app.domain.transfer.bank

import app.common.StickyHeadEntity
import java.util.ArrayList

interface BankContract {

    /**
     * Display callbacks, called by BankPresenter after the loading indicator is dismissed.
     */
    interface View {

        fun showLoadingDialog()

        fun dismissLoadingDialog()

        fun showError(message: String)

        fun loadBlankDatasSuccess(mDatas: ArrayList<StickyHeadEntity>)

        fun loadCityDatasSuccess(letters: Array<String>, mDatas: ArrayList<StickyHeadEntity>)

        fun getearchSubBankResults(mDatas: ArrayList<StickyHeadEntity>)
    }

    /**
     * Each load or search call ends in exactly one success callback or onError.
     */
    interface Presenter {

        fun loadBlankDatas()

        fun loadBlankDatasSuccess(mDatas: ArrayList<StickyHeadEntity>)

        fun loadCityDatas()

        fun loadCityDatasSuccess(letters: Array<String>, mDatas: ArrayList<StickyHeadEntity>)

        fun searchSubBank(keyWord: String)

        fun getearchSubBankResults(mDatas: ArrayList<StickyHeadEntity>)

        fun onError(message: String)

        fun onDestroy()
    }

    interface IRouter {
        fun unregister()
    }

    /**
     * Reports results through presenter callbacks, never by return value.
     */
    interface Interactor {

        fun loadBlankDatas()

        fun loadCityDatas()

        fun searchSubBank(keyWord: String)

        /**
         * Called from BankPresenter.onDestroy.
         */
        fun unregister()
    }
}
