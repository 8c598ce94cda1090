package app.domain.opentd.changematurity

import android.os.Bundle
import app.R
import app.arch.viper.v4.IConfigurator
import app.common.base.BaseActivity

/** The change of a deposit's maturity (the `content` query, a NavigationEntity). */
class ChangeMaturityActivity : BaseActivity(), ChangeMaturityContract.IView {
    /**
     * Each call builds a new configurator bound to this activity; this page keeps no presenter of
     * its own.
     */
    override fun getConfigurator(): IConfigurator = ChangeMaturityConfigurator(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_maturity)
    }
}
