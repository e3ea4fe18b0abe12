/*
 * Spreads the root view's window insets across the search screen. Left and right insets become
 * root padding. The top inset goes to the app bar's collapsed height, its top inset and the
 * floating toolbar's padding. The bottom inset plus 5 becomes the margin of the bottom search
 * toolbar and the bottom navigation. Outside full screen the same insets are also passed to the
 * dial pad controller's insets callback. As a ResultListener, it hands activity results to the
 * list delegate's handle.
 */
package belvero.ui

import android.view.View
import android.view.ViewGroup
import app.Logger2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.activity.result.ActivityResult
import app.result.ResultListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.seslGetCollapsedHeight
import com.google.android.material.appbar.seslSetCollapsedHeight
import com.google.android.material.appbar.seslSetTopInset
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity

class WindowInsetsHandler(
    private val activity: BelveRoActivity,
) : OnApplyWindowInsetsListener, ResultListener {

    override fun onActivityResult(result: Any?) {
        // A null result passes through. Any other type throws on the cast.
        val activityResult = result as ActivityResult?
        activity.dialPadController.listDelegate
            .handle(activityResult)
    }

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {

        val insets = windowInsets.getInsets(647)
        val bottomInset = insets.bottom

        val horizontalInsets = insets
        // Only left and right change. The existing top and bottom padding is kept.
        view.setPadding(
            horizontalInsets.left,
            view.paddingTop,
            horizontalInsets.right,
            view.paddingBottom,
        )

        val topInset = insets.top
        val appBar = activity.findViewById<AppBarLayout>(R.id.appbar_layout)!!

        // The logged collapsed height grows by the top inset. For example, seslGetCollapsedHeight() of 56 plus a top
        // inset of 24 gives 80.
        val totalHeight =
            appBar.seslGetCollapsedHeight() + topInset.toFloat()

        // The app bar lookup throws if appbar_layout is missing.
        appBar.seslSetCollapsedHeight(totalHeight, true)
        appBar.seslSetTopInset(topInset)
        activity.findViewById<View>(R.id.sesl_floating_toolbar_layout)!!
            .setPadding(0, topInset, 0, 0)

        Logger2.info(
            "BelveRoActivity",
            "setAppbarInset : $topInset" +
                    " Collapsed height : ${appBar.seslGetCollapsedHeight() + topInset.toFloat()}"
        )

        // In full screen this forwarding is skipped.
        if (!activity.isFullScreenEnabled) {
            activity.dialPadController.insetsCallback
                .onInsetsChanged(windowInsets)
        }

        // Example: a 48 px bottom inset gives a 53 px margin, used for both bottom views and the
        // navigation's window inset.
        val bottomPadding = bottomInset + 5

        val bottomToolbar =
            activity.findViewById<View>(
                R.id.bottom_search_toolbar_outer_container
            )

        if (bottomToolbar != null) {
            (bottomToolbar.layoutParams as ViewGroup.MarginLayoutParams)
                .apply {
                    this.bottomMargin = bottomPadding
                }
            // Reassigning the params makes the view pick up the new margin.
            bottomToolbar.layoutParams =
                (bottomToolbar.layoutParams as ViewGroup.MarginLayoutParams)
        }

        val bottomNav =
            activity.findViewById<FloatingBottomLayout>(
                R.id.bottom_navigation_container
            )

        if (bottomNav != null) {
            (bottomNav.layoutParams as ViewGroup.MarginLayoutParams)
                .apply {
                    this.bottomMargin = bottomPadding
                }
            bottomNav.layoutParams =
                (bottomNav.layoutParams as ViewGroup.MarginLayoutParams)

            bottomNav.setWindowBottomInset(bottomPadding)
        }

        Logger2.debug(
            "BelveRoActivity",
            "setBottomNavigationInset : $bottomPadding"
        )

        Logger2.info(
            "BelveRoActivity",
            "setFullScreen BottomNavigationInset : $bottomInset"
        )

        // The insets are returned unconsumed.
        return windowInsets
    }
}
