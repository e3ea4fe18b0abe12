package androidx.recyclerview.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

/**
 * Stands in for the SESL RecyclerView fork's run-time fast scroller switch (seslSetFastScrollerEnabled).
 * Plain androidx builds its FastScroller only from layout attributes, and the class is package-level, so this
 * helper (same package) creates one for a list at run time and takes it off again.
 */
object SeslFastScrollerSupport {

    /** Attaches a new fast scroller to [view] and returns it (a SeslRecyclerViewFastScroller), to be passed to [detach] later. */
    @JvmStatic
    fun attach(view: RecyclerView): RecyclerView.ItemDecoration {
        val density = view.resources.displayMetrics.density
        val thumb = StateListDrawable()
        val pressed = GradientDrawable()
        pressed.setColor(Color.argb(0xCC, 0x80, 0x80, 0x80))
        pressed.cornerRadius = 4 * density
        val normal = GradientDrawable()
        normal.setColor(Color.argb(0x80, 0x80, 0x80, 0x80))
        normal.cornerRadius = 4 * density
        thumb.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        thumb.addState(intArrayOf(), normal)
        val track = ColorDrawable(Color.TRANSPARENT)
        // The constructor attaches the scroller to the list (decoration, touch and scroll listeners).
        return SeslRecyclerViewFastScroller(view, thumb, track, thumb, track,
                (8 * density).toInt(), (50 * density).toInt(), 0)
    }

    /** Takes a scroller made by [attach] off its list. */
    @JvmStatic
    fun detach(scroller: RecyclerView.ItemDecoration) {
        (scroller as FastScroller).attachToRecyclerView(null)
    }
}
