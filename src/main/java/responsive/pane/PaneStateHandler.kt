/*
 * Serves as a two-argument callback on a ResponsivePaneLayout, taking a view and a value. Kind 0
 * reads the value as a state and, between the layout's m() and n() calls, passes the view to C's
 * c() when the state is OPENED and to e() otherwise. Any other kind passes a Float progress to C's
 * f(). A null view skips the call on C.
 */
package responsive.pane

import android.view.ViewGroup
import com.google.android.material.oneui.responsivepane.ResponsivePaneLayout

internal class PaneStateHandler(
    private val layout: ResponsivePaneLayout,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val view = p1 as ViewGroup?
        when (kind) {
            0 -> {
                val state = p2 as wb.a_2
                val pl = layout
                pl.m()
                val animator = layout.C
                if (view != null) {
                    if (state == wb.a_2.OPENED) {
                        animator.c(view)
                    } else {
                        animator.e(view)
                    }
                }
                pl.n()
            }
            else -> {
                val progress = p2 as Float
                if (view != null) {
                    layout.C.f(view, progress)
                } else {
                    ResponsivePaneLayout.F
                }
            }
        }
    }
}
