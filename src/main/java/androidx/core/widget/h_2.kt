package androidx.core.widget

import androidx.recyclerview.widget.RecyclerView
import app.calllog.picker.CallLogPickerFragment2
import app.calllog10.CallLogAdapter

/**
 * A merged list step (the project's own class under an obfuscated name beside the AndroidX widget helpers, as
 * a0_2), posted on the list (RecyclerView.n). Kind 9: the call-log picker's list footer follows the selection
 * window: while [show] (the window is visible and holds an entry) the footer gets the window's height as
 * extra bottom padding, so the last rows can scroll out from under the window; otherwise the extra padding goes
 * (CallLogPickerFragment2.updateBottomPadding). Posted, so the window has been laid out when its height is read.
 * The picker is reached through the list's adapter (CallLogAdapter.host, the view manager that built it).
 */
class h_2(private val target: Any, private val show: Boolean, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> {
                val list = target as RecyclerView
                val picker = (list.adapter as CallLogAdapter).host as CallLogPickerFragment2
                picker.updateBottomPadding(if (show) picker.selectionManager.selectionWindow.height else 0)
            }
        }
    }
}
