/*
 * Lists the customer's scheduled transfers in a RecyclerView and reloads them on every resume. A
 * tapped item opens the schedule-detail page with the item under "item". After a delete, that page
 * closes and the reload here shows the change.
 */
package app.domain.transfer.schedule

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.adapter.OnItemClickListener
import app.common.base.BaseActivity
import app.common.base.BaseRouter
import app.repository.service.ScheduleTransferList

/** The customer's scheduled transfers, fetched again on each return; a transfer opens its detail. */
class ScheduleActivity : BaseActivity(), ScheduleContract.IView {
    private lateinit var presenter: ScheduleContract.IPresenter

    override fun getConfigurator(): IConfigurator = ScheduleConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as ScheduleContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule)
        // The layout manager is set once. Each load only replaces the adapter.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // Loading shows first, and both the success and the failure callback hide it.
        showLoading()
        // The empty string is passed as the request's only argument.
        presenter.getScheduleTransferList("")
    }

    override fun onGetScheduleTransferList(data: ScheduleTransferList) {
        hideLoading()
        // A new adapter over a copy of the result replaces the old one on every load.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = ScheduleAdapter(this, ArrayList(data.result)).apply {
            setOnItemClickListener(object : OnItemClickListener {
                // The item is passed under "item", the key ScheduleDetailActivity.onQuery reads.
                // The !! throws if the adapter reports a null item.
                override fun onItemClick(item: Any?, position: Int) =
                        BaseRouter(pageDriver).open("app:///schedule-detail", hashMapOf<String, Any>("item" to item!!))
            })
        }
    }

    override fun onGetScheduleTransferListFail(message: String) {
        hideLoading()
        showErrorInDialog(message)
    }

    override fun onQuery(queries: MutableMap<String, Any>?) {
    }
}
