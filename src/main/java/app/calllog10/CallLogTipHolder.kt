/*
 * Holds the smart tip card's close button, start button, description and layout, all of which the
 * layout must contain. The close button sends clicks through ClickHandler kind 1, which gets this
 * holder and the SearchBridge. The start button sends them through DispatchingClickListener kind
 * 18 with the bridge.
 */
package app.calllog10

import android.view.View
import android.widget.TextView
import calllog.ui.SearchBridge
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogTipLayout
import contactselection.DispatchingClickListener
import androidx.recyclerview.widget.RecyclerView

class CallLogTipHolder(
    view: View,
    bridge: SearchBridge,
) : RecyclerView.ViewHolder(view) {
    val closeButton: TextView =
        view.findViewById<TextView>(R.id.tip_close)!!
    val startButton: TextView =
        view.findViewById<TextView>(R.id.tip_start)!!
    val tipDescription: TextView =
        view.findViewById<TextView>(R.id.tip_description)!!
    val tipLayout: CallLogTipLayout =
        view.findViewById<CallLogTipLayout>(R.id.call_log_smart_tip)!!

    init {
        closeButton.setOnClickListener(
            ClickHandler(
                1,
                this,
                bridge
            )
        )
        startButton.setOnClickListener(DispatchingClickListener(18, bridge))
    }
}
