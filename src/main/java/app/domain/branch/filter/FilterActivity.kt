/*
 * Shows a tappable list of service names read from the launching intent and sends the chosen one
 * back to the map page. newInstance copies the caller's bundle into the intent, so that bundle
 * must hold the list under the key StringLookup.get(1229). A missing list gives an empty page
 * rather than an error.
 */
package app.domain.branch.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ArrayAdapter
import android.widget.ListView
import app.R
import app.domain.branch.map.BranchActivity
import yrdrdfrf.StringLookup

/**
 * Lists the services of the city's branches; a picked one goes back to the map under "service".
 */
class FilterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branch_filter)
        val services = intent.getStringArrayListExtra(StringLookup.get(1229)) ?: ArrayList()
        findViewById<ListView>(R.id.serviceList).apply {
            adapter = ArrayAdapter(this@FilterActivity, android.R.layout.simple_list_item_1, services)
            // If BranchActivity is already in the task, CLEAR_TOP with SINGLE_TOP brings that
            // instance forward, and it gets "service" in onNewIntent instead of being created
            // again. finish then drops this page so back doesn't return to it.
            setOnItemClickListener { _, _, position, _ ->
                startActivity(Intent(this@FilterActivity, BranchActivity::class.java)
                        .putExtra("service", services[position])
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                finish()
            }
        }
    }

    companion object {
        fun newInstance(context: Context, bundle: Bundle) = Intent(context, FilterActivity::class.java).putExtras(bundle)
    }
}
