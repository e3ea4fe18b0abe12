/*
 * Routes a click on a call-history row to one of four actions chosen by mode: a note dialog (10),
 * expanding or collapsing a group (11), opening the recording behind a call summary (12), or
 * launching the show-me screen (13). Each constructor stores its three arguments untyped in
 * target, value and data. onClick casts them back by the positions its mode expects, so a mode and
 * its argument order must stay matched.
 */
package app.callhistory.history

import android.content.ActivityNotFoundException
import android.view.View
import app.Logger2
import call.history.CallLogItem
import call.history.ShowMeInfo
import kotlin.jvm.internal.Ref

// Kinds 10-13 and their constructors are constructed by nothing here but the older call-history adapter (src HistoryAdapter), which leaves reach.
internal class HistoryClickListenerLegacyKinds(
    val target: Any?,
    val value: Any?,
    val data: Any?,
    val mode: Int
) {

    /**
     * The kind is offset by 10, so kind 2 here gives mode 12, whose branch reads data as the
     * BooleanRef.
     */
    constructor(adapter: HistoryAdapter, item: CallLogItem, isAiSummary: Ref.BooleanRef, kind: Int) :
        this(adapter as Any?, item as Any?, isAiSummary as Any?, kind + 10)

    constructor(adapter: HistoryAdapter, item: CallLogItem, message: String, kind: Int) :
        this(adapter as Any?, item as Any?, message as Any?, kind + 10)

    /**
     * The item comes first here because mode 11 reads target as the CallLogItem and value as the
     * adapter.
     */
    constructor(item: CallLogItem, adapter: HistoryAdapter, holder: HistoryViewHolder, kind: Int) :
        this(item as Any?, adapter as Any?, holder as Any?, kind + 10)

    constructor(adapter: HistoryAdapter, showMeInfo: ShowMeInfo, item: CallLogItem) :
        this(adapter as Any?, showMeInfo as Any?, item as Any?, 13)

    fun onClick(v: View?) {
        // A mode outside 10-13 matches no branch, so the click does nothing.
        when (mode) {
            10 -> {
                val adapter = target as HistoryAdapter
                val item = value as CallLogItem
                val message = data as String
                adapter.callNoteId = item.id
                adapter.dismissDialog()
                // The new dialog is kept on the adapter as its current dialog. Its OK button has
                // no listener, so pressing it only closes the dialog.
                adapter.dialog = androidx.appcompat.app.AlertDialog.Builder(adapter.context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            11 -> {
                val item = target as CallLogItem
                val adapter = value as HistoryAdapter
                val holder = data as HistoryViewHolder
                // Expansion is per group id: a click on the open group closes it; any other group
                // closes the open row first, so one group is open at a time.
                val expanded = item.groupId == adapter.expandedGroupId
                if (expanded) {
                    adapter.expandedGroupId = -1L
                } else {
                    adapter.closeExpandedView()
                    adapter.expandedGroupId = item.groupId
                }
                // Only the clicked row's current adapter position is notified here.
                adapter.notifyExpandChanged(holder.bindingAdapterPosition)
            }
            12 -> {
                val adapter = target as HistoryAdapter
                val item = value as CallLogItem
                // The flag is only logged; AI and plain summaries both open the same record
                // folder.
                val isAiSummary = (data as Ref.BooleanRef).element
                val recordInfo = item.historyRecordInfo?.callRecordInfo
                Logger2.info("HistoryAdapter", "call summary clicked, ai summary : $isAiSummary")
                // A row without recording info stops here after logging, so openRecordFolder is
                // never given null.
                if (recordInfo == null) {
                    Logger2.info("HistoryAdapter", "no call recording for the summary")
                    return
                }
                adapter.openRecordFolder(recordInfo, true)
            }
            13 -> {
                val adapter = target as HistoryAdapter
                val showMeInfo = value as ShowMeInfo
                val item = data as CallLogItem
                val intent = HistoryAdapter.createShowMeIntent(1, showMeInfo, item.timestamp)
                // A missing show-me activity is logged rather than crashing the click.
                try {
                    adapter.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger2.error("HistoryAdapter", "show me activity not found : $e")
                }
            }
        }
    }
}
