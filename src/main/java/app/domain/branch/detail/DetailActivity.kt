/*
 * Shows one branch passed in as a parcelable Item under the extra "item". newInstance builds that
 * intent and onCreate fills four text views from it, so the page can't open without that extra.
 */
package app.domain.branch.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import app.R
import app.domain.branch.map.Item

/**
 * One branch: its name, address, services and distance.
 */
class DetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branch_detail)
        // The !! makes a missing "item" extra fail at once; newInstance always puts it.
        val item = intent.getParcelableExtra<Item>("item")!!
        findViewById<TextView>(R.id.branchName).text = item.name
        findViewById<TextView>(R.id.addressText).text = item.address
        // Services arrive joined by "|", so "Loans|FX" is shown as "Loans, FX".
        findViewById<TextView>(R.id.servicesText).text = item.services.replace("|", ", ")
        findViewById<TextView>(R.id.distanceText).text = item.distance
    }

    companion object {
        fun newInstance(context: Context, item: Item) = Intent(context, DetailActivity::class.java).putExtra("item", item)
    }
}
