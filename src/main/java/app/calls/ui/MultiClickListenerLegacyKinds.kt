/*
 * Handles a click in one of two modes: mode 1 opens the add-tag dialog for a tag row, and mode 6
 * expands or collapses a call row of the history list, collapsing the row recorded as expanded
 * before it. target, value and data are cast by mode, and any other mode does nothing.
 */
package app.calls.ui

import android.os.Bundle
import app.common.StatisticLogger
import app.search.listener.CallbackDispatcher
import app.tag.TagItem
import app.tagdialog.TagEditDialogFragment
import app.addtocontacts.dialog.BaseDialogFragment
import app.tags.TagListAdapter
import app.tags.TagViewHolder
import app.calls.ui3.GalsaLioHistoryAdapter
import app.calls.ui3.ContactViewHolder
import call.history.CallLogItem

// MultiClickListener mode 1 (the older tag screen's add-tag button): built only by app.tags.TagListAdapter:88, which
// leaves the start's reach; its branch stands here, out of the build.
// Mode 6: built only by app.calls.ui3.GalsaLioHistoryAdapter, the KR history list nothing in the start's reach creates.
internal class MultiClickListenerLegacyKinds(val target: Any?, val value: Any?, val data: Any?, val mode: Int) {
    fun onClick() {
        if (mode == 1) {
            val adapter = target as TagListAdapter
            val tagItem = value as TagItem
            val viewHolder = data as TagViewHolder

            StatisticLogger.sendLog("410", "2102")
            // The bundle gives the dialog the row's number, tag id and tag, with keep-dialog set
            // to true and screen 410; keepDialog is read back from it. dialogName is set before
            // the dialog is built.
            val bundle = Bundle()
            bundle.putString("KEY_PHONE_NUMBER", tagItem.number)
            bundle.putLong("KEY_TAG_ID", tagItem.tagId)
            bundle.putString("KEY_TAG", tagItem.tag)
            bundle.putBoolean("KEY_TAG_KEEP_DIALOG", true)
            bundle.putString("KEY_TAG_SCREEN_ID", "410")
            val anchorView = viewHolder.actionButton
            BaseDialogFragment.dialogName = "AddTagDialog"
            val dialogFragment = TagEditDialogFragment()
            dialogFragment.anchorView = anchorView
            dialogFragment.arguments = bundle
            dialogFragment.keepDialog = bundle.getBoolean("KEY_TAG_KEEP_DIALOG")
            dialogFragment.prepare()
            // Before show, the dialog gets a dispatcher over the adapter as its dismiss listener,
            // and the adapter keeps the dialog as its callback.
            dialogFragment.dismissListener = CallbackDispatcher(26, adapter)
            adapter.callback = dialogFragment
            dialogFragment.show(adapter.fragmentManager, "DrasaNorAdapter")
        }
        if (mode == 6) {
            // A null pendingItem with selectedPosition -1 means no row is recorded as expanded.
            // For example, with row 2 expanded, tapping row 5 collapses row 2, refreshes position
            // 2, records row 5, then flips and refreshes it.
            val callLogItem = target as CallLogItem
            val galsaLioHistoryAdapter = value as GalsaLioHistoryAdapter
            val viewHolder = data as ContactViewHolder
            val isExpanded = callLogItem.isExpanded
            if (isExpanded) {
                galsaLioHistoryAdapter.pendingItem = null
                galsaLioHistoryAdapter.selectedPosition = -1
            } else {
                if (galsaLioHistoryAdapter.selectedPosition >= 0) {
                    if (galsaLioHistoryAdapter.pendingItem != null) {
                        val lastItem = galsaLioHistoryAdapter.pendingItem
                        if (lastItem!!.isExpanded) {
                            lastItem.isExpanded = false
                        }

                        galsaLioHistoryAdapter.refreshItem(galsaLioHistoryAdapter.selectedPosition)
                        galsaLioHistoryAdapter.pendingItem = null
                        galsaLioHistoryAdapter.selectedPosition = -1
                    }
                }
                galsaLioHistoryAdapter.pendingItem = callLogItem
                galsaLioHistoryAdapter.selectedPosition = viewHolder.adapterPosition
            }
            // The flip and refresh run in both branches, after the bookkeeping.
            callLogItem.isExpanded = !callLogItem.isExpanded
            galsaLioHistoryAdapter.refreshItem(viewHolder.adapterPosition)
            return
        }
    }
}
