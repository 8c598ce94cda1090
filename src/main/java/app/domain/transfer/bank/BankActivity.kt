package app.domain.transfer.bank

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.R
import app.arch.viper.generic.RouterActivity
import app.common.StickyHeadEntity
import app.util.ContextUtils
import lib.app.AlertDialog
import lib.util.WidgetUtils

/**
 * The bank picker, opened for a result. Its "type" query says what it picks: "bank" (the default) a hot bank,
 * "city" a city under A-Z headers, "subbranch" a sub-branch found by keyword; the picked name goes back under
 * that same key, with the sub-branch's code under "branchBankCode".
 */
class BankActivity : RouterActivity<BankRouter, BankPresenter>(), BankContract.View {
    /**
     * Read lazily, once the intent is there; with no "type" the page picks a bank.
     */
    private val type by lazy { intent.getStringExtra("type") ?: "bank" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank)
        // Must run before the presenter is used below.
        BankConfigurator().configure(this)
        findViewById<View>(R.id.searchButton).setOnClickListener {
            presenter.searchSubBank(findViewById<EditText>(R.id.keyword).text.toString())
        }
        when (type) {
            "city" -> presenter.loadCityDatas()
            "subbranch" -> findViewById<View>(R.id.searchBar).visibility = View.VISIBLE
            else -> presenter.loadBankDatas()
        }
    }

    override fun onDestroy() {
        // The presenter is torn down before the activity itself.
        presenter.onDestroy()
        super.onDestroy()
    }

    fun showLoading() {
        WidgetUtils.addLoadingView(window.decorView as ViewGroup)
    }

    fun dismissLoading() = WidgetUtils.removeLoadingView(window.decorView as ViewGroup)

    override fun showLoadingDialog() = showLoading()

    override fun dismissLoadingDialog() = dismissLoading()

    override fun showError(message: String) {
        // The message is a key into the errors array; a key not in it is shown as it is.
        AlertDialog.Builder(this).setMessage(ContextUtils.getStringMap(this, R.array.errors)[message] ?: message)
                .setPositiveButton(getString(android.R.string.ok), null).show()
    }

    /**
     * Hot banks and search results have no letter index.
     */
    override fun loadBankDatasSuccess(mDatas: ArrayList<StickyHeadEntity>) = showList(mDatas, emptyArray())

    override fun loadCityDatasSuccess(letters: Array<String>, mDatas: ArrayList<StickyHeadEntity>) = showList(mDatas, letters)

    override fun getSearchSubBankResults(mDatas: ArrayList<StickyHeadEntity>) = showList(mDatas, emptyArray())

    /**
     * Entries with a first letter come under that letter's header; the header of the group at the top stays
     * pinned above the list, and the letters beside it scroll to their groups.
     */
    private fun showList(datas: List<StickyHeadEntity>, letters: Array<String>) {
        val list = findViewById<LinearLayout>(R.id.bankList)
        val scroll = findViewById<ScrollView>(R.id.bankScroll)
        val sticky = findViewById<TextView>(R.id.stickyHeader)
        val headers = LinkedHashMap<String, TextView>()
        list.removeAllViews()
        for (item in datas) {
            // An empty first letter gets no header, and a repeated letter adds none, so entries
            // must come grouped by letter to sit under their own header.
            if (item.firstLetter.isNotEmpty() && item.firstLetter !in headers) {
                headers[item.firstLetter] = TextView(this).apply { text = item.firstLetter }
                list.addView(headers[item.firstLetter])
            }
            list.addView(TextView(this).apply { text = item.name; setOnClickListener { pick(item) } })
        }
        val index = findViewById<LinearLayout>(R.id.letters)
        index.removeAllViews()
        letters.forEach { letter ->
            index.addView(TextView(this).apply { text = letter; setOnClickListener { scroll.scrollTo(0, headers[letter]!!.top) } })
        }
        sticky.text = letters.firstOrNull()
        scroll.viewTreeObserver.addOnScrollChangedListener {
            // The pinned header is the last one whose top has scrolled to or above the view's top,
            // or none above the first group.
            sticky.text = headers.values.lastOrNull { it.top <= scroll.scrollY }?.text
        }
    }

    private fun pick(item: StickyHeadEntity) {
        // Only a sub-branch has a code: a bank or city picked leaves the page's clear code as it is.
        router.setResult(hashMapOf<String, Any>(type to item.name).apply { if (type == "subbranch") put("branchBankCode", item.branchBankCode) })
        router.finish()
    }
}
