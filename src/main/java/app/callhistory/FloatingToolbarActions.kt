/*
 * Filters the toolbar's floating background slots for the call history fragment and responds to
 * the toolbar being shown or hidden. Showing enables the fragment's gesture and hides the one-pane
 * communication card. Hiding disables the gesture and restores the card only outside selection and
 * two-pane mode, and only while the presenter is on its first load.
 */
package app.callhistory

import android.view.View
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R
import app.text.DebugLog
import app.blur2.FloatingBackgroundSlot
import app.blur2.FloatingToolbarSlotProvider
import com.samsung.android.sem.semIsPopOver

class FloatingToolbarActions(
    private val toolbarLayout: FloatingToolbarLayout,
    private val host: CallHistoryFragment,
) : FloatingToolbarSlotProvider(toolbarLayout) {
    // Only the start and end slots are kept, and only while the current layout allows them.
    override fun getItems(): List<FloatingBackgroundSlot> = super.getItems().mapNotNull { slot ->
        when {
            // start_first is dropped in pop-over when hosted by CallHistoryActivity, or in split
            // mode while debug logging is off. So split mode with debug off drops both start_first
            // and end_first, giving an empty list.
            slot.key == "start_first" &&
                ((toolbarLayout.context.resources.configuration.semIsPopOver() && host.isInCallHistoryActivity) ||
                    (host.isSplitMode && !DebugLog.isEnabled())) -> null

            // end_first has no pop-over rule and is dropped only in split mode without debug
            // logging.
            slot.key == "end_first" &&
                (host.isSplitMode && !DebugLog.isEnabled()) -> null

            slot.key == "start_first" || slot.key == "end_first" -> slot

            else -> null
        }
    }

    /**
     * The gesture state simply tracks toolbar visibility, in both directions.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        host.setGestureEnabled(visible)
        if (visible) {
            host.view.findViewById<View>(R.id.one_pane_communication_card)?.let {
                it.visibility = View.GONE
            }
        } else {
            // In selection mode or split mode the card keeps whatever visibility it already had.
            if (host.isSelectionModeActive() || host.isSplitMode) {
                return
            }
            // A null presenter, or a presenter past its first load, leaves the card hidden.
            host.presenter?.let { presenter ->
                if (presenter.isFirstLoad) {
                    host.view.findViewById<View>(R.id.one_pane_communication_card)?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}

/** A slot's key is its id ("start_first", "end_first", ...). */
private val FloatingBackgroundSlot.key: String
    get() = id

/** The fragment is hosted by CallHistoryActivity. */
private val CallHistoryFragment.isInCallHistoryActivity: Boolean
    get() = isCallHistoryActivity

/** Split mode is the fragment's two-pane state. */
private val CallHistoryFragment.isSplitMode: Boolean
    get() = isTwoPane

/** Debug logging is on. */
private fun DebugLog.isEnabled(): Boolean = app.Logger2.isDebugEnabled()
