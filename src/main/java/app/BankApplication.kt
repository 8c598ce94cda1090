package app

import android.app.Application
import app.arch.viper.RouterManager
import app.common.ErrorActivity
import app.common.WebActivity
import app.domain.branch.map.BranchActivity
import app.domain.appointment.generalenquiry.GeneralEnquiryActivity
import app.domain.appointment.openaccount.AccountOpenActivity
import app.domain.content.template.TemplateActivity
import app.domain.accountdetail.AccountDetailActivity
import app.domain.opentd.changematurity.ChangeMaturityActivity
import app.domain.transfer.bank.BankActivity
import app.domain.transfer.payee.PayeeActivity
import app.domain.transfer.payeedetail.PayeeDetailActivity
import app.domain.transfer.transfer.TransferActivity
import app.domain.transfer.schedule.ScheduleActivity
import app.domain.transfer.scheduledetail.ScheduleDetailActivity
import app.domain.opentd.earlywithdraw.EarlyWithDrawActivity
import app.domain.opentd.timedeposit.TimeDepositActivity
import app.domain.accountsummary.AccountSummaryActivity
import app.domain.home.HomeActivity
import app.domain.login.LoginActivity
import app.domain.setting.secondpassword.SecondPasswordActivity
import app.domain.setting.security.SecurityActivity
import app.manager.ConfigManager
import app.manager.EntityManager
import com.mobilefoundation.networking.utils.MFNetworkingContextUtils

/**
 * Sets up the settings (before app/config/Urls.kt is first read), the SDK's context and the router with the
 * pages that the code opens by alias.
 */
class BankApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ConfigManager.init(this)
        // Config.kt's preferences come from MFNetworkingContextUtils.getContext(), so stored
        // values such as locale, dspSession and clientId, and the request headers built from them,
        // can be read only after this call.
        MFNetworkingContextUtils.init(this)
        // The router is initialized here, ahead of the getInstance() call on the next line that
        // configures it.
        RouterManager.initialize()
        RouterManager.getInstance().run {
            // The entity manager is set before any route is registered.
            setEntityManager(EntityManager.getInstance())
            // WebActivity loads the page named by the url extra of the intent that opens it.
            registerRoute("app:///webview", WebActivity::class.java.name)
            // BaseActivity.showErrorInDialog opens this alias for connection failures and for an
            // expired session.
            registerRoute("app:///error", ErrorActivity::class.java.name)
            registerRoute("app:///home", HomeActivity::class.java.name)
            // BaseActivity.onActivityResult opens this alias when a returned result asks for a
            // login. It then restarts its own page once the login reports RESULT_OK.
            registerRoute("app:///login", LoginActivity::class.java.name)
            registerRoute("app:///second-password", SecondPasswordActivity::class.java.name)
            registerRoute("app:///security", SecurityActivity::class.java.name)
            registerRoute("app:///branch", BranchActivity::class.java.name)
            registerRoute("app:///template", TemplateActivity::class.java.name)
            registerRoute("app:///general-enquiry", GeneralEnquiryActivity::class.java.name)
            registerRoute("app:///account-open", AccountOpenActivity::class.java.name)
            registerRoute("app:///account-summary", AccountSummaryActivity::class.java.name)
            registerRoute("app:///account-detail", AccountDetailActivity::class.java.name)
            registerRoute("app:///time-deposit", TimeDepositActivity::class.java.name)
            registerRoute("app:///early-withdrawal", EarlyWithDrawActivity::class.java.name)
            registerRoute("app:///change-maturity", ChangeMaturityActivity::class.java.name)
            registerRoute("app:///payee", PayeeActivity::class.java.name)
            registerRoute("app:///payee-detail", PayeeDetailActivity::class.java.name)
            registerRoute("app:///bank", BankActivity::class.java.name)
            registerRoute("app:///transfer", TransferActivity::class.java.name)
            registerRoute("recordlist", ScheduleActivity::class.java.name)
            registerRoute("app:///schedule-detail", ScheduleDetailActivity::class.java.name)
        }
    }
}
