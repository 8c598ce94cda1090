/*
 * Runs the two domain checks concurrently and reports one combined result to the view; it also
 * forwards terms loading to the interactor. testDomains sets testCounter, and each ordinary
 * success or failure from either check decrements it. When the counter reaches zero, the view gets
 * onTestDomainsOk if normalFailMessage is empty, and onNormalFail otherwise.
 */
package app.domain.splash

import app.arch.viper.v4.IInteractor
import app.arch.viper.v4.IView
import app.common.base.BasePresenter

import strings.StringLookup

class SplashPresenter : BasePresenter(), SplashContract.IPresenter {
    private val mInteractor = SplashInteractor()
    private lateinit var mView: SplashContract.IView
    private var interactor: SplashContract.IInteractor? = null
    /**
     * Counts the checks still pending and stays -1 until testDomains sets it. With a count of 2,
     * two finished checks bring it to 0 and trigger the report.
     */
    var testCounter = -1
    var normalFailMessage: String = StringLookup.get(438)

    override fun <I : IInteractor?> onConfigureInteractor(interactor: I) {
        super.onConfigureInteractor(interactor)
        this.interactor = interactor as SplashContract.IInteractor
    }

    override fun <V : IView?> onConfigureView(view: V) {
        super.onConfigureView(view)
        mView = view as SplashContract.IView
    }

    override fun testDomains(count: Int) {
        testCounter = count
        mInteractor?.testIDNV(object: MFSdkTestCertWrapper.HttpListener {
            override fun onSuccess() {
                onDomainTestFinish()
            }

            override fun onFail(message: String) {
                normalFailMessage = message
                onDomainTestFinish()
            }

            // Certificate failures go straight to the view and do not decrement testCounter, so
            // they never trigger the combined report.
            override fun onCertTestFail(message: String) {
                mView?.onTestDomainsFail(message)
            }
        })

        mInteractor?.testTp(object: MFSdkTestCertWrapper.HttpListener {
            override fun onSuccess() {
                onDomainTestFinish()
            }

            override fun onFail(message: String) {
                normalFailMessage = message
                onDomainTestFinish()
            }

            override fun onCertTestFail(message: String) {
                mView?.onTestDomainsFail(message)
            }
        })
    }

    private fun onDomainTestFinish() {
        testCounter--
        if (testCounter == 0) {
            if (normalFailMessage.isEmpty()) {
                mView?.onTestDomainsOk()
            } else {
                mView?.onNormalFail(normalFailMessage)
            }
        }
    }

    override fun getTNC() {
        mInteractor.getTNC()
    }
}
