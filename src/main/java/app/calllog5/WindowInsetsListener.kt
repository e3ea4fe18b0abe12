/*
 * Serves as an insets listener for TabManager views, with kind choosing the behaviour. Kind 0 pads
 * the view's top with the top inset. Any other kind pads the bottom by a fixed margin plus the
 * bottom inset and passes that inset to the floating bottom layout. Both paths forward the
 * combined system bar, cutout and navigation insets to the selected tab and return CONSUMED.
 */
package app.calllog5

import android.view.View
import android.view.WindowInsets
import com.samsung.android.dialer.R
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout

class WindowInsetsListener(val host: TabManager, val kind: Int) :
    View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        return when (kind) {
            0 -> {
                val insets = windowInsets.getInsets(
                    WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                // The first tab draws behind the status bar
                val topPadding = if (host.selectedTab.menuId == 0) 0 else insets.top
                view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), view.getPaddingBottom())
                host.selectedTab.onApplyInsets(insets)
                // Returning CONSUMED means child views get no more insets from this dispatch.
                WindowInsets.CONSUMED
            }

            else -> {
                val dialtactsActivity = host.dialtactsActivity
                val insets = windowInsets.getInsets(
                    WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars())
                val bottomInset = insets.bottom
                // Worked example: with a margin of 24 px, a bottom inset of 0 gives 24, and a 48
                // px inset gives 72.
                val bottomPadding = if (bottomInset == 0) {
                    dialtactsActivity.getResources().getDimensionPixelSize(
                        R.dimen.floating_view_bottom_margin)
                } else {
                    dialtactsActivity.getResources().getDimensionPixelSize(
                        R.dimen.floating_view_bottom_margin) + bottomInset
                }
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding)
                (host.bottomLayoutLazy.value as DialtactsFloatingBottomLayout).setWindowBottomInset(
                    insets.bottom)
                host.selectedTab.onApplyInsets(insets)
                WindowInsets.CONSUMED
            }
        }
    }
}
