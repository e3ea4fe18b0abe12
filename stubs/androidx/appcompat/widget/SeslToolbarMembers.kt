package androidx.appcompat.widget

import android.view.View
import android.widget.ImageButton

/**
 * Stands in for two members of the SESL appcompat fork's Toolbar that the toolbar's touch-target
 * task (MultiTaskRunnable kind 17) reads: `p`, the navigation button view (private mNavButtonView
 * in AndroidX), and `v(view)`, whether a child takes part in layout (private shouldLayout).
 * The navigation button is found among the toolbar's direct children as the image button that
 * shows the toolbar's navigation icon.
 */
val Toolbar.p: View
    get() {
        val icon = navigationIcon
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ImageButton && icon != null && child.drawable === icon) return child
        }
        // No navigation button: a detached, zero-sized view, which v() reports as not laid out.
        return View(context)
    }

/** shouldLayout: the view is a child of this toolbar and is not GONE. */
fun Toolbar.v(view: View?): Boolean =
    view != null && view.parent === this && view.visibility != View.GONE
