/*
 * Looks up one view of the inflated binning layout by index, so each lookup can sit behind its own
 * lazy delegate. Indices 0 to 11 map in order to the call, message and details buttons, the short
 * message text and its layout, the share, create, delete, report and block buttons, and the create
 * and report labels. Any other index yields the dismiss button, and findViewById returns null for
 * an absent id.
 */
package app.calltimer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogExtraLayout
import kotlin.jvm.internal.Lambda

class CallLogExtraViewProvider(
    private val layout: CallLogExtraLayout,
    private val index: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> layout.findViewById<ImageView>(R.id.call_log_binning_call_button)
            1 -> layout.findViewById<ImageView>(R.id.call_log_binning_message_button)
            2 -> layout.findViewById<ImageView>(R.id.call_log_binning_details_button)
            3 -> layout.findViewById<TextView>(R.id.text_short_message)
            4 -> layout.findViewById<View>(R.id.text_short_layout)
            5 -> layout.findViewById<ImageView>(R.id.call_log_binning_share_button)
            6 -> layout.findViewById<ImageView>(R.id.call_log_binning_create_button)
            7 -> layout.findViewById<ImageView>(R.id.call_log_binning_delete_button)
            8 -> layout.findViewById<ImageView>(R.id.call_log_binning_report_button)
            9 -> layout.findViewById<ImageView>(R.id.call_log_binning_block_button)
            10 -> layout.findViewById<TextView>(R.id.call_log_binning_create_text)
            11 -> layout.findViewById<TextView>(R.id.call_log_binning_report_text)
            else -> layout.findViewById<ImageView>(R.id.call_log_binning_dismiss_button)
        }
    }
}
