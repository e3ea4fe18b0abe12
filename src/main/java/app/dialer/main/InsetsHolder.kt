package app.dialer.main

import android.view.View
import app.search.listener.CallbackDispatcher

/**
 * What the main screen's window insets listener keeps between calls: the view it listens on, the
 * height left visible by the system bars and the keyboard, whether the keyboard was showing, and
 * the dispatcher told when the keyboard appears. Built lazily by DialtactsAppBarManager.
 */
class InsetsHolder(
    @JvmField val targetView: View,
    @JvmField val callbackDispatcher: CallbackDispatcher?
) {
    /** The listener installed on targetView; null while none is installed. */
    @JvmField var insetsListener: View.OnApplyWindowInsetsListener? = null

    @JvmField var imeVisible: Boolean = false

    /** Height left once the insets are taken off; -1 before the first insets arrive. */
    @JvmField var visibleHeight: Int = -1

    /** The full height of the window the target view is in, before any insets. */
    val totalHeight: Int
        get() = targetView.rootView.height
}
