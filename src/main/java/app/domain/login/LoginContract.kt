/*
 * Declares the interfaces for the login module's interactor, presenter, view and router, each
 * extending its BaseContract counterpart. The interactor exposes request methods and stored login
 * data, the presenter declares methods prefixed need and gain, and the view declares methods to
 * show and hide errors, pages and fingerprint prompts. IPresenter also extends IRouter, so any
 * presenter must satisfy the router contract too.
 */
package app.domain.login

import app.common.base.BaseContract
import app.repository.service.DeviceEntity
import app.repository.service.VerifyUsernameEntity
import app.repository.service.VerifyPasswordEntity

import guard.Bootstrap

interface LoginContract {

    interface IInteractor: BaseContract.IInteractor {

        fun getDeviceModel(): String
        fun clearFingerprintData()
        /**
         * Only camLevel is required; username and both encrypted values default to empty strings,
         * so callers can pass just the level.
         */
        fun putLoginData(camLevel: String, username: String = "", encryptedPassword: String = "", encryptedExtra: String = "")
        fun requestVerifyPassword(password: String, extra: String)
        fun requestSms(username: String)
        fun requestVerifyUsername(username: String)
        fun requestCam30Logout()
        fun requestCam40Logout()
        fun requestDeviceWhitelist(forShowButton: Boolean)
        fun requestBalance()
    }

    /**
     * Because IPresenter extends IRouter, an implementation must provide every router member as
     * well as the presenter members.
     */
    interface IPresenter: BaseContract.IPresenter, IRouter {

        companion object {
            /**
             * Runs Bootstrap.initialize() when this companion object is initialized; IView and
             * IRouter repeat the same block.
             */
            init {
                Bootstrap.initialize()
            }
        }

        fun needSms(username: String)
        fun feedAction(action: LoginPresenter.ActionState)
        fun feedUserData(key: String, enabled: Boolean)
        fun needCam30VerifyUsername(username: String)
        fun needCam30LoginFingerprint(username: String, password: String, extra: String)
        fun needCam30Login(username: String, password: String, extra: String)
        fun needCam40VerifyUsername(username: String)
        /**
         * Unlike the cam30 login methods, this takes a token and a LoginPresenter.TokenType
         * instead of an extra value.
         */
        fun needCam40Login(username: String, password: String, token: String, tokenType: LoginPresenter.TokenType)
        fun needVerifyPassword()
        /**
         * Receives the same forShowButton flag that needDevices and requestDeviceWhitelist take,
         * so result handling can branch on it.
         */
        fun gainDevices(data: DeviceEntity, forShowButton: Boolean)
        fun gainSms()
        fun gainVerifyUsername(data: VerifyUsernameEntity)
        fun gainVerifyPassword(data: VerifyPasswordEntity)
        fun gainLogin()
        fun needDevices(forShowButton: Boolean)
        fun gainCam30Logout()
        fun gainCam40Logout()
    }

    interface IView : BaseContract.IView {

        companion object {
            init {
                Bootstrap.initialize()
            }
        }
        fun showUsernameError(message: String)
        fun hideUsernameError()
        fun showPasswordError(message: String)
        fun hidePasswordError()
        fun showSmsError(message: String)
        fun hideSmsError()
        fun showTokenError(message: String)
        fun hideTokenError()
        fun showPasswordFingerprintSetup(username: String)
        fun onGainWhiteDevices()
        fun showFingerprintPage(username: String)
        fun showPasswordPage(username: String, rcc: String)
        fun showFingerprint()
        fun hideFingerprint()
        fun showFingerprintLoginDialog()
        fun showFingerprintSetupDialog()
    }

    interface IRouter: BaseContract.IRouter {

        companion object {
            init {
                Bootstrap.initialize()
            }
        }
    }
}
