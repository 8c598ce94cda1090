/*
 * Reads its whole state from the intent extras, shows it once and keeps nothing: the "transform"
 * text heads the screen and the "datas" entities fill the adapter. A tap forwards only the picked
 * entity's name.
 */
package app.domain.branch.city

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import app.R
import app.common.StickyHeadEntity
import app.common.adapter.OnItemClickListener
import app.domain.branch.map.BranchActivity

/**
 * Lists the cities with branches under the located city ("transform"); a picked city goes back to
 * the map under "city".
 */
class CityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branch_city)
        findViewById<TextView>(R.id.currentCity).text = intent.getStringExtra("transform")
        // A missing list gives an empty adapter rather than a failure.
        val adapter = CityAdapter(this, intent.getParcelableArrayListExtra<StickyHeadEntity>("datas") ?: ArrayList())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(item: Any?, position: Int) {
                startActivity(Intent(this@CityActivity, BranchActivity::class.java)
                        .putExtra("city", (item as StickyHeadEntity).name)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                // Finishing keeps the city list out of the back stack.
                finish()
            }
        })
        findViewById<RecyclerView>(R.id.cityList).apply {
            layoutManager = LinearLayoutManager(this@CityActivity)
            this.adapter = adapter
        }
    }

    companion object {
        /**
         * The bundle is copied into the extras unchanged, so it must hold "transform" and "datas"
         * for this screen to show anything.
         */
        fun newInstance(context: Context, bundle: Bundle) = Intent(context, CityActivity::class.java).putExtras(bundle)
    }
}
