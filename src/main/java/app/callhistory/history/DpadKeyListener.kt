/*
 * Turns a D-pad arrow press on a history row's icon into row selection: the icon drops focus and
 * the adapter's presenter marks rowId as selected.
 */
package app.callhistory.history

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

class DpadKeyListener(
    private val iconView: ImageView,
    private val owner: HistoryAdapter,
    private val rowId: Long,
) : View.OnKeyListener {
    override fun onKey(
        view: View,
        keyCode: Int,
        keyEvent: KeyEvent,
    ): Boolean {
        // Only the key-down of the four arrow keys is consumed; key-up events and any other key
        // return false, so default key handling still runs.
        if (keyEvent.action == KeyEvent.ACTION_DOWN &&
            (
                keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            )
        ) {
            iconView.clearFocus()
            owner.presenter.setItemSelected(rowId, true)
            return true
        }
        return false
    }
}
