/*
 * Implements the action bar's CallLogJoiner callbacks for a call history fragment. Block changes
 * go to the fragment's presenter, and the share or delete action opens either a delete popup or a
 * share chooser.
 */
package calllog.ui

import android.view.View
import app.Logger2
import app.dialpad.dsds.DialpadActionConsumer
import app.calendar.PopOverUtils
import app.search2.TextOrFilePopup
import com.samsung.android.sem.semIsPopOver

class CallHistoryBlockListener constructor(val fragment: CallHistoryFragment) : CallLogJoiner {
    override fun onBlockChanged(isChecked: Boolean, clearHistory: Boolean) {
        // Each presenter access uses !!, so this must run only while the fragment has a presenter.
        // A tracking event is sent only for one provider name, and the history is deleted
        // afterwards when clearHistory is true.
        val presenter = fragment.presenter!!
        presenter.blockNumber(isChecked)
        val providerPresenter = fragment.presenter!!
        if ("Hiya" == providerPresenter.rallaTorData.getProviderName()) {
            val trackingPresenter = fragment.presenter!!
            trackingPresenter.sendRallaTorTrackEvent("SC_CallDetails_Block", if (isChecked) "Block" else "Unblock")
        }
        if (clearHistory) {
            fragment.deleteCallHistory()
        }
    }

    override fun showBlockDialog(delete: Boolean) {
        try {
            if (delete) {
                // Any earlier delete popup is dismissed before a new one replaces it, so at most
                // one stays open.
                fragment.deleteDialog?.dismiss()
                fragment.deleteDialog = fragment.fragmentContext.let { TextOrFilePopup(it) }
                val anchor = fragment.rootView.findViewById<View>(2131363051)
                val dialog = fragment.deleteDialog
                // The popup is anchored to the view with the id the action bar uses for its fourth
                // item. A missing view throws.
                dialog?.showMenu(anchor!!, 0, DialpadActionConsumer(13, fragment) as java.util.function.Consumer<app.search2.MenuDisplayMode>)
            } else {
                val shareIntent = fragment.presenter!!.createShareIntent()
                // In pop-over configuration the share intent is started directly. Otherwise a
                // chooser is shown as a pop-over anchored to that same view.
                if (fragment.fragmentContext.resources.configuration.semIsPopOver()) {
                    fragment.startActivitySafely(shareIntent)
                } else {
                    val ctx = fragment.fragmentContext
                    val rv = fragment.rootView
                    val more = rv.findViewById<View>(2131363051)
                    PopOverUtils.startChooserWithPopOver(ctx, shareIntent, more)
                }
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from either path is only logged.
            Logger2.warn("CallHistoryFragment", "Cannot launch chooser activity: ".plus(e))
        }
    }
}
