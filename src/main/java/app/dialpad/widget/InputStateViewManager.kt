package app.dialpad.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract

/**
 * The state view at the start of the dialpad input field. DialpadFragment.updateStateView makes it
 * on an initializing call and attaches it to the input layout; DialpadInputFieldViewManager tells
 * it when the digits are emptied and reads placeholderView to choose the container's side padding
 * (an icon-sized start padding while the placeholder shows).
 */
class InputStateViewManager {
    lateinit var context: Context
    lateinit var presenter: DialpadPresenterContract
    var placeholderView: View? = null
    var displayType = 0
    var isAutofolding = false

    /** Adds the icon-sized placeholder, hidden, at the start of the edit text container. */
    fun attach(layoutView: View) {
        val container = layoutView.findViewById<ViewGroup>(2131362443) ?: return
        val size = context.resources.getDimensionPixelSize(2131165482)
        val placeholder = View(context)
        placeholder.layoutParams = LinearLayout.LayoutParams(size, size)
        placeholder.visibility = View.GONE
        container.addView(placeholder, 0)
        placeholderView = placeholder
    }

    /**
     * The placeholder shows only while the dialpad is in the auto-folding state; emptying the
     * digits (stateInitialize and isAutofolding false) hides it again.
     */
    fun update(type: Int, stateInitialize: Boolean, isAutofolding: Boolean) {
        displayType = type
        this.isAutofolding = isAutofolding
        placeholderView?.visibility = if (isAutofolding) View.VISIBLE else View.GONE
    }
}
