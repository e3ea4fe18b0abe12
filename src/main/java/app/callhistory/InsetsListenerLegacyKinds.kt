/*
 * Pads the app bar and floating toolbar of the fragment chosen by kind down by the top system-bar
 * inset, so that their content sits below the status bar and display cutout. The insets are
 * returned unchanged.
 */
package app.callhistory

import app.callhistory.history.GalsaLioFragment
import android.view.View
import android.view.WindowInsets

// InsetsListener kinds 0 (the older app.callhistory.CallHistoryFragment) and 2 (app.callhistory.history.GalsaLioFragment,
// the report-screen copy nothing starts) stand here, out of the build.
internal class InsetsListenerLegacyKinds(val kind: Int, val target: Any) {
    fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets =
        when (kind) {
            0 -> {
                val self = target as CallHistoryFragment
                // Navigation bars are part of the mask, but only the top edge is used here.
                val systemBars =
                    insets.getInsets(
                        WindowInsets.Type.statusBars() or
                            WindowInsets.Type.displayCutout() or
                            WindowInsets.Type.navigationBars(),
                    )
                // When appBarLayout is null, only the floating toolbar is padded.
                self.appBarLayout?.apply {
                    // The collapsed height grows by the top inset to match the top padding set
                    // below.
                    seslSetCollapsedHeight(seslGetCollapsedHeight() + systemBars.top, true)
                    s(true)
                    // Left, right and bottom padding are kept; only the top padding is replaced.
                    setPadding(paddingLeft, systemBars.top, paddingRight, paddingBottom)
                }
                self.floatingToolbarLayout.apply {
                    setPadding(paddingLeft, systemBars.top, paddingRight, paddingBottom)
                }
                insets
            }
            2 -> {
                val self = target as GalsaLioFragment
                // Kind 2 asks only for status bars and the cutout.
                val systemBars =
                    insets.getInsets(
                        WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout(),
                    )
                self.appBarLayout.apply { setPadding(paddingLeft, systemBars.top, paddingRight, paddingBottom) }
                self.floatingToolbarLayout.apply { setPadding(paddingLeft, systemBars.top, paddingRight, paddingBottom) }
                insets
            }
            else -> insets
        }
}
