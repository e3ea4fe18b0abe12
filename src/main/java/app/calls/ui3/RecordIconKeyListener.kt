/*
 * Handles key presses on a row's record icon. A D-pad direction key-down clears the icon's focus,
 * marks the row with recordId as selected in the adapter's data source and consumes the event. Any
 * other key or action returns false.
 */
package app.calls.ui3

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

class RecordIconKeyListener(val recordIcon: ImageView, val owner: HistoryAdapter, val recordId: Long) : View.OnKeyListener {
	override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
		return if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
			recordIcon.clearFocus()
			owner.dataSource.setItemSelected(recordId, true)
			true
		} else {
			false
		}
	}
}
