package app.welnetix

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import app.Logger2
import app.ui.callback.ToolbarListener
import com.samsung.android.dialer.R
import yellowpage.fragment.YellowPageFragment

/**
 * A merged request holder: kind selects the role, target and payload are its inputs, in the
 * (kind, target) order its callers use.
 *
 * Kinds:
 * - 13: the yellow page tab's toolbar handler (menu.DialpadMenuHelperFactory). The tab's menu
 *   (app.menu.YellowPageMenuHelper) shows the yellow page settings item; choosing it opens the
 *   yellow page app's settings screen. yellowPageFragment must be set before a click.
 * - 18: the selection window's handler (selection.SelectionWindowAdapter.host); owner is the
 *   SelectionWindow whose chips the adapter's click listeners remove.
 * - 19: the missed call service's delete queue (MissedCallServiceImpl.deleteQueue): items holds
 *   the queued requests and the holder itself is the lock around them.
 * - 22: the call history screen's handler for its two-pane detail card (target: the fragment).
 */
class WelnetixRequestHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : ToolbarListener {

    constructor(kind: Int) : this(kind, null, null)

    constructor(kind: Int, target: Any?) : this(kind, target, null)

    /** Kind 13 takes a flag as its payload. */
    constructor(kind: Int, flag: Boolean) : this(kind, null, flag)

    /** The object the handler acts for (kind 18: the SelectionWindow). */
    @JvmField
    val owner: Any? = target

    /** The queued requests (kind 19); read and changed while holding this object's lock. */
    @JvmField
    val items: ArrayList<Any?> = ArrayList()

    /** The yellow page tab the toolbar handler (kind 13) acts for. */
    @JvmField
    var yellowPageFragment: YellowPageFragment? = null

    override fun onDismiss() {
        // The yellow page menu keeps no popup state, so there is nothing to release.
    }

    override fun onToolbarItemClick(itemId: Int, toolbar: Toolbar): Boolean {
        if (kind != 13) {
            return false
        }
        if (itemId == R.id.menu_yellowpage_settings) {
            val fragment = yellowPageFragment ?: return false
            Logger2.debug("YellowPageContextMenuHandler", "open yellow page settings")
            val intent = Intent()
            intent.setClassName("com.sec.android.yellowpage", "com.sec.android.yellowpage.YellowPageSettingActivity")
            YellowPageFragment.startActivitySafely(fragment.context, intent)
            return true
        }
        return false
    }
}
