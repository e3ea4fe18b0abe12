/*
 * A click listener whose kind picks the action: kinds 0 and 1 make announcements through the
 * communication card view, 2 sends a screen log, and 3 checks the view's tag. Any other kind does
 * nothing.
 */
package contactdetail

import android.view.View
import app.Logger2
import app.SaLogger
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView

class ClickActionListener(private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> CommunicationCardView.announceHeader(view)
            1 -> CommunicationCardView.announcePnl(view)
            2 -> SaLogger.sendScreenLog("118", "1405")
            3 -> {
                val tag = view.getTag() as String
                // The split stops at 3 parts, so "a;b;c;d" yields "c;d" as the third.
                val split = Regex(";").split(tag, 3)
                // Trailing empty parts are dropped before counting
                val strArr = split.dropLastWhile { it.isEmpty() }.toTypedArray()

                // A tag such as "a;b;" drops its empty tail and leaves two parts, so it is logged
                // and ignored.
                if (strArr.size < 3) {
                    val str = "SelectionWindow"
                    Logger2.warning(str, "onRemoveChip: Malformed tag string - expected 3 parts, got ${strArr.size} ")
                    return
                }
                val value = strArr[0]
                val str2 = strArr[1]
                val str3 = strArr[2]
            }
        }
    }

    private fun handleView(view: View) {

    }
}
