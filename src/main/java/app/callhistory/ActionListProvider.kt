/*
 * Supplies the views that sit behind the "start_first" floating background slot, picking their
 * source by kind. Kind 0 reads from a fragment and any other kind reads from a
 * FloatingGroupLayout. Each result is either an empty list or one slot that holds exactly one
 * view.
 */
package app.callhistory

import android.view.View
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.dialer.R
import app.blur2.FloatingBackgroundSlot
import app.blur2.FloatingItemsProvider
import app.blur2.PanelState
import app.support.SupportUtils

internal open class ActionListProvider(private val kind: Int, private val target: Any?) : FloatingItemsProvider {
    override fun getItems(): List<FloatingBackgroundSlot> = when (kind) {
        // The call-history fragment's bottom navigation is the only view placed behind the "start_first" slot.
        0 -> SupportUtils.singletonListOf(FloatingBackgroundSlot("start_first", SupportUtils.singletonListOf(
            (target as androidx.fragment.app.Fragment).requireView().findViewById<View>(R.id.bottom_navigation)!!)))
        else -> {
            // A null layout, or a layout whose content child is null, yields an empty list rather
            // than a slot with no views.
            val layout = target as FloatingGroupLayout?
            if (layout == null) {
                emptyList()
            } else {
                val view = layout.contentChild
                if (view == null) {
                    emptyList()
                } else {
                    val panelState = PanelState.START_FIRST
                    val singletonListOf = SupportUtils.singletonListOf(view)
                    SupportUtils.singletonListOf(FloatingBackgroundSlot("start_first", singletonListOf))
                }
            }
        }
    }
}
