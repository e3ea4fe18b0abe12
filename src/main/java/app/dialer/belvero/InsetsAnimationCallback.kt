/*
 * Forwards window-insets animation events for one of two hosts, chosen by kind. Kind 0 casts
 * target to BelveRoTabHostFragment, and any other value casts it to BelveRoActivity. On each
 * frame, onProgress passes the insets through the host's dialpad delegate's insets callback and
 * returns what comes back. onPrepare and onEnd bracket each animation. For the fragment, they
 * count keyboard animations in savedSoftInputAdjust and keep isImeShown. For the activity,
 * isContextAttached is true while any animation runs. At the end, both hosts tell an added
 * recent-search fragment that the keyboard animation has finished. The super call passes dispatch
 * mode 0 (DISPATCH_MODE_STOP), so the animation is not dispatched to child views' callbacks.
 */
package app.dialer.belvero

import android.graphics.Insets
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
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

    // Kind 1 (ContactListBottomNavigationManager: constructed by nothing here; its manager has no
    // floatingLayout / isImeAnimating) moved to InsetsAnimationCallbackLegacyKinds.kt.

    override fun onEnd(windowInsetsAnimation: WindowInsetsAnimation) {
        // Both branches call the super method first, then notify the recent-search fragment only
        // if it exists and is added.
        when (kind) {
            0 -> {
                super.onEnd(windowInsetsAnimation)
                val belveRoTabHostFragment = target as BelveRoTabHostFragment
                val recentSearchFragment = belveRoTabHostFragment.recentSearchFragment
                if (recentSearchFragment != null && recentSearchFragment.isAdded) {
                    belveRoTabHostFragment.recentSearchFragment?.onKeyboardAnimationEnd()
                }
                if ((windowInsetsAnimation.typeMask and WindowInsets.Type.ime()) != 0) {
                    // Worked example: two overlapping keyboard animations raise the count to 2.
                    // The first end drops it to 1 and isImeShown stays true. The second end drops
                    // it to 0, clears isImeShown and requests new insets. An end with no matching
                    // prepare is clamped at 0.
                    var pending = belveRoTabHostFragment.savedSoftInputAdjust - 1
                    if (pending < 0) {
                        pending = 0
                    }
                    belveRoTabHostFragment.savedSoftInputAdjust = pending
                    if (pending <= 0) {
                        belveRoTabHostFragment.isImeShown = false
                        // Insets are requested on the activity's coordinator layout if it is
                        // found. Otherwise they are requested on the fragment's root view, and if
                        // neither exists nothing is requested.
                        val coordinatorLayout = belveRoTabHostFragment.activity
                            ?.findViewById<CoordinatorLayout>(R.id.coordinator_layout)
                        if (coordinatorLayout != null) {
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
            else -> {
                super.onEnd(windowInsetsAnimation)
                val belveRoActivity = target as BelveRoActivity
                val recentSearchFragment = belveRoActivity.recentSearchFragment
                if (recentSearchFragment != null && recentSearchFragment.isAdded) {
                    belveRoActivity.recentSearchFragment?.onKeyboardAnimationEnd()
                }
                // The activity clears its flag at the end of every animation, whatever its type.
                belveRoActivity.isContextAttached = false
            }
        }
    }

    override fun onPrepare(windowInsetsAnimation: WindowInsetsAnimation) {
        when (kind) {
            0 -> {
                super.onPrepare(windowInsetsAnimation)
                // The fragment counts only animations that include the keyboard (IME) type, while
                // the activity branch below sets its flag for any type.
                if ((windowInsetsAnimation.typeMask and WindowInsets.Type.ime()) != 0) {
                    val belveRoTabHostFragment = target as BelveRoTabHostFragment
                    belveRoTabHostFragment.savedSoftInputAdjust++
                    belveRoTabHostFragment.isImeShown = true
                }
            }
            else -> {
                super.onPrepare(windowInsetsAnimation)
                (target as BelveRoActivity).isContextAttached = true
            }
        }
    }

    /**
     * Both branches convert the insets to WindowInsetsCompat, pass them to the host's insets
     * callback and convert the result back. The !! throws if that conversion yields null.
     */
    override fun onProgress(windowInsets: WindowInsets, runningAnimations: List<WindowInsetsAnimation>): WindowInsets {
        when (kind) {
            0 -> {
                val keyboardAnimationController = (target as BelveRoTabHostFragment).keyboardAnimationController
                val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, null)
                return keyboardAnimationController.insetsHandler.applyInsets(windowInsetsCompat).toWindowInsets()!!
            }
            else -> {
                val keyboardAnimationController = (target as BelveRoActivity).keyboardAnimationController
                val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, null)
                return keyboardAnimationController.insetsHandler.applyInsets(windowInsetsCompat).toWindowInsets()!!
            }
        }
    }
}

/*
 * During a keyboard animation each frame's insets go to the screen's insets callback (the
 * DialpadDelegate's ListLifecycleCallback slot: SearchTabWindowCallbacks on the search tab,
 * BelveRoWindowCallbacks on the stand-alone screen), which lifts the bottom search bar above the
 * keyboard. The keyboard animation controller is the screen's dialpad delegate (one thing, two names).
 */
private val BelveRoTabHostFragment.keyboardAnimationController: app.dialpad2.DialpadDelegate
    get() = searchListener

/**
 * On the activity the same role is filled by its dialpadDelegate, while the fragment uses its
 * searchListener.
 */
private val BelveRoActivity.keyboardAnimationController: app.dialpad2.DialpadDelegate
    get() = dialpadDelegate

private val app.dialpad2.DialpadDelegate.insetsHandler: app.dialer.ui3.ListLifecycleCallback
    get() = insetsCallback

/**
 * This is only a rename of onInsetsChanged, and whatever it returns becomes the frame's insets in
 * onProgress.
 */
private fun app.dialer.ui3.ListLifecycleCallback.applyInsets(insets: WindowInsetsCompat): WindowInsetsCompat =
    onInsetsChanged(insets)
