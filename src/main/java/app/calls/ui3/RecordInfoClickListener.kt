/*
 * On a click it opens the record file for recordInfo, passing true only when action is 0 and false
 * for any other value.
 */
package app.calls.ui3

import android.view.View
import call.history.AdBadge

class RecordInfoClickListener(val owner: HistoryAdapter, val recordInfo: AdBadge, val action: Int) : View.OnClickListener {
	override fun onClick(view: View?) {
		when (action) {
			0 -> owner.openRecordFile(recordInfo, true)
			else -> owner.openRecordFile(recordInfo, false)
		}
	}
}
