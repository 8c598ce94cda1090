/*
 * Shows NetworkErrorFragment over the whole window, with the intent's extras, or an empty Bundle,
 * as its arguments.
 */
package app.common

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import app.common.fragment.NetworkErrorFragment

/**
 * The app:///error page: NetworkErrorFragment with the page's queries as its arguments.
 */
class ErrorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, when the restored fragment is already there.
        if (savedInstanceState == null) {
            val fragment = NetworkErrorFragment()
            fragment.arguments = intent.extras ?: Bundle()
            fragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
