/*
 * Turns window insets into view padding, and the constructor's kind picks which insets and sides
 * apply. Kinds 0, 3 and 5 set the left and right padding from the status bars, cutout and
 * navigation bars. Kind 1 and any unlisted value set the bottom from the navigation bar. Kind 2
 * sets the top and bottom and consumes the insets, and kind 4 sets the bottom from the dialpad
 * inset type. Each branch copies the view's current padding for the sides it does not set, and
 * every kind except 2 passes the insets on unchanged.
 */
package app.callhistory

import android.view.View
import android.view.WindowInsets
import app.ui2.DialerUiUtils
import app.Logger2 as Logger
import app.regex.StringUtils
import app.text.DebugLog
import app.calllog9.DialpadUtils
import kotlin.math.max

/**
 * The kind is fixed for the life of the listener, so one instance serves one padding rule.
 */
class InsetsPaddingListener(
    val kind: Int,
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        when (kind) {
            0 -> {
                val systemBarsAndCutout = windowInsets.getInsets(
                    WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars(),
                )
                // Only the horizontal padding moves. Top and bottom are copied from the view, so
                // padding set elsewhere survives.
                view.setPadding(systemBarsAndCutout.left, view.paddingTop, systemBarsAndCutout.right, view.paddingBottom)
            }
            1 -> {
                val navigationBars = windowInsets.getInsets(WindowInsets.Type.navigationBars())
                // The bottom is set to an absolute value, so insets applied again do not stack.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navigationBars.bottom)
            }
            2 -> {
                val systemBars = windowInsets.getInsets(
                    WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars(),
                )
                val rootOffset = DialerUiUtils.getRootWindowOffset(view)
                DebugLog.logValue("bottom inset : ", systemBars.bottom, "FloatingDialpadManager")
                // The top takes the larger of the bar inset and the root window offset. For
                // example, an inset of 80 with an offset of 120 gives 120, and an offset of 0
                // gives 80.
                view.setPadding(view.paddingLeft, max(systemBars.top, rootOffset), view.paddingRight, systemBars.bottom)
                // Consuming stops the insets from reaching this view's children, so they do not
                // pad a second time.
                return WindowInsets.CONSUMED
            }
            3 -> {
                val systemBarsAndCutout = windowInsets.getInsets(
                    WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars(),
                )
                view.setPadding(systemBarsAndCutout.left, view.paddingTop, systemBarsAndCutout.right, view.paddingBottom)
            }
            4 -> {
                // The inset mask comes from DialpadUtils rather than a fixed set of types.
                val systemBarsType = DialpadUtils.getSystemBarInsetsType()
                val systemBarsAndCutout = windowInsets.getInsets(systemBarsType)
                Logger.info("DialpadContainerViewManager", "apply inset")
                DebugLog.logPair(systemBarsAndCutout.left, systemBarsAndCutout.right, "inset left:", " right:", "DialpadContainerViewManager")
                Logger.info(
                    "DialpadContainerViewManager",
                    StringUtils.concat(systemBarsAndCutout.top, systemBarsAndCutout.bottom, "inset top:", " bottom:", " wrapper width")
                        .append(view.width).toString(),
                )
                // Padding is set only when the bottom differs, which avoids a layout pass when the
                // insets repeat.
                if (view.paddingBottom != systemBarsAndCutout.bottom) {
                    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBarsAndCutout.bottom)
                }
            }
            5 -> {
                val systemBarsAndCutout = windowInsets.getInsets(
                    WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars(),
                )
                view.setPadding(systemBarsAndCutout.left, view.paddingTop, systemBarsAndCutout.right, view.paddingBottom)
            }
            else -> {
                val navigationBars = windowInsets.getInsets(WindowInsets.Type.navigationBars())
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navigationBars.bottom)
            }
        }
        // Unconsumed insets go on to the children.
        return windowInsets
    }
}
