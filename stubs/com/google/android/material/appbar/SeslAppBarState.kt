@file:JvmName("SeslAppBarState")

package com.google.android.material.appbar

import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.util.WeakHashMap

// Stands in for the SESL (vendor fork) app bar's internal state holder, read by the app as
// `appBarLayout.k0.a` (Java: `SeslAppBarState.getK0(bar).a`). Its `a` holds state bits, worked out
// from the callers: bit 1 = the bar is fully expanded (the accessibility "scroll forward" collapses
// it only then; a saved state with bit 1 is restored expanded), bit 2 = the bar has scrolled from
// fully expanded (the select-all title shows in the toolbar), bit 4 = the bar is fully collapsed
// (the lists' "app bar hidden", the floating toolbar floats; restored by collapsing). So the
// values are 1 (expanded), 2 (partly collapsed) and 6 (collapsed). Kept current from the served
// AppBarLayout: an OnOffsetChangedListener installed on first access, one state per layout.

/** The state bits of one app bar. */
class AppBarStateHolder internal constructor() {
    /** 1 = fully expanded, 2 = scrolled from expanded, 4 = fully collapsed (see the file comment). */
    @JvmField
    var a: Int = STATE_EXPANDED

    internal fun update(verticalOffset: Int, totalScrollRange: Int) {
        a = when {
            verticalOffset >= 0 -> STATE_EXPANDED
            totalScrollRange > 0 && verticalOffset <= -totalScrollRange -> STATE_SCROLLED or STATE_COLLAPSED
            else -> STATE_SCROLLED
        }
    }

    override fun toString(): String = "AppBarStateHolder(a=0x${Integer.toHexString(a)})"

    companion object {
        const val STATE_EXPANDED = 1
        const val STATE_SCROLLED = 2
        const val STATE_COLLAPSED = 4
    }
}

private val appBarStates = WeakHashMap<AppBarLayout, AppBarStateHolder>()

/**
 * The bar's state holder. The first access installs the offset listener that keeps it current;
 * each access also reads the bar's present offset from its behaviour, when it has one, so a bar
 * whose scroll range changed without an offset change is not reported stale.
 */
val AppBarLayout.k0: AppBarStateHolder
    get() {
        val bar = this
        val holder = appBarStates.getOrPut(bar) {
            val created = AppBarStateHolder()
            bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                created.update(verticalOffset, layout.totalScrollRange)
            })
            created
        }
        val behavior = (bar.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.BaseBehavior<*>
        if (behavior != null) {
            holder.update(behavior.topAndBottomOffset, bar.totalScrollRange)
        }
        return holder
    }
