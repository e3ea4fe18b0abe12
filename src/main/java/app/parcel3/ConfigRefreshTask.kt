/*
 * Runs one deferred UI update chosen by kind. Each branch casts target, and for kinds 6 and 30
 * also payload, to a single type and calls into it. A target of the wrong type throws
 * ClassCastException only when run executes, not when the task is built.
 */
package app.parcel3

import android.app.Activity
import android.app.Dialog
import androidx.recyclerview.widget.RecyclerView
import app.blur2.FloatingSlotTransitions
import app.calllog3.CallLogPaneInteraction
import app.calllog3.DialpadTab as DialPadTab
import app.calllog3.YellowPageTab as YellowPagesTab
import app.calllog7.CallLogListImpl
import app.contactitem.RecentSearchListFragment
import app.contactlist2.ContactListMenuPresenter
import app.runtimeconfig.RuntimeConfigFragment
import app.storage.StorageFragment
import callmessage.StorageAccountHelper
import yellowpage.fragment.YellowPageFragment

/**
 * A refresh posted to run after the current pass; kind selects what is refreshed on target, and
 * each branch casts target to the type its caller posted.
 */
class ConfigRefreshTask @JvmOverloads constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any? = null
) : Runnable {

    /**
     * The argument order is swapped relative to the primary constructor, and payload stays null;
     * kind 22 is built this way.
     */
    constructor(listImpl: CallLogListImpl, kind: Int) : this(kind, listImpl)

    /** The storage dialog rebuilt from saved state is shown again once it has been laid out. */
    constructor(fragment: StorageFragment, dialog: Dialog) : this(30, fragment, dialog)

    override fun run() {
        // No else branch, so a kind with no case here does nothing when run.
        when (kind) {
            1 -> (target as FloatingSlotTransitions).updateViews(false)
            2 -> {
                val interaction = target as CallLogPaneInteraction
                interaction.showPosted = false
                // showPosted is cleared even when callHistoryIntent is null, in which case nothing
                // is shown.
                interaction.callHistoryIntent?.let { interaction.showCallHistory(it) }
            }
            4 -> (target as DialPadTab).dialpadFragment.setDialpadTabSelected(true)
            // payload must be a non-null Activity, or the cast throws.
            6 -> YellowPageFragment.checkLegalInfo((target as YellowPagesTab).yellowPageFragment, payload as Activity)
            8 -> (target as StorageAccountHelper).updateSummaryText()
            9 -> (target as RecentSearchListFragment).refreshAdapter()
            19 -> (target as RuntimeConfigFragment).refresh()
            22 -> {
                val listImpl = target as CallLogListImpl
                // The two arguments always sum to 2500; with 300 visible the call is
                // loadCallLogs(300, 2200).
                listImpl.loadCallLogs(listImpl.getVisibleCount(), 2500 - listImpl.getVisibleCount())
            }
            24 -> (target as ContactListMenuPresenter).refreshSettingBadge()
            27 -> (target as RecyclerView.LayoutManager).requestLayout()
            28 -> (target as RecyclerView.Adapter<*>).notifyDataSetChanged()
            29 -> (target as calllog.ui.CallLogListViewManager).recyclerView.smoothScrollToPosition(0)
            30 -> {
                val fragment = target as StorageFragment
                // Built by the Dialog constructor: the flag is cleared first, and the alpha is set
                // only when the dialog has a window.
                fragment.shouldRequestReopen = false
                (payload as Dialog).window?.decorView?.alpha = 1.0f
            }
        }
    }
}
