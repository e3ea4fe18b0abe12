/*
 * Carries out two actions for a CallHistoryFragment: sharing the call details and changing whether
 * the number is blocked. launchShare either replaces the fragment's share popup, anchored to the
 * share menu item, or asks the presenter for a share intent and starts it, with pop-over options
 * when a display rect and an anchor exist. updateBlockState writes the block change through the
 * model and reads the state back. That result then drives a failure dialog, the selection
 * visibility, tracking and optional deletion. Paths that use fragment.callHistoryPresenter
 * dereference it with !!, so it must be set before they run.
 */
package app.callhistory

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Rect
import android.view.View
import app.Logger2
import app.cache.DialerUtils
import androidx.appcompat.app.AlertDialog
import app.search2.TextOrFilePopup as ContactInfoLoader
import app.ui2.PopOverUtils
import app.ui2.ScreenUtils
import com.samsung.android.dialer.R
import app.text.DebugLog
import com.samsung.android.sem.semIsPopOver

class CallHistoryActionHelper(val fragment: CallHistoryFragment) {

    /**
     * isPopOver picks the path: true shows the in-app popup, false builds and starts a share
     * intent. An IllegalStateException from either path is logged under the CallHistoryFragment
     * tag and not rethrown.
     */
    fun launchShare(isPopOver: Boolean) {
        try {
            if (isPopOver) {
                // Any popup already open is dismissed before the field is overwritten, so the old
                // one is not left on screen without a reference.
                fragment.popupWindow?.dismiss()
                fragment.popupWindow = ContactInfoLoader(fragment.context)
                val shareAnchor = fragment.view.findViewById<View>(R.id.menu_share)
                fragment.popupWindow?.showAtAnchor(shareAnchor, 0, ShareOptionClickListener(0, fragment))
            } else {
                val shareIntent: Intent = fragment.callHistoryPresenter!!.createShareIntent()
                // When the configuration already reports pop-over, the intent goes through
                // startActivitySafely without any anchor options.
                if (fragment.context.resources.configuration.semIsPopOver()) {
                    fragment.startActivitySafely(shareIntent)
                } else {
                    val activity = fragment.context
                    val view = fragment.view
                    val anchor = view.findViewById<View>(R.id.menu_share)
                    val rect: Rect? = ScreenUtils.getDisplayRect(activity)
                    try {
                        // Without a display rect or an anchor view there is nothing to position a
                        // pop-over against, so plain basic options are used.
                        if (rect == null || anchor == null) {
                            activity.startActivity(shareIntent, ActivityOptions.makeBasic().toBundle())
                        } else {
                            val options = PopOverUtils.makePopOverOptions(rect, anchor)
                            activity.startActivity(shareIntent, options)
                        }
                    } catch (e: IllegalStateException) {
                        // This inner catch covers only the launch; failures before it, such as
                        // creating the intent, reach the outer catch instead.
                        Logger2.warn("PopOverUtils", "Cannot launch chooser activity: $e")
                    }
                }
            }
        } catch (e: IllegalStateException) {
            Logger2.warn("CallHistoryFragment", "Cannot launch chooser activity: $e")
        }
    }

    /**
     * shouldBlock selects block or unblock; shouldDelete also deletes the call logs, after the
     * block state and the UI have been updated.
     */
    fun updateBlockState(shouldBlock: Boolean, shouldDelete: Boolean) {
        val presenter = fragment.callHistoryPresenter!!
        val callHistoryView = presenter.view
        val model = presenter.model
        val blockNumberModel = model.blockNumberModel
        DebugLog.log("blockNumber isBlocked:", "CallHistoryPresenter", shouldBlock)
        if (shouldBlock) {
            blockNumberModel.blockNumber(presenter.number, false)
        } else {
            blockNumberModel.unblockNumber(presenter.number)
        }
        // Read back from the model after the write so the rest of the method acts on the stored
        // state, not the requested one. For example, with shouldBlock=false and the number still
        // blocked, the failure dialog opens and updateSelectionVisibility receives true.
        val isBlocked: Boolean = model.isBlockedNumber(presenter.number)
        if (!shouldBlock && isBlocked) {
            // The unblock did not take effect: offer to open the block settings
            val historyFragment = callHistoryView as CallHistoryFragment
            val builder = AlertDialog.Builder(historyFragment.context)
            builder.setMessage(
                historyFragment.context.getString(R.string.unblock_failure_message))
            builder.setNegativeButton(R.string.cancel, null)
            builder.setPositiveButton(R.string.cmc_popup_goto_setting, SettingsClickListener(historyFragment, 1))
            val dialog = builder.create()
            // The dialog is kept on the fragment and shown through that field, anchored to the
            // block menu item.
            historyFragment.alertDialog = dialog
            DialerUtils.setAnchorWithLayoutListener(dialog, historyFragment.view.findViewById<View>(R.id.menu_block))
            historyFragment.alertDialog!!.show()
        }
        DebugLog.log("isBlockedNumber:", "CallHistoryPresenter", isBlocked)
        (callHistoryView as CallHistoryFragment).updateSelectionVisibility(isBlocked)
        // The track event is sent only when the provider name equals this literal, ignoring case,
        // with the action Block or Unblock following shouldBlock.
        if ("Hiya".equals(fragment.callHistoryPresenter!!.rallaTorProvider.getProviderName(), ignoreCase = true)) {
            val action = if (shouldBlock) "Block" else "Unblock"
            fragment.callHistoryPresenter!!.sendRallaTorTrackEvent("SC_CallDetails_Block", action)
        }
        if (shouldDelete) {
            Logger2.info("CallHistoryFragment", "Delete call history - spam/phishing/block")
            fragment.callHistoryPresenter!!.deleteCallLogs(true)
        }
    }
}

/** Opens the share choices (text or file) anchored to the share menu item (none without it). */
private fun ContactInfoLoader.showAtAnchor(anchor: View?, horizontalOffset: Int, listener: java.util.function.Consumer<app.search2.MenuDisplayMode>) {
    if (anchor != null) showMenu(anchor, horizontalOffset, listener)
}
