/*
 * Passes an app bar's vertical offset on to one of several screens, chosen by kind when the
 * listener is built. Each branch casts target and then does one of three things: passes the raw
 * offset on, passes it only when a condition holds, or turns it into a footer offset or a text
 * alpha. The listener itself keeps no state, but the floating layout branch compares the offset
 * against a value stored on the layout.
 */
package app.calllog.picker

import app.jallera.JalleRaFragment
import calllog.ui.SelectModeCallback
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment
import kotlin.math.abs
import app.appbar2.OnOffsetChangedListener

/**
 * kind selects the target type: 0 CallLogPickerFragment, 1 AppBarManager, 2
 * CallMessageTemplateFragment, 3 FloatingGroupLayout, 4 SelectModeCallback, any other
 * JalleRaFragment. A mismatch throws ClassCastException.
 */
class AppBarOffsetListener(val kind: Int, val target: Any?) : OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffsets: Int) {
        when (kind) {
            0 -> {
                val frag = target as CallLogPickerFragment
                frag.appBarObserver.dispatchOffset(verticalOffsets)
            }

            1 -> {
                val manager = target as AppBarManager
                // Observers get the raw offset first, and then, in a second pass, the footer
                // offset computed below.
                for (observer in manager.getObservers()) {
                    observer.onOffsetChanged(verticalOffsets)
                }
                // Space left below the app bar inside the coordinator layout
                val coordinatorHeight = manager.coordinatorLayout.bottom
                val appBarHeight = appBarLayout.bottom
                val footerOffset = coordinatorHeight - appBarHeight

                for (observer in manager.getObservers()) {
                    observer.onBottomOffsetChanged(footerOffset)
                }
            }

            2 -> {
                val targetFragment = target as CallMessageTemplateFragment
                // Offsets are ignored while the fragment has no action mode.
                if (targetFragment.actionMode != null) {
                    targetFragment.onAppBarOffsetChanged(appBarLayout, verticalOffsets)
                }
            }

            3 -> {
                val layout = target as FloatingGroupLayout

                // An offset equal to the last stored one is dropped, but 0 is passed on every
                // time, even when 0 was also the last value stored.
                if (verticalOffsets == 0 || layout.k0 != verticalOffsets) {
                    layout.k0 = verticalOffsets
                    layout.v(appBarLayout, verticalOffsets)
                }
            }

            4 -> {

                val selectAllView = (target as SelectModeCallback).selectAllView
                if (selectAllView != null) {
                    val offset = appBarLayout.totalScrollRange
                    val countTextView = selectAllView.getSelectedCountView()
                    if (countTextView != null) {
                        // The alpha follows how far the bar has scrolled: an offset of -150 with a
                        // scroll range of 300 gives 0.5, and a fully collapsed bar gives 1.
                        countTextView.alpha = abs(verticalOffsets).toFloat() / offset
                    }
                }
            }

            else -> {
                val targetFragment = target as JalleRaFragment
                // A fragment with no app bar observer gets nothing.
                targetFragment.appBarObserver?.onOffsetChanged(verticalOffsets)
            }

        }
    }
}
