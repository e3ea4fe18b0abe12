/*
 * Handles a pick in a share dialog. An item whose label starts with saveString, ignoring case,
 * builds a call history intent with action 2 and broadcasts it from the hosting fragment's
 * activity. Any other item builds the intent with action 3 and starts it through
 * startActivitySafely. callInfo must be non-null and the navigator's target must be a
 * CallHistoryFragment, or the !! or the cast throws.
 */
package app.calls.ui3

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import app.Logger2
import call.history.CallLogItem
import call.history.ShowMeInfo
import calllog.ui.CallHistoryFragment
import app.callhistory.startActivitySafely

class ShareChoiceClickListener(val items: Array<CharSequence>, val saveString: String, val owner: HistoryAdapter, val callInfo: ShowMeInfo?, val viewItem: CallLogItem) : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface?, which: Int) {
		val action = if (items[which].toString().startsWith(saveString, true)) {
			2
		} else {
			3
		}
		val itemId = viewItem.itemId()
		val intent = HistoryAdapter.createCallHistoryIntent(action, callInfo!!, itemId)
		val navigator = owner.navigator
		if (action == 2) {
			val fragment = navigator.target as CallHistoryFragment
			// The broadcast is sent only when getActivity() is non-null and isAdded() is true. Otherwise the
			// choice is dropped without a message.
			if (fragment.activity != null && fragment.isAdded) {
				try {
					val context = fragment.activity!!
					context.sendBroadcast(intent)
					Logger2.info("CallHistoryFragment", "sendBroadcast, intent:$intent")
				} catch (e: ActivityNotFoundException) {
					Logger2.error("CallHistoryFragment", "Activity not found:$e")
				}
			}
		} else {
			(navigator.target as CallHistoryFragment).startActivitySafely(intent)
		}
	}
}
