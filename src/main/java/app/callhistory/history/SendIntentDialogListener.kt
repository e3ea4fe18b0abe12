/*
 * Acts on a choice in a dialog of labels by building a show-me intent for the call and then either
 * broadcasting it or starting an activity with it through the call history fragment held by the
 * adapter.
 */
package app.callhistory.history

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import app.Logger2
import app.callhistory.CallHistoryFragment
import call.history.CallLogItem
import call.history.ShowMeInfo
import kotlin.text.equals
import app.callhistory.startActivitySafely

class SendIntentDialogListener(
    private val labels: Array<CharSequence>,
    private val keyword: String,
    private val owner: HistoryAdapter,
    private val filter: ShowMeInfo,
    private val call: CallLogItem,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        val label = labels[which].toString()
        // Type 2 is chosen only when the picked label equals keyword ignoring case; for example,
        // labels ["Send", "Open"] with keyword "send" give 2 for which 0 and 3 for which 1.
        val isMatch = label.equals(keyword, ignoreCase = true)
        val showMeType = if (isMatch) 2 else 3
        val callId = call.callId
        val intent = HistoryAdapter.createIntent(showMeType, filter, callId)
        val holder = owner.activityHolder
        if (showMeType == 2) {
            val callHistoryFragment = holder.target as CallHistoryFragment
            // A fragment that is detached has no activity to broadcast from, so the choice is
            // dropped without any message.
            if (callHistoryFragment.activity == null || !callHistoryFragment.isAdded) return
            try {
                val context = callHistoryFragment.activity!!
                context.sendBroadcast(intent)
                Logger2.info("CallHistoryFragment", "sendBroadcast, intent:" + intent)
            } catch (e: ActivityNotFoundException) {
                Logger2.error("CallHistoryFragment", "Activity not found:" + e)
            }
        } else {
            val callHistoryFragment = holder.target as CallHistoryFragment
            callHistoryFragment.startActivitySafely(intent)
        }
    }
}
