package androidx.core.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.seslSetGoToTopEnabled

/*
 * Stands in for the SESL (Samsung) fork's go-to-top controllers in androidx.core.widget, which
 * d_2.w builds for a RecyclerView host (type 1) or a NestedScrollView host (type 2). Done with the
 * real widgets' public API: a RecyclerView gets the SeslGoToTop button of the recyclerview stub; a
 * NestedScrollView is watched through its scroll-change listener and sent back to the top on demand.
 */

/** The controller's setting: whether the go-to-top button is on. */
class SeslGoToTopConfig(@JvmField var enabled: Boolean = true)

/** The go-to-top controller of one scrolling host. */
open class SeslGoToTopController(
    @JvmField val host: View,
    @JvmField val config: SeslGoToTopConfig,
) {
    init {
        if (host is RecyclerView) {
            host.seslSetGoToTopEnabled(config.enabled)
        }
    }

    /** Turns the button on or off for the host. */
    open fun setEnabled(enabled: Boolean) {
        config.enabled = enabled
        if (host is RecyclerView) {
            host.seslSetGoToTopEnabled(enabled)
        }
    }

    /** Brings the host back to its first row / top edge. */
    open fun goToTop() {
        when (host) {
            is RecyclerView -> {
                host.stopScroll()
                host.scrollToPosition(0)
            }
            is NestedScrollView -> host.smoothScrollTo(0, 0)
            else -> host.scrollTo(0, 0)
        }
    }
}

/**
 * The controller for a NestedScrollView. It keeps [D] (the fork's name for "the top is out of view,
 * so the button shows") up to date from the scroll view set as [e] (the fork's name for the watched
 * scroll view).
 */
class SeslNestedScrollGoToTopController(
    host: View,
    config: SeslGoToTopConfig,
) : SeslGoToTopController(host, config) {

    /** True while the watched view is scrolled down by more than its own height. */
    @JvmField
    var D: Boolean = false

    /** The watched scroll view; setting it starts watching its scroll changes. */
    var e: View = host
        set(value) {
            field = value
            watch(value)
        }

    init {
        watch(host)
    }

    private fun watch(view: View) {
        if (view is NestedScrollView) {
            view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                D = config.enabled && v.height > 0 && scrollY > v.height
            })
        }
    }

    override fun goToTop() {
        val view = e
        if (view is NestedScrollView) {
            view.smoothScrollTo(0, 0)
        } else {
            super.goToTop()
        }
        D = false
    }
}
