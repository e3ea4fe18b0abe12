/*
 * Controls the call-message template screen's select-all bar and its phrase menu items.
 * updateSelectAllView refreshes the menu, then hides the select-all container and its divider and
 * clears the checkbox. Which of add, edit and delete show depends on a CSC feature value and on
 * how many members the adapter counts as visible. Clicks go to the activity delegate's callbacks.
 * The lateinit rootView, checkBox and adapter must be assigned before any of these methods run, or
 * they throw.
 */
package callmessage

import app.callhistory.GroupCallMemberAdapter
import android.content.Context
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import callmessage.TemplateCallbacks as ViewCallbacks
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateActivity as ActivityDelegate
import app.delegate.DelegatingHolder
import app.text.DebugLog
import com.samsung.android.dialtacts.util.CscFeatureUtil

class CallMessageTemplateViewManager(val context: Context?, val presenter: DelegatingHolder) : View.OnClickListener {
    lateinit var callMessageTemplateAdapter: GroupCallMemberAdapter
    lateinit var rootView: ViewGroup
    var view: View? = null
    lateinit var checkBox: CheckBox

    fun updateSelectAllView(menu: Menu) {
        updateMenuItems(menu)
        rootView.findViewById<RoundedCornerRelativeLayout>(R.id.select_all_container)!!.run {
            visibility = View.GONE
            setRoundedCorners(3)
            checkBox.isChecked = false
            val findViewById = rootView.findViewById<View>(R.id.checkbox_select_divider)!!
            findViewById.visibility = View.GONE
        }
    }

    /**
     * The presenter's delegate must be the template activity, or this cast throws a
     * ClassCastException.
     */
    override fun onClick(view: View?) {
        (presenter.delegate as ActivityDelegate).callbacks.handleClick()
    }

    fun updateMenuItems(menu: Menu) {
        menu.findItem(R.id.menu_phrase_delete).setShowAsAction(4)
        // Unless the feature type is "show_me", all three phrase items are hidden.
        if ("show_me" == CscFeatureUtil.getVolteContactMessageType()) {
            DebugLog.logNumber("count : ", callMessageTemplateAdapter.countVisibleMembers(), "CallMessageTemplateViewManager")
            // With no templates, only add is offered, since there is nothing to edit or delete.
            if (callMessageTemplateAdapter.countVisibleMembers() == 0) {
                menu.findItem(R.id.menu_phrase_add).isVisible = true
                menu.findItem(R.id.menu_phrase_edit).isVisible = false
                menu.findItem(R.id.menu_phrase_delete).isVisible = false
                return
            }
            menu.findItem(R.id.menu_phrase_edit).isVisible = true
            menu.findItem(R.id.menu_phrase_delete).isVisible = true
            // Add stays visible below ten templates: 9 shows it, 10 hides it.
            menu.findItem(R.id.menu_phrase_add).isVisible = callMessageTemplateAdapter.countVisibleMembers() < 10
            return
        }
        menu.findItem(R.id.menu_phrase_add).isVisible = false
        menu.findItem(R.id.menu_phrase_edit).isVisible = false
        menu.findItem(R.id.menu_phrase_delete).isVisible = false
    }

    /** The options menu after a template was added or edited (the fragment's result for request 2). */
    fun updateMenu(menu: Menu) = updateMenuItems(menu)
}
