/*
 * Describes one floating background: an id, the views whose union bounds it covers, and an inset
 * that shrinks that union. resizeSpec is declared outside the constructor, so generated equality
 * ignores it.
 */
package app.blur2

import android.graphics.Rect
import android.view.View

data class FloatingBackgroundSlot(
    val id: String,
    val referenceViews: List<View>,
    val inset: Rect = Rect()
) {

    var resizeSpec: FloatingResizeSpringSpec? = null

    // 923521 = 31^4
    override fun hashCode(): Int =
        (31 * (31 * id.hashCode() + referenceViews.hashCode()) + inset.hashCode()) * 923521

    override fun toString(): String =
        "FloatingBackgroundSlot(id=$id, referenceViews=$referenceViews, inset=$inset, onShow=null, onHide=null, onBackgroundVisibilityStart=null, onBackgroundVisibilityEnd=null)"
}
