package dialer.callmessage.ui

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.Logger2
import app.dialpad5.DialpadSearchListViewManager
import app.dialer.presenter.DialpadPresenter
import tap.TapTracker
import selection.SelectionItemViewHolder

/**
 * One listener serves four target kinds, selected by type. Every branch returns false, so the view
 * keeps its normal touch handling.
 */
class TouchHandler(val type: Int, val target: Any?) : View.OnTouchListener {
    override fun onTouch(p0: View, p1: MotionEvent): Boolean {
        val result: Boolean
        when (type) {
            0 -> {
                val n = target as EditText
                // Action 0 is ACTION_DOWN.
                if (p1.getAction() == 0) {
                    n.setCursorVisible(true)
                    n.setHint("")
                }
                result = false
            }
            1 -> {
                (target as SelectionItemViewHolder).deleteButton?.onTouchEvent(p1)
                result = false
            }
            2 -> {
                val n = target as TapTracker
                // On ACTION_UP, pressed is cleared first unless this tap follows the last one
                // within 0–300 ms. update() therefore sees pressed true only for a quick repeat
                // tap.
                if (p1.getAction() == 1) {
                    val dt = System.currentTimeMillis() - n.lastTapTime
                    val dtInRange = dt in 0..300
                    if (!dtInRange) {
                        n.pressed = false
                    }
                    n.update()
                    n.pressed = true
                    n.lastTapTime = System.currentTimeMillis()
                }
                result = false
            }
            else -> {
                val n = target as DialpadSearchListViewManager
                Logger2.verbose("DialpadSearchListViewManager", "onTouch : $p0, ${p0.tag} , ${p1.getAction()} , ")
                Logger2.info("DialpadSearchListViewManager", "========= onTouch =========")
                // Only ACTION_UP is forwarded to the list view.
                if (p1.getAction() == 1) {
                    (n.presenter as DialpadPresenter).fragment.viewHolder.listView.dispatchTouchEvent(p1)
                }
                result = false
            }
        }
        return result
    }
}
