/*
 * Combines the pager index and IME visibility into one state. Whenever either changes, it hands
 * that state, together with isAttached, to lifecycleOwner.b1.
 */
package app.dialer.ui

import activity2.IntListener
import androidx.lifecycle.b1_2
import app.calllog3.TabManager
import dialer.listener.VisibilityListener

class PagerStateHolder(
    val lifecycleOwner: b1_2,
    callback: TabManager
) : IntListener, VisibilityListener {
    val listeners = mutableListOf<Any>()
    var pagerState = -1
    var imeVisible = false
    var isAttached = false

    init {
        lifecycleOwner.c = this
        lifecycleOwner.o_3 = callback
    }

    override fun onIndexChanged(index: Int) {
        pagerState = index
        notifyStateChanged()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        imeVisible = visible
        notifyStateChanged()
    }

    fun notifyStateChanged() {
        // Example: index 2 with the IME shown gives 0, and gives 2 once the IME hides. Before any
        // index arrives, the value is -1.
        val state = if (imeVisible) 0 else pagerState
        lifecycleOwner.b1(state, null, isAttached)
    }
}
