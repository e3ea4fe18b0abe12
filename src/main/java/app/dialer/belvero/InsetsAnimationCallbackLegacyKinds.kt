/*
 * Drives a keyboard insets animation for a contact list's floating layout and its list, with kind
 * 1 as the only kind handled. onPrepare marks the manager as animating. onProgress applies each
 * frame's keyboard insets through applyImeInsets. onEnd applies the final root insets the same
 * way, turns the lift into a bottom margin, resets the translation and clears the animating flag.
 */
package app.dialer.belvero

import android.graphics.Insets
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import app.contacts.ui.ContactListBottomNavigationManager
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout

// InsetsAnimationCallback kind 1 (the contact list's bottom navigation manager): nothing in this
// tree constructs it, and the manager has no floatingLayout / isImeAnimating. Moved here unchanged;
// this file stays out of the build.
internal class InsetsAnimationCallbackLegacyKinds(val kind: Int, val target: Any) {

    /** Moves the floating layout above the keyboard and pads the list by the keyboard height. */
    fun applyImeInsets(windowInsets: WindowInsets) {
        // Keyboard inset minus navigation bar inset, clamped at zero on the next line, so the
        // layout rises only by the part of the keyboard above the navigation bar; for example, a
        // keyboard bottom of 900 and a navigation bar of 120 give 780.
        val insetsSubtract = Insets.subtract(windowInsets.getInsets(WindowInsets.Type.ime()), windowInsets.getInsets(WindowInsets.Type.navigationBars()))
        val insetsMax = Insets.max(insetsSubtract, Insets.NONE)
        val manager = target as ContactListBottomNavigationManager
        // A larger bottom moves the layout up: top 0 and bottom 780 give translationY -780.
        manager.floatingLayout?.translationY = (insetsMax.top - insetsMax.bottom).toFloat()
        // The list is padded by the full keyboard height, navigation bar included, unlike the
        // layout's lift.
        val bottom = windowInsets.getInsets(WindowInsets.Type.ime()).bottom
        val recyclerView = manager.recyclerView
        recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, bottom)
    }


    fun onEnd(windowInsetsAnimation: WindowInsetsAnimation) {
        when (kind) {
            1 -> {
                val manager = target as ContactListBottomNavigationManager
                val rootWindowInsets = manager.floatingLayout?.rootWindowInsets
                if (rootWindowInsets != null) {
                    applyImeInsets(rootWindowInsets)
                    val insets = rootWindowInsets.getInsets(WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars() or WindowInsets.Type.ime())
                    val floatingBottomLayout = manager.floatingLayout as? FloatingBottomLayout
                    if (floatingBottomLayout != null) {
                        val marginLayoutParams = floatingBottomLayout.layoutParams as ViewGroup.MarginLayoutParams
                        // The final position is carried by the margin, so translationY is reset to
                        // zero below; keeping both would lift the layout twice.
                        marginLayoutParams.bottomMargin = insets.bottom
                        floatingBottomLayout.layoutParams = marginLayoutParams
                        floatingBottomLayout.setWindowBottomInset(insets.bottom)
                    }
                }
                manager.floatingLayout?.translationY = 0.0f
                manager.isImeAnimating = false
                super.onEnd(windowInsetsAnimation)
            }
        }
    }

    fun onPrepare(windowInsetsAnimation: WindowInsetsAnimation) {
        when (kind) {
            1 -> {
                (target as ContactListBottomNavigationManager).isImeAnimating = true
                super.onPrepare(windowInsetsAnimation)
            }
        }
    }

    fun onProgress(windowInsets: WindowInsets, runningAnimations: List<WindowInsetsAnimation>): WindowInsets {
        when (kind) {
            1 -> {
                applyImeInsets(windowInsets)
                return windowInsets
            }
        }
        return windowInsets
    }
}
