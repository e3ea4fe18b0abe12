/*
 * Runs one small UI or state action on each value it is handed, chosen by the integer given at
 * construction: nothing, centering a window, dismissing a loading dialog, logging the
 * default-dialer result, turning a preference off or on, hiding a view, or clearing a flag on a
 * call log row. Each branch casts the incoming value to the type its action needs. A value of
 * another type throws ClassCastException.
 */
package app.fenvotia

import android.animation.ValueAnimator
import android.preference.Preference
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import app.Logger2
import app.calllog4.CallLogViewItem
import app.ui.progress.LoadingDialog
import java.util.function.Consumer

/**
 * The type never changes after construction, so every accept call on one instance runs the same
 * branch. For example, type 3 must always receive a LoadingDialog.
 */
class ActionConsumer(private val type: Int) : Consumer<Any> {
    override fun accept(response: Any) {
        // Any value not listed, such as 12 or -1, reaches the else branch, which casts the value
        // to CallLogViewItem.
        when (type) {
            0 -> expand1()
            // Types 1, 7 and 8 are built by nothing that runs here: they stand in ActionConsumerLegacyKinds.kt.
            2 -> expand3(response as Window?)
            3 -> expand4(response as LoadingDialog)
            4 -> expand5(response as Boolean)
            5 -> expand6(response as Preference)
            6 -> expand7(response as Preference)
            9 -> expand10(response as View)
            10 -> expand11(response as CallLogViewItem)
            11 -> expand12(response as CallLogViewItem)
            else -> expand13(response as CallLogViewItem)
        }
    }

    /**
     * Type 0 does nothing. BelveRoBrowserPresenter passes this instance to ExpandViewHelper.
     */
    private fun expand1() {}

    private fun expand3(option: Window?) {
        option!!.setGravity(Gravity.CENTER)
    }

    private fun expand4(it: LoadingDialog) {
        it.dismiss()
    }

    /**
     * True is logged as info and false as an error, both under the DefaultDialerDialog tag.
     */
    private fun expand5(response: Boolean) {
        if (response) {
            Logger2.info("DefaultDialerDialog", "set default dialer success")
        } else {
            Logger2.error("DefaultDialerDialog", "set default dialer fail")
        }
    }

    /**
     * The guard means the setter runs only when the preference is actually enabled.
     */
    private fun expand6(preference: Preference) {
        if (preference.isEnabled) {
            preference.isEnabled = false
        }
    }

    /**
     * The guard means the setter runs only when the preference is actually disabled.
     */
    private fun expand7(preference: Preference) {
        if (!preference.isEnabled) {
            preference.isEnabled = true
        }
    }

    private fun expand10(rootView: View) {
        rootView.visibility = View.GONE
    }

    /**
     * Type 10 only unblocks the item and leaves its pinned state as it is.
     */
    private fun expand11(callLogItem: CallLogViewItem) {
        callLogItem.isBlocked = false
    }

    private fun expand12(item: CallLogViewItem) {
        item.isPinned = false
    }

    /**
     * Type 11 and the else branch have the same effect: both unpin the item.
     */
    private fun expand13(item: CallLogViewItem) {
        item.isPinned = false
    }
}
