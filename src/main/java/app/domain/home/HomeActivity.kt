/*
 * Hosts the home screen by placing a HomeFragment over the whole content area, with its
 * configurator supplied through getConfigurator.
 */
package app.domain.home

import android.os.Bundle
import app.arch.viper.v4.IConfigurator
import app.common.base.BaseActivity

/**
 * The home page, holding the home content (HomeFragment).
 */
class HomeActivity : BaseActivity(), HomeActivityContract.IView {
    override fun getConfigurator(): IConfigurator = HomeActivityConfigurator(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, HomeFragment()).commit()
        }
    }

    override fun onQuery(queries: Map<String, Any>?) {
    }
}
