package app.dialer.main

import android.view.View
import android.view.WindowInsets

internal class WindowInsetsListener(private val insetsHolder: InsetsHolder) :
    View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val params = insetsHolder

        // Calculate the combined insets (status bar, navigation bar, IME, and display cutout)
        val currentInsets = insets.getInsets(
            WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout()
                or WindowInsets.Type.navigationBars() or WindowInsets.Type.ime()
        )

        // Calculate the new visible height by subtracting the top and bottom insets from the total height
        val insetTop = currentInsets.top
        val insetBottom = currentInsets.bottom
        // Subtracts the combined status bar, cutout, navigation bar and IME insets. E.g. a total
        // of 2400 with top 80 and bottom 900 gives 1420.
        val calculatedHeight = params.totalHeight - insetTop - insetBottom

        // If the height has changed (e.g., keyboard opened/closed), update the holder and
        // handle keyboard visibility logic
        if (params.visibleHeight != calculatedHeight) {
            params.visibleHeight = calculatedHeight

            // Check specifically if the IME (keyboard) is visible
            val isImeVisible = insets.isVisible(WindowInsets.Type.ime())
            // IME visibility is rechecked only when the height changed. The app bar is expanded
            // only when the keyboard appears, not when it hides.
            if (params.imeVisible != isImeVisible) {
                params.imeVisible = isImeVisible

                // Coordinate the keyboard change via the callback dispatcher
                val dispatcher = params.callbackDispatcher
                if (dispatcher != null && isImeVisible) {
                    val appBarManager = dispatcher.target as DialtactsAppBarManager
                    val appBarLayout = appBarManager.appBarLayout

                    appBarManager.setExpanded(appBarLayout.isLaidOut)
                }
            }
        }

        // Insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
