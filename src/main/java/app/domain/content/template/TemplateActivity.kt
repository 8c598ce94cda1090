/*
 * Renders one content page as a title and a column of text rows, whichever of the three content
 * shapes the presenter delivers. The presenter arrives through the configurator's
 * onConfigurePresenter call, not in onCreate, and each update adds rows to the body without
 * clearing it.
 */
package app.domain.content.template

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.arch.viper.v4.IConfigurator
import app.arch.viper.v4.IPresenter
import app.common.base.BaseActivity
import app.repository.service.BoxEntity
import app.repository.service.ListEntity
import app.repository.service.NoticeEntity
import app.repository.service.TemplateItem

/**
 * A content page from the content host, shown as a notice, boxes or a list; entries with a url open it (web links
 * in the app:///webview page).
 */
class TemplateActivity : BaseActivity(), TemplateContract.IView {
    private lateinit var presenter: TemplateContract.IPresenter

    override fun getConfigurator(): IConfigurator = TemplateConfigurator(this)

    override fun <P : IPresenter> onConfigurePresenter(presenter: P) {
        super.onConfigurePresenter(presenter)
        this.presenter = presenter as TemplateContract.IPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template)
    }

    override fun updateNoticeContent(content: NoticeEntity) {
        // A notice becomes a single row with no title and no link.
        show(content.title, listOf(TemplateItem("", content.content, null)))
    }

    override fun updateBoxContent(content: BoxEntity) = show(content.title, content.boxes)

    override fun updateListContent(content: ListEntity) = show(content.title, content.items)

    override fun showFailure(message: String) = showErrorInDialog(message)

    private fun show(title: String, items: List<TemplateItem>) {
        findViewById<TextView>(R.id.templateTitle).text = title
        val body = findViewById<LinearLayout>(R.id.templateBody)
        for (item in items) {
            val row = TextView(this)
            // An empty title is dropped, so a row shows either title and content on two lines or
            // the content alone.
            row.text = listOfNotNull(item.title.ifEmpty { null }, item.content).joinToString("\n")
            item.url?.let { url ->
                row.setOnClickListener {
                    // Any url starting with "http", which includes "https", opens in the web view
                    // page with the url as its query; any other url is opened as an app route with
                    // no query.
                    if (url.startsWith("http")) presenter.openTemplate("app:///webview", mapOf("url" to url))
                    else presenter.openTemplate(url, mapOf())
                }
            }
            body.addView(row)
        }
    }
}
