package d3

import actionmode.SelectAllView
import android.view.ViewTreeObserver

/**
 * A one-shot pre-draw step, the form its callers build it in (kind, owner).
 *
 * Kind 3: SelectAllView.refreshSelectAllViews() redraws the selection count while the action-mode
 * view is in the middle of a layout pass. A layout requested then is not run, so before the next
 * frame is drawn this listener removes itself and asks the view for a new layout, which applies
 * the count view's new text and width. The frame is drawn as usual (true).
 */
class PreDrawListener(val kind: Int, val owner: Any?) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        when (kind) {
            3 -> {
                val view = (owner as SelectAllView).entireSelectAllView
                view.viewTreeObserver.removeOnPreDrawListener(this)
                view.requestLayout()
            }
        }
        return true
    }
}
