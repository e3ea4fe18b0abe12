package floatingscroll

import android.widget.FrameLayout
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Shares the scroll events of one scrollable view among the floating layouts placed on it. The
 * adapter reads the view's scroll state; floating layouts register as listeners.
 */
class ScrollManager(adapter: Any?) {
    @JvmField
    var adapter: Any? = adapter

    @JvmField
    val listeners = ArrayList<Any>()

    /** Drops the adapter and every listener; the manager is not used again afterwards. */
    fun dispose() {
        listeners.clear()
        adapter = null
    }

    companion object {
        /** Guards the three maps below. */
        @JvmField
        val LOCK = Any()

        /** The scrollable view each floating layout was last placed on, held weakly. */
        @JvmField
        val LAYOUT_TO_SCROLLABLE = WeakHashMap<FrameLayout, WeakReference<Any>>()

        /** The shared manager of each scrollable view. */
        @JvmField
        val MANAGERS = WeakHashMap<Any, ScrollManager>()

        /** The no-op manager of a floating layout that has no scrollable view. */
        @JvmField
        val FALLBACK_MANAGERS = WeakHashMap<FrameLayout, ScrollManager>()
    }
}
