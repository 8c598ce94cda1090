// Stand-in for the view accessors that the retired Kotlin Android Extensions plugin generated for the layout
// fragment_network_error: each looks its view up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_network_error

import android.app.Fragment
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.R

/**
 * Unlike the plugin's accessors, nothing is cached, and a null fragment view throws instead of
 * giving null.
 */
val Fragment.confirmButton: Button get() = view.findViewById(R.id.confirmButton)
val Fragment.titleView: View get() = view.findViewById(R.id.titleView)
val Fragment.contentText: TextView get() = view.findViewById(R.id.contentText)
