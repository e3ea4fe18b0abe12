/*
 * Applies window insets to the call-duration screen in one of two ways, chosen by mode. Mode 0
 * pads a bottom layout by the navigation-bar height. Any other mode pads a root view at the sides
 * by the status bars, cutout and navigation bars, and moves the app bar and toolbar down by the
 * top inset. Both branches return the insets unchanged.
 */
package calllog.ui

import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import app.Logger2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.r
import com.google.android.material.appbar.seslGetCollapsedHeight
import com.google.android.material.appbar.seslSetCollapsedHeight
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.dialer.calllog.view.CallDurationFragment

class CallDurationInsetsListener(
    val fragment: CallDurationFragment,
    val mode: Int) :
	View.OnApplyWindowInsetsListener
{

	override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets
	{
		return when (mode)
		{
			0 ->
			{
				Logger2.debug("CallDurationFragment", "bottomLayout onApplyWindowInsets")
				val navigationInsets: Insets = insets.getInsets(WindowInsets.Type.navigationBars())
				// The bottom padding is replaced, not added to. With a 48 px navigation bar the
				// view gets 48, however often insets arrive.
				val bottom = navigationInsets.bottom
				view.setPadding(
					view.getPaddingLeft(),
					view.getPaddingTop(),
					view.getPaddingRight(),
					bottom)
				val bottomNavigationLayout: FloatingGroupLayout = fragment.bottomNavigationLayout
				bottomNavigationLayout.l(false, true)
				insets
			}

			else ->
			{
				Logger2.debug("CallDurationFragment", "mRootView onApplyWindowInsets")
				val systemInsets: Insets = insets.getInsets(
					WindowInsets.Type.statusBars()
						or WindowInsets.Type.displayCutout()
						or WindowInsets.Type.navigationBars())
				val left = systemInsets.left
				val right = systemInsets.right
				// Only left and right change here; the view's own top and bottom padding are kept.
				view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom())
				val durationFragment = fragment
				val appBarLayout: AppBarLayout = durationFragment.appBarLayout
				// Both calls get seslGetCollapsedHeight() plus the top inset. For example, 200 + 80 = 280.
				appBarLayout.r((appBarLayout.seslGetCollapsedHeight() + systemInsets.top).toInt())
				appBarLayout.seslSetCollapsedHeight(appBarLayout.seslGetCollapsedHeight() + systemInsets.top, true)
				val top = systemInsets.top
				// The same top inset becomes the top padding of both the app bar and the toolbar.
				appBarLayout.setPadding(appBarLayout.getPaddingLeft(), top, appBarLayout.getPaddingRight(), appBarLayout.getPaddingBottom())
				val toolbarLayout = durationFragment.toolbarLayout
				val toolbarTop = systemInsets.top
				toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(), toolbarTop, toolbarLayout.getPaddingRight(), toolbarLayout.getPaddingBottom())
				insets
			}
		}
	}

}
