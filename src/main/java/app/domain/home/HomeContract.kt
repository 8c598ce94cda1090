/*
 * Defines the home screen's presenter, view and interactor contracts. The presenter's methods
 * return nothing and report their results through view callbacks, which are fed by interactor
 * calls that take listeners. Only getListQA hands the caller's listener through, and
 * requestDeviceWhitelist reports nothing back.
 */
package app.domain.home

import app.common.MFSdkHomeWrapper
import app.common.MFSdkWrapper
import app.common.base.BaseContract
import app.repository.service.ApiHomeDataBase
import protection.Bootstrap

interface HomeContract {

    interface IPresenter : BaseContract.IPresenter {

        companion object {
            init {
                Bootstrap.boot()
            }
        }

        fun getHome()
        fun getWealth()
        fun getListQA(callback: MFSdkHomeWrapper.HttpListener)
        fun checkSecPassword()
        fun requestDeviceWhitelist()
    }

    interface IView : BaseContract.IView {

        companion object {
            init {
                Bootstrap.boot()
            }
        }

        /**
         * Every view callback has an empty default body, so a view overrides only the results it
         * handles.
         */
        fun onGetHome(data: ApiHomeDataBase) { }
        fun onGetHomeFail(message: String) { return }
        fun onGetWealth(data: ApiHomeDataBase){ }
        fun onGetWealthFail(message: String) { return }
        fun onCheckSecPassword(hasSetSecondPassword: Boolean){ }
        fun onCheckSecPasswordFail(message: String){ }
    }

    interface Interactor : BaseContract.IInteractor {

        fun getHome(callback: MFSdkHomeWrapper.HttpListener)

        fun getWealth(callback: MFSdkHomeWrapper.HttpListener)
        fun getListQA(callback: MFSdkHomeWrapper.HttpListener)
        /**
         * Takes HttpListener2, not the home listener that the other fetches use.
         */
        fun checkSecPassword(callback: MFSdkWrapper.HttpListener2)
        fun requestDeviceWhitelist()
    }
}
