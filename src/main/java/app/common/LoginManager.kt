package app.common

/**
 * The current login: whether the user is logged in, under which name, and the last logon date the server gave.
 */
object LoginManager {
    var loggedIn = false
        private set
    var userName = ""
        private set
    var lastLogonDate = ""
        private set

    fun setLogin(login: Boolean) {
        loggedIn = login
    }

    fun saveUserName(name: String) {
        userName = name
    }

    fun saveLastLogonDate(date: String) {
        lastLogonDate = date
    }
}
