/*
 * Declares the splash screen's view, presenter and interactor roles. The presenter runs the domain
 * tests and the terms fetch through the interactor, and it reports the outcomes to the view.
 */
package app.domain.splash

import app.common.base.BaseContract

interface SplashContract {
    interface IView: BaseContract.IView {
        fun onTestDomainsFail(message: String)
        fun onTestDomainsOk()

        fun onNormalFail(message: String)
    }

    interface IPresenter: BaseContract.IPresenter {
        fun testDomains(count: Int)
        fun getTNC()
    }

    interface IInteractor: BaseContract.IInteractor {
        fun testIDNV(callback: MFSdkTestCertWrapper.HttpListener)
        fun testTp(callback: MFSdkTestCertWrapper.HttpListener)
        fun getTNC()
    }
}
