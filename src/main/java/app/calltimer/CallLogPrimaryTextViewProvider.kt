/*
 * Returns one CallLogTextView from a primary layout by index: 0 gives the primary view, and any
 * other index gives the view with id show_more_contact_message_divider.
 */
package app.calltimer

import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogPrimaryLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogTextView
import kotlin.jvm.internal.Lambda

class CallLogPrimaryTextViewProvider(
    private val layout: CallLogPrimaryLayout,
    private val index: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> layout.findViewById<CallLogTextView>(R.id.call_log_primary_view)
            else -> layout.findViewById<CallLogTextView>(R.id.show_more_contact_message_divider)
        }
    }
}
