package app.dialer.belvero

import android.graphics.Insets
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.contacts.ui.ContactListBottomNavigationManager
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity

/**
 * Insets animation callback shared by several screens; [kind] selects what [target] is:
 * 0 = [BelveRoTabHostFragment], 1 = [ContactListBottomNavigationManager],
 * otherwise [BelveRoActivity].
 */
class InsetsAnimationCallback(
    val kind: Int,
    val target: Any
) : WindowInsetsAnimation.Callback(0) {

    /** Moves the floating layout above the keyboard and pads the list by the keyboard height. */
    fun applyImeInsets(windowInsets: WindowInsets) {
        // Keyboard inset minus the navigation bar inset, so the layout moves only by the part of
        // the keyboard above the bar. Example: ime bottom 900 and nav bar bottom 120 give 780.
        val insetsSubtract = Insets.subtract(windowInsets.getInsets(WindowInsets.Type.ime()), windowInsets.getInsets(WindowInsets.Type.navigationBars()))
        // Clamps each side at zero. With the keyboard hidden, 0 - 120 = -120 would otherwise push
        // the layout down.
        val insetsMax = Insets.max(insetsSubtract, Insets.NONE)
        val manager = target as ContactListBottomNavigationManager
        // Top minus bottom is negative, so the layout moves up. With the 780 example, translationY
        // is -780.
        manager.floatingLayout?.translationY = (insetsMax.top - insetsMax.bottom).toFloat()
        // The padding uses the full keyboard inset, nav bar part included, unlike the translation
        // above.
        val bottom = windowInsets.getInsets(WindowInsets.Type.ime()).bottom
        val recyclerView = manager.recyclerView
        recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, bottom)
    }

    override fun onEnd(windowInsetsAnimation: WindowInsetsAnimation) {
        when (kind) {
            0 -> {
                super.onEnd(windowInsetsAnimation)
                val belveRoTabHostFragment = target as BelveRoTabHostFragment
                val recentSearchFragment = belveRoTabHostFragment.recentSearchFragment
                if (recentSearchFragment != null && recentSearchFragment.isAdded) {
                    belveRoTabHostFragment.recentSearchFragment?.onKeyboardAnimationEnd()
                }
                if ((windowInsetsAnimation.typeMask and WindowInsets.Type.ime()) != 0) {
                    // onPrepare increments this once per ime animation. The floor at zero keeps an
                    // onEnd without a matching onPrepare from driving it negative.
                    var pending = belveRoTabHostFragment.savedSoftInputAdjust - 1
                    if (pending < 0) {
                        pending = 0
                    }
                    belveRoTabHostFragment.savedSoftInputAdjust = pending
                    // Only when the last overlapping ime animation ends is the flag cleared and
                    // insets reapplied.
                    if (pending <= 0) {
                        belveRoTabHostFragment.isImeShown = false
                        val coordinatorLayout = belveRoTabHostFragment.activity
                            ?.findViewById<CoordinatorLayout>(R.id.coordinator_layout)
                        if (coordinatorLayout != null) {
                            // Prefers the activity's coordinator layout so the whole hierarchy
                            // re-dispatches insets, and falls back to the fragment view.
                            ViewCompat.requestApplyInsets(coordinatorLayout)
                        } else {
                            val view = belveRoTabHostFragment.view
                            if (view != null) {
                                ViewCompat.requestApplyInsets(view)
                            }
                        }
                    }
                }
            }
            1 -> {
                val manager = target as ContactListBottomNavigationManager
                val rootWindowInsets = manager.floatingLayout?.rootWindowInsets
                if (rootWindowInsets != null) {
                    applyImeInsets(rootWindowInsets)
                    // A combined type mask takes the largest value per side, so bottom is the
                    // larger of nav bar and keyboard.
                    val insets = rootWindowInsets.getInsets(WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars() or WindowInsets.Type.ime())
                    val floatingBottomLayout = manager.floatingLayout as? FloatingBottomLayout
                    if (floatingBottomLayout != null) {
                        val marginLayoutParams = floatingBottomLayout.layoutParams as ViewGroup.MarginLayoutParams
                        marginLayoutParams.bottomMargin = insets.bottom
                        floatingBottomLayout.layoutParams = marginLayoutParams
                        // The bottom margin takes over the offset that onProgress applied as a
                        // translation.
                        floatingBottomLayout.setWindowBottomInset(insets.bottom)
                    }
                }
                // Reset after the margin is set; keeping the translation would apply the offset
                // twice.
                manager.floatingLayout?.translationY = 0.0f
                manager.isImeAnimating = false
                super.onEnd(windowInsetsAnimation)
            }
            else -> {
                super.onEnd(windowInsetsAnimation)
                val belveRoActivity = target as BelveRoActivity
                val recentSearchFragment = belveRoActivity.recentSearchFragment
                if (recentSearchFragment != null && recentSearchFragment.isAdded) {
                    belveRoActivity.recentSearchFragment?.onKeyboardAnimationEnd()
                }
                belveRoActivity.isContextAttached = false
            }
        }
    }

    override fun onPrepare(windowInsetsAnimation: WindowInsetsAnimation) {
        when (kind) {
            0 -> {
                super.onPrepare(windowInsetsAnimation)
                if ((windowInsetsAnimation.typeMask and WindowInsets.Type.ime()) != 0) {
                    val belveRoTabHostFragment = target as BelveRoTabHostFragment
                    belveRoTabHostFragment.savedSoftInputAdjust++
                    belveRoTabHostFragment.isImeShown = true
                }
            }
            1 -> {
                (target as ContactListBottomNavigationManager).isImeAnimating = true
                super.onPrepare(windowInsetsAnimation)
            }
            else -> {
                super.onPrepare(windowInsetsAnimation)
                (target as BelveRoActivity).isContextAttached = true
            }
        }
    }

    override fun onProgress(windowInsets: WindowInsets, runningAnimations: List<WindowInsetsAnimation>): WindowInsets {
        when (kind) {
            0 -> {
                val keyboardAnimationController = (target as BelveRoTabHostFragment).keyboardAnimationController
                val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, null)
                // The !! throws if the handler's result cannot convert back to platform insets.
                return keyboardAnimationController.insetsHandler.applyInsets(windowInsetsCompat).toWindowInsets()!!
            }
            1 -> {
                applyImeInsets(windowInsets)
                // Returned unconsumed, so child views still receive the insets.
                return windowInsets
            }
            else -> {
                val keyboardAnimationController = (target as BelveRoActivity).keyboardAnimationController
                val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, null)
                return keyboardAnimationController.insetsHandler.applyInsets(windowInsetsCompat).toWindowInsets()!!
            }
        }
    }
}
