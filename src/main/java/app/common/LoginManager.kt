package app.common

import app.config.dspSession
import app.repository.service.clearCookies

/**
 * The current login: whether the user is logged in, under which name, and the last logon date the server gave.
 */
object LoginManager {
    /**
     * The setters are private, so every change goes through the methods below.
     */
    var loggedIn = false
        private set
    var userName = ""
        private set
    var lastLogonDate = ""
        private set

    fun setLogin(login: Boolean) {
        loggedIn = login
    }

    /** Ends the app's session: signed out, the dspSession dropped and the cached account summary with it. */
    fun logout() {
        loggedIn = false
        // The session is cleared in both places it is kept, and the cookies with it.
        dspSession = ""
        LocalDataSource.getInstance().saveDspSession("")
        clearCookies()
        // The summary belonged to the user who logged out, so the next user's call fetches a new
        // one.
        AccountManager.needRefresh()
    }

    fun saveUserName(name: String) {
        userName = name
    }

    fun saveLastLogonDate(date: String) {
        lastLogonDate = date
    }
}
