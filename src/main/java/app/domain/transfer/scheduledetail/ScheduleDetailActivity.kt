/*
 * Shows one scheduled transfer taken from the page query and lets the user delete it through the
 * presenter. onQuery must set the item before onCreate fills the text. A successful delete closes
 * the page, and a failure shows its message.
 */
package app.domain.transfer.scheduledetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.repository.service.ScheduleTransferItem

/** A scheduled transfer's details, with the way to delete it. */
class ScheduleDetailActivity : BaseActivity(), ScheduleDetailContract.IView {
    private lateinit var presenter: ScheduleDetailContract.IPresenter
    /**
     * Set only in onQuery and read in onCreate and the delete listener.
     */
    private lateinit var item: ScheduleTransferItem

    override fun getConfigurator(): IConfigurator = ScheduleDetailConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as ScheduleDetailContract.IPresenter
    }

    override fun onQuery(queries: Map<String, Any>?) {
        // Throws if the queries are null or "item" is not a ScheduleTransferItem.
        item = queries!!["item"] as ScheduleTransferItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_detail)
        findViewById<TextView>(R.id.scheduleText).text =
                "${item.debitAccount}\n${item.creditAccount}\n${item.transferCurrency} ${item.transferAmount}\n${item.transferDate}"
        findViewById<View>(R.id.deleteButton).setOnClickListener {
            showLoading()
            // Sends the fixed "D" and an empty last argument together with the item's payment name
            // and transfer number.
            presenter.callDeleteAPI("D", item.paymentName, item.transferNumber, "")
        }
    }

    /**
     * Success only closes the page. ScheduleActivity reloads its list in onResume.
     */
    override fun onDelete() = finish()

    override fun onDeleteFail(msg: String) {
        // On failure the page stays open with the same item, so delete can be tried again.
        hideLoading()
        showErrorInDialog(msg)
    }
}
