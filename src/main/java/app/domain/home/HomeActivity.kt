package app.domain.home

import android.os.Bundle
import app.R
import app.arch.viper.v4.IConfigurator
import app.common.base.BaseActivity

/**
 * The home page.
 */
class HomeActivity : BaseActivity(), HomeActivityContract.IView {
    override fun getConfigurator(): IConfigurator = HomeActivityConfigurator(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    }

    override fun onQuery(queries: Map<String, Any>?) {
    }
}
