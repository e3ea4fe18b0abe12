package app.calls.ui3

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

class RecordIconKeyListener(val recordIcon: ImageView, val owner: HistoryAdapter, val recordId: Long) : View.OnKeyListener {
	override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
		// Action 0 is ACTION_DOWN, and key codes 19 to 22 are the D-pad arrows. Arrow presses move
		// selection off the icon to this record's row and are consumed.
		return if (event.action == 0 && (keyCode == 19 || keyCode == 20 || keyCode == 21 || keyCode == 22)) {
			recordIcon.clearFocus()
			owner.dataSource.setItemSelected(recordId, true)
			true
		} else {
			false
		}
	}
}
