/*
 * Declares the four roles of the bank screen. A view request goes to the presenter, which asks the
 * interactor. The interactor's results or errors return through the presenter to the matching view
 * method. Router and interactor expose only unregister for teardown.
 */
package app.domain.transfer.bank

import app.common.StickyHeadEntity
import java.util.ArrayList

interface BankContract {

    interface View {

        fun showLoadingDialog()

        fun dismissLoadingDialog()

        fun showError(message: String)

        fun loadBankDatasSuccess(mDatas: ArrayList<StickyHeadEntity>)

        /**
         * letters holds the distinct index letters in ascending order, and mDatas holds the
         * entries those letters head.
         */
        fun loadCityDatasSuccess(letters: Array<String>, mDatas: ArrayList<StickyHeadEntity>)

        fun getSearchSubBankResults(mDatas: ArrayList<StickyHeadEntity>)
    }

    interface Presenter {

        fun loadBankDatas()

        fun loadBankDatasSuccess(mDatas: ArrayList<StickyHeadEntity>)

        fun loadCityDatas()

        fun loadCityDatasSuccess(letters: Array<String>, mDatas: ArrayList<StickyHeadEntity>)

        fun searchSubBank(keyWord: String)

        fun getSearchSubBankResults(mDatas: ArrayList<StickyHeadEntity>)

        fun onError(message: String)

        fun onDestroy()
    }

    interface IRouter {
        fun unregister()
    }

    interface Interactor {

        fun loadBankDatas()

        fun loadCityDatas()

        fun searchSubBank(keyWord: String)

        fun unregister()
    }
}
