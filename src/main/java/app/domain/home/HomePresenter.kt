/*
 * Connects the home screen's view and interactor. It stores both once they are configured, starts
 * each request through the interactor and turns listener results into view callbacks.
 * Configuration must come before any request, because both references are lateinit. After detach,
 * the view reference is replaced, so replies that arrive later do not reach the detached view.
 */
package app.domain.home

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.ApiDataBase
import app.common.MFSdkHomeWrapper
import app.common.MFSdkWrapper
import app.common.base.BasePresenter
import app.repository.service.ApiHomeDataBase
import app.repository.service.SecondPasswordEntity
import app.util.ProxyUtils
import protection.Bootstrap

class HomePresenter : BasePresenter(), HomeContract.IPresenter {

    private lateinit var mView: HomeContract.IView

    private lateinit var mInteractor: HomeInteractor

    companion object {
        init {
            Bootstrap.boot()
        }
    }

    override fun <I : IInteractor> onConfigureInteractor(interactor: I?) {
        super.onConfigureInteractor(interactor)
        // Casts to the concrete HomeInteractor, so any other interactor type makes this throw
        // ClassCastException.
        mInteractor = interactor as HomeInteractor
    }
    override fun <V : IView> onConfigureView(view: V?) {
        super.onConfigureView(view)

        mView = view as HomeContract.IView
    }

    override fun getHome() {
        mInteractor.getHome(object : MFSdkHomeWrapper.HttpListener {
            override fun onSuccess(result: ApiHomeDataBase) {
                mView.onGetHome(result)
            }

            override fun onFail(message: String) {
                mView.onGetHomeFail(message)
            }

        })
    }

    override fun getWealth() {
        mInteractor.getWealth(object : MFSdkHomeWrapper.HttpListener {
            override fun onSuccess(result: ApiHomeDataBase) {
                mView.onGetWealth(result)
            }

            override fun onFail(message: String) {
                mView.onGetWealthFail(message)
            }

        })
    }

    /**
     * Passes the caller's listener through unchanged, so QA results bypass the view contract.
     */
    override fun getListQA(callback: MFSdkHomeWrapper.HttpListener) {
        mInteractor.getListQA(callback)
    }

    override fun checkSecPassword() {
        mInteractor.checkSecPassword(object : MFSdkWrapper.HttpListener2 {

            override fun onSuccess(data: ApiDataBase) {
                // Assumes the payload is a SecondPasswordEntity; any other subtype throws here.
                val entity: SecondPasswordEntity = data as SecondPasswordEntity
                if (entity.header.statusCode == "0000") {
                    val status = entity.body.isResetPwd
                    // Only the exact string "true" yields true. "false", null or anything else,
                    // such as "TRUE", yields false.
                    val isSetSecPass = when (status) {
                        "true" -> {
                            true
                        }
                        "false" -> {
                            false
                        }
                        else -> {
                            false
                        }
                    }

                    mView.onCheckSecPassword(isSetSecPass)
                } else {
                    // Any statusCode other than "0000" is reported with this fixed message rather
                    // than the server's.
                    mView.onCheckSecPasswordFail("ERROR_SERVER_ERROR")
                }
            }

            override fun onFail(message: String, data: ApiDataBase) {
                mView.onCheckSecPasswordFail(message)
            }

        })
    }

    override fun requestDeviceWhitelist() {
        mInteractor.requestDeviceWhitelist()
    }

    override fun onDetach() {
        super.onDetach()

        // Points mView at the object that ProxyUtils.proxy builds for HomeContract.IView, so
        // callbacks from requests still in flight no longer reach the detached view.
        mView = ProxyUtils.proxy(HomeContract.IView::class.java)
    }
}
