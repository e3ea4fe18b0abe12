/*
 * Supplies a RoundedCornerCoordinatorLayout with a dimension resource in pixels for kind 0, or a
 * new CardDecorator on its context for any other kind, built on each call.
 */
package app.search2

import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout
import com.samsung.android.dialtacts.common.widget.CardDecorator

class LayoutValueSupplier(private val layout: RoundedCornerCoordinatorLayout,
                          private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> layout.resources.getDimensionPixelSize(2131165674)
            else -> CardDecorator(layout.context)
        }
    }
}
