/*
 * Turns app bar scroll offsets into updates on the DialtactsAppBarManager it is given. Only mode 0
 * acts, and it casts the owner to that manager. While the bar is extendable, it records the extend
 * percent and passes the raw offset to every observer. In every case it then tells the observers
 * the bottom gap.
 */
package app.dialer.main

import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialtacts.common.widget.FontTextView

class AppBarOffsetListener(
    private val mode: Int,
    private val owner: Any
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(layout: AppBarLayout?, offset: Int) {
        when (mode) {
            0 -> {
                val manager = owner as DialtactsAppBarManager
                if (manager.extendable) {
                    val range = layout!!.totalScrollRange
                    if (range > 0) {
                        // Offsets run from -range (collapsed) to 0 (fully extended): with a range
                        // of 200 and an offset of -50, this gives (200 - 50) * 100 / 200 = 75
                        // percent. A zero range leaves the old percent in place.
                        manager.extendPercent = (range + offset) * 100f / range
                    }
                    for (item in manager.getObservers()) {
                        item.onOffsetChanged(offset)
                    }
                }
                val appBar = layout!!
                // A bar that is not extendable always reports a gap of 0. Otherwise the gap is how
                // far the coordinator layout's bottom lies below the app bar's bottom.
                val offset2 = if (manager.extendable) {
                    manager.coordinatorLayout.bottom - appBar.bottom
                } else 0
                
                for (item in manager.getObservers()) {
                    item.onBottomOffsetChanged(offset2)
                }
            }
        }
    }
}
