/*
 * Owns the template list's views. It decides which menu items show from the adapter's filtered
 * item count, toggles the action layout together with its separator, and forwards a click to the
 * holder's DialpadCallbacks.onClear. callMessageTemplateAdapter, rootView and checkBox are
 * lateinit and must be set before updateMenu or showLayout runs.
 */
package dialer.callmessage.ui

import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.CheckBox
import app.calllog.ui.CallMessageHolder
import app.calllog.ui.DialpadCallbacks
import app.clicks.DialpadWidgetSearchListAdapter
import app.dialer.DispatchHolder
import app.text.DebugLog
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import com.samsung.android.dialtacts.util.CscFeatureUtil

class CallMessageTemplateViewManager(val context: Context, val holder: DispatchHolder) : View.OnClickListener {
    lateinit var checkBox: CheckBox
    lateinit var callMessageTemplateAdapter: DialpadWidgetSearchListAdapter
    lateinit var rootView: View

    fun updateMenu(menu: Menu) {
        menu.findItem(R.id.clear_all).setShowAsAction(4)
        // Without the "show_me" feature value, add, delete and clear_all are all hidden. With it,
        // an empty list offers only add. Otherwise delete and clear_all show, and add stays while
        // fewer than 10 items exist: 9 items keep add, 10 hide it.
        if ("show_me" == CscFeatureUtil.getContactVolteCallIncludeMessage()) {
            DebugLog.logValue(callMessageTemplateAdapter.countFilteredItems(), "count : ", "CallMessageTemplateViewManager")
            if (callMessageTemplateAdapter.countFilteredItems() == 0) {
                menu.findItem(R.id.add).setVisible(true)
                menu.findItem(R.id.delete).setVisible(false)
                menu.findItem(R.id.clear_all).setVisible(false)
            } else {
                menu.findItem(R.id.delete).setVisible(true)
                menu.findItem(R.id.clear_all).setVisible(true)
                val addMenu = menu.findItem(R.id.add)
                addMenu.setVisible(callMessageTemplateAdapter.countFilteredItems() < 10)
            }
        } else {
            menu.findItem(R.id.add).setVisible(false)
            menu.findItem(R.id.delete).setVisible(false)
            menu.findItem(R.id.clear_all).setVisible(false)
        }
    }

    fun showLayout(z: Boolean) {
        val relativeLayout = rootView.findViewById<RoundedCornerRelativeLayout>(R.id.action_layout)
        relativeLayout.setVisibility(
            if (z) View.VISIBLE
            else View.GONE
        )
        relativeLayout.setRoundedCorners(3)
        // The checkbox is reset to unchecked whether the layout is shown or hidden.
        checkBox.setChecked(false)
        rootView.findViewById<View>(R.id.separator_layout).setVisibility(
            if (z) View.VISIBLE
            else View.GONE
        )
    }

    override fun onClick(p0: View) {
        ((holder.tertiary as CallMessageHolder).fifth as DialpadCallbacks).onClear()
    }
}
