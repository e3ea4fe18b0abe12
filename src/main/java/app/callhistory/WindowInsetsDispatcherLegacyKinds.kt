/*
 * Applies window insets to a floating bottom bar and to the list beneath it, by kind. Kind 0 sets
 * the bar's window bottom inset and gives the inset view and the fragment's call log list a bottom
 * padding of the inset plus a fixed margin. Kind 5 pads the view the same way but hands the raw
 * inset to the fragment's bottom padding adapter instead of padding a list. Both kinds return the
 * insets unconsumed, as do any other kinds, which change nothing.
 */
package app.callhistory

import com.google.android.material.appbar.seslGetCollapsedHeight
import com.google.android.material.appbar.seslSetCollapsedHeight
import com.google.android.material.appbar.r
import com.google.android.material.appbar.seslSetTopInset
import android.graphics.Insets
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import app.jallera.JalleRaFragment
import app.calllog.picker.CallLogPickerFragment
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.blockstatistic.view.BlockStatisticFragment
import com.samsung.android.dialer.calllog.view.CallDurationFragment
import com.samsung.android.dialer.speeddial.SpeedDialActivity
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout
import app.common.DeviceSpec
import app.Logger2
import device.DialerDeviceSpec
import app.dialer.ui.LayoutChangeListener
import app.dialer.ui.TwoPaneManager
import insets.InsetsDelegate
import app.drasanor.DrasaNorFragment
import app.callhistory.history.GalsaLioFragment
import app.ui2.DialerUiUtils
import app.ui2.ScreenUtils

// Kind 0 of WindowInsetsDispatcher (the older app.callhistory.CallHistoryFragment's floating bottom bar) is constructed by nothing here; its branch stands here, out of the build.
internal class WindowInsetsDispatcherLegacyKinds(val kind: Int, val owner: Any, val extra: Any) {
    fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        when (kind) {
            0 -> {
                val floatingBottomLayout = owner as FloatingBottomLayout
                val callHistoryFragment = extra as CallHistoryFragment
                // Requests the combined insets of system bars, display cutout and navigation bars,
                // so the bottom edge covers whichever of them reaches highest.
                val insets: Insets = windowInsets.getInsets(WindowInsets.Type.systemBars() or
                    WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                val resources = floatingBottomLayout.getResources()
                val margin = resources.getDimensionPixelSize(R.dimen.floating_bottom_navigation_margin_bottom)
                // The bar receives the raw bottom inset, while the padding adds the margin. For
                // example, an inset of 48 px with a margin of 16 px gives a bottom padding of 64
                // px.
                floatingBottomLayout.setWindowBottomInset(insets.bottom)
                val dynamicMargin = insets.bottom + margin
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), dynamicMargin)
                val callLogRecyclerView = callHistoryFragment.callLogListView
                // callLogListView can be null before the fragment's list exists, in which case
                // only the bar is padded.
                if (callLogRecyclerView != null) {
                    val newMargin = insets.bottom + margin
                    // Gives the list the same bottom padding as the bar so that its last rows can
                    // scroll clear of it.
                    callLogRecyclerView.setPadding(callLogRecyclerView.getPaddingLeft(), callLogRecyclerView.getPaddingTop(), callLogRecyclerView.getPaddingRight(), newMargin)
                }
                // Returning the insets unconsumed lets child views still receive them.
                return windowInsets
            }
            // Kind 5: constructed only by app.callhistory.history.GalsaLioFragment, the report-screen copy nothing starts.
            5 -> {
                val floatingBottomLayout = owner as FloatingBottomLayout
                val galsaLioFragment = extra as GalsaLioFragment
                // Unlike kind 0, this requests status bars rather than all system bars, together
                // with the cutout and navigation bars.
                val insets: Insets = windowInsets.getInsets(WindowInsets.Type.statusBars() or
                    WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                val resources = floatingBottomLayout.getResources()
                val margin = resources.getDimensionPixelSize(R.dimen.floating_bottom_navigation_margin_bottom)
                val dynamicMargin = insets.bottom + margin
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), dynamicMargin)
                floatingBottomLayout.setWindowBottomInset(insets.bottom)
                val adapter = galsaLioFragment.bottomPaddingItemAdapter
                // The adapter gets the bare bottom inset without the margin, unlike the padding
                // set above.
                adapter.bottomMargin = insets.bottom
                return windowInsets
            }
        }
        // Any other kind leaves the views untouched and passes the insets on unchanged.
        return windowInsets
    }
}
