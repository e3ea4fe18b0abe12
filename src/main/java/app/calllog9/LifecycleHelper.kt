package app.calllog9

import android.app.Dialog
import android.view.View
import app.ui2.GlobalLayoutTask
import com.samsung.android.sem.semSetAnchor

/**
 * Keeps an anchored dialog next to its anchor view while the dialog fragment is started. The
 * callback gives the fragment's current dialog; start/attach listens for the anchor's layout passes
 * (GlobalLayoutTask kind 10 calls refresh) and stop/detach removes the listener again.
 */
class LifecycleHelper(private val dialogProvider: () -> Any?) {
    private var anchor: View? = null
    private val layoutListener = GlobalLayoutTask(10, this)

    fun start(view: View?) {
        stop()
        anchor = view
        view?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        refresh()
    }

    fun attach(view: View?) = start(view)

    fun stop() {
        anchor?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        anchor = null
    }

    fun detach() = stop()

    /** Anchors the dialog to the view again (only while it is showing). */
    fun refresh() {
        val view = anchor ?: return
        val dialog = dialogProvider() as? Dialog ?: return
        if (dialog.isShowing) {
            dialog.semSetAnchor(view)
        }
    }
}
