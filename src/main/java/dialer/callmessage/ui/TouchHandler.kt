package dialer.callmessage.ui

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.Logger2
import app.dialpad5.DialpadSearchListViewManager
import app.dialer.presenter.DialpadPresenter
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
                if (p1.getAction() == MotionEvent.ACTION_DOWN) {
                    n.setCursorVisible(true)
                    n.setHint("")
                }
                result = false
            }
            1 -> {
                (target as SelectionItemViewHolder).deleteButton?.onTouchEvent(p1)
                result = false
            }
            // Type 2 (a TapTracker, which exists nowhere; no TouchHandler(2, ...) is built) stands in
            // TouchHandlerLegacyKinds.kt.
            else -> {
                val n = target as DialpadSearchListViewManager
                Logger2.verbose("DialpadSearchListViewManager", "onTouch : $p0, ${p0.tag} , ${p1.getAction()} , ")
                Logger2.info("DialpadSearchListViewManager", "========= onTouch =========")
                // Only ACTION_UP is forwarded to the list view.
                if (p1.getAction() == MotionEvent.ACTION_UP) {
                    (n.presenter as DialpadPresenter).fragment.viewHolder.listView.dispatchTouchEvent(p1)
                }
                result = false
            }
        }
        return result
    }
}

/** Type 3: the presenter's fragment is its dialpad view (the dialpad fragment) ... */
private val DialpadPresenter.fragment: app.dialpad5.DialpadFragment
    get() = dialpadView

/** ... whose search list view manager holds the list the touch is forwarded to. */
private val app.dialpad5.DialpadFragment.viewHolder: DialpadSearchListViewManager
    get() = searchListViewManager!!
