/*
 * Pushes a view clear of the status bar, display cutout and navigation bar by turning their insets
 * into top and bottom margins. The top margin also adds a header offset, or a fixed fallback when
 * that offset is not positive.
 */
package app.pane

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import app.ui2.DialerUiUtils

internal class InsetsMarginListener(private val fallbackTopMargin: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        windowInsets: WindowInsets,
    ): WindowInsets {
        val systemInsets =
            windowInsets.getInsets(
                WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars(),
            )
        // For a top inset of 60, an offset of 0 gives 60 plus the fallback, and an offset of 40
        // gives 100.
        val headerOffset = DialerUiUtils.getRootWindowOffset(v)
        // The cast requires the parent to give margin layout params, and assigning them back below
        // requests a new layout.
        val params = v.layoutParams as ViewGroup.MarginLayoutParams
        // Uses the fixed margin when no positive header offset is reported.
        params.topMargin = systemInsets.top + if (headerOffset <= 0) fallbackTopMargin else headerOffset
        params.bottomMargin = systemInsets.bottom
        v.layoutParams = params
        // The insets are passed on unchanged rather than consumed.
        return windowInsets
    }
}
