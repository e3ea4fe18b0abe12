/*
 * Resolves a part of a call log row by index, so the row layout can hold each part behind a lazy
 * delegate. Most indices are plain findViewById lookups. Index 2 builds a new CallLogExpandLayout
 * over this row, and any index above 6 gives the divider view.
 */
package app.calltimer

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogPrimaryLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogSecondaryLayout
import kotlin.jvm.internal.Lambda

class CallLogItemViewProvider(
    private val layout: CallLogItemLayout,
    private val index: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> layout.findViewById<ViewGroup>(R.id.call_log_container)
            1 -> layout.findViewById<ViewGroup>(R.id.call_log_container_layout)
            2 -> {
                val context = layout.context
                val secondaryLayout = CallLogItemLayout.secondaryLayoutOf(layout)
                // Each invocation builds a new wrapper, and that wrapper finds the expanded stub
                // inside this row.
                CallLogExpandLayout(context, secondaryLayout, layout)
            }
            3 -> layout.findViewById<ImageView>(R.id.check_box)
            4 -> {
                val primaryLayout = layout.findViewById<CallLogPrimaryLayout>(R.id.call_log_primary_action_layout)
                // The OR keeps each text view's existing paint flags and adds LINEAR_TEXT_FLAG.
                // The primary layout is not null-checked, so a missing id fails here.
                primaryLayout.getMainText().setPaintFlags(primaryLayout.getMainText().getPaintFlags() or Paint.LINEAR_TEXT_FLAG)
                primaryLayout.getCountText().setPaintFlags(primaryLayout.getCountText().getPaintFlags() or Paint.LINEAR_TEXT_FLAG)
                primaryLayout
            }
            5 -> layout.findViewById<CallLogSecondaryLayout>(R.id.call_log_secondary_action_layout)
            6 -> layout.findViewById<TextView>(R.id.cdl_sub_info_text)
            else -> layout.findViewById<View>(R.id.call_log_divider)
        }
    }
}
