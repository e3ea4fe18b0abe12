package highlight

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View

/*
 * Stands in for the SESL (Samsung's fork of AndroidX) focus-highlight helper, which no registry serves. On the fork a
 * view's focus highlight is a ripple drawn over it; here it is the view's own RippleDrawable (foreground first, then
 * background), shaped with the framework's public RippleDrawable / GradientDrawable API. A view without a ripple has
 * no focus highlight: getFocusHighlight gives null and the setters do nothing.
 * Callers: tag/view/TagItemContainer (getFocusHighlight, setCornerRadii), slidingpane/SlidingPaneViewHolder
 * (applyRippleRadius), callhistory/history/view/HistoryItemView (getHighlightDrawable, applyRoundedCorners: the same two
 * members under the names that file calls).
 */
object FocusHighlightUtils {
    /** The ripple that highlights [view] when it has focus, or null when it has none. */
    @JvmStatic
    fun getFocusHighlight(view: View): Drawable? =
        (view.foreground as? RippleDrawable) ?: (view.background as? RippleDrawable)

    /**
     * Rounds the highlight's corners: top-left, top-right, bottom-right, bottom-left radii in pixels, applied to the
     * ripple's mask layer (android.R.id.mask) when that is a shape.
     */
    @JvmStatic
    fun setCornerRadii(view: View, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        val ripple = getFocusHighlight(view) as? RippleDrawable ?: return
        val mask = ripple.findDrawableByLayerId(android.R.id.mask) as? GradientDrawable ?: return
        mask.mutate()
        mask.cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        view.invalidate()
    }

    /** Sets the highlight ripple's radius in pixels (a dimension, cut to whole pixels). */
    @JvmStatic
    fun applyRippleRadius(view: View, radius: Float) {
        val ripple = getFocusHighlight(view) as? RippleDrawable ?: return
        ripple.radius = radius.toInt()
    }

    /** getFocusHighlight under the name HistoryItemView calls. */
    @JvmStatic
    fun getHighlightDrawable(view: View): Drawable? = getFocusHighlight(view)

    /** setCornerRadii under the name HistoryItemView calls (top-left, top-right, bottom-right, bottom-left). */
    @JvmStatic
    fun applyRoundedCorners(view: View, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) =
        setCornerRadii(view, topLeft, topRight, bottomRight, bottomLeft)
}
