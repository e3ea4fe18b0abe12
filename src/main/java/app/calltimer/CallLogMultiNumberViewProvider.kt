/*
 * Finds one child of a multi-number row by index: 0 gives the label, 1 the number, 2 the detail
 * icon, and any other index the button.
 */
package app.calltimer

import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogMultiNumberLayout
import kotlin.jvm.internal.Lambda

class CallLogMultiNumberViewProvider(
    private val layout: CallLogMultiNumberLayout,
    private val index: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> layout.findViewById<TextView>(R.id.multi_number_label)
            1 -> layout.findViewById<TextView>(R.id.multi_number)
            2 -> layout.findViewById<ImageView>(R.id.multi_number_detail)
            else -> layout.findViewById<ImageView>(R.id.multi_number_button)
        }
    }
}
