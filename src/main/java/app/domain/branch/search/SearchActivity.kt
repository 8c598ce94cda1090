/*
 * Filters a list of SearchEntity items, passed in by newInstance, as the user types, and returns
 * the tapped item's name to the map page. The full list stays in datas. Each text change rebuilds
 * the adapter's results from it, and a tap brings back the existing BranchActivity with the "name"
 * extra.
 */
package app.domain.branch.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.R
import app.common.adapter.OnItemClickListener
import app.domain.branch.map.BranchActivity

/**
 * Finds the city's branches whose name or address holds the typed text; a picked one goes back to
 * the map under "name".
 */
class SearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branch_search)
        val datas = intent.getParcelableArrayListExtra<SearchEntity>("datas") ?: ArrayList()
        val adapter = MapSearchAdapter(this, ArrayList())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(item: Any?, position: Int) {
                // Only the name goes back, so the map page lists every marker with exactly that
                // name.
                startActivity(Intent(this@SearchActivity, BranchActivity::class.java)
                        .putExtra("name", (item as SearchEntity).name)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                finish()
            }
        })
        findViewById<RecyclerView>(R.id.searchList).apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            this.adapter = adapter
        }
        findViewById<EditText>(R.id.searchText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val text = s.toString().trim()
                // Matching ignores case and uses the trimmed text against name or address, so " wu
                // " matches "Wujiaochang Branch". Blank text clears the results instead of listing
                // everything.
                adapter.setResultDatas(if (text.isEmpty()) ArrayList() else ArrayList(datas.filter {
                    it.name.contains(text, true) || it.address.contains(text, true)
                }))
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    companion object {
        fun newInstance(context: Context, datas: ArrayList<SearchEntity>) =
                Intent(context, SearchActivity::class.java).putParcelableArrayListExtra("datas", datas)
    }
}
