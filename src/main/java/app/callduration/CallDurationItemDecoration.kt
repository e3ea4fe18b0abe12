/*
 * Adds spacing to RecyclerView items in one of two layouts, picked by mode. Mode 0 puts spacing
 * under the adapter's last item only. Any other mode puts spacing before the first item and after
 * the last one along the row, and swaps left and right when the default locale is right-to-left.
 */
package app.callduration

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.text.DebugLog
import java.util.Locale

class CallDurationItemDecoration : RecyclerView.ItemDecoration {
    val spacing: Int
    val mode: Int // 0: bottom spacing under the last item, otherwise spacing at both ends of the row

    constructor(spacing: Int, mode: Int) {
        this.spacing = spacing
        this.mode = mode
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        when (mode) {
            0 -> { // CallDurationBottomDecoration Logic
                Logger2.logDebug("CallDurationBottomDecoration", "getItemOffsets")
                super.getItemOffsets(outRect, view, parent, state)

                val adapter = parent.adapter
                // With no adapter or an empty one, outRect stays as the superclass set it.
                if (adapter != null && adapter.getItemCount() != 0) {
                    // For example, with 5 items and spacing 16, position 4 gets a bottom offset of
                    // 16 and positions 0 to 3 get 0.
                    if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                        outRect.set(0, 0, 0, spacing)
                        DebugLog.logValue(
                            "getItemOffsets last item: ",
                            spacing,
                            "CallDurationBottomDecoration",
                        )
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            }
            else -> { // CallDurationItemDecoration Logic
                // This branch uses the layout position and takes the last index from state's item
                // count, while mode 0 uses the adapter position.
                val position = parent.getChildLayoutPosition(view)
                val isRtl =
                    TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

                if (position == 0) {
                    if (isRtl) outRect.right = spacing else outRect.left = spacing
                }

                // This is not an else-if, so a single item at position 0 is also the last one and
                // gets spacing on both sides.
                if (position == state.getItemCount() - 1) {
                    if (isRtl) outRect.left = spacing else outRect.right = spacing
                }
            }
        }
    }
}
