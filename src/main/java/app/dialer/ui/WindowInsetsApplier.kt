/*
 * Applies the combined system-bar, cutout and navigation-bar insets, with type choosing how. Type
 * 0 adjusts the app bar layout by the top inset, forwards the same insets to the manager's IME
 * callback and returns them unchanged. Any other type sets the view's bottom padding and returns
 * CONSUMED.
 */
package app.dialer.ui

import android.view.View
import android.view.WindowInsets
import com.samsung.android.dialer.R

class WindowInsetsApplier(
    private val insetManager: InsetManager,
    private val type: Int
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        return when (type) {
            0 -> {
                val navigationInsets = insets.getInsets(
                    WindowInsets.Type.systemBars()
                        .or(WindowInsets.Type.displayCutout())
                        .or(WindowInsets.Type.navigationBars())
                )
                val appBarLayout = insetManager.appBarLayout
                appBarLayout.q(appBarLayout.k() + navigationInsets.top, true)
                appBarLayout.v(navigationInsets.top)
                // The IME callback gets the original insets, not a modified copy.
                insetManager.imeInsetsCallback.onApplyWindowInsets(v, insets)
                insets
            }
            else -> {
                val navigationInsets = insets.getInsets(
                    WindowInsets.Type.systemBars()
                        .or(WindowInsets.Type.displayCutout())
                        .or(WindowInsets.Type.navigationBars())
                )
                val bottomInset = navigationInsets.bottom
                // Both branches come to margin plus bottomInset, because a zero inset adds
                // nothing. For example, a 16 px margin with a 48 px navigation bar gives 64 px of
                // bottom padding, and with no bottom inset the padding is just 16 px.
                val margin = if (bottomInset == 0) {
                    insetManager.activity.resources.getDimensionPixelSize(R.dimen.floating_view_bottom_margin)
                } else {
                    insetManager.activity.resources.getDimensionPixelSize(R.dimen.floating_view_bottom_margin) + bottomInset
                }
                // Left, top and right padding are kept, so only the bottom changes on each insets
                // pass.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, margin)
                WindowInsets.CONSUMED
            }
        }
    }
}
