/*
 * Drives the floating bottom layout's visibility and alpha around an animator, with startType
 * choosing the work. Type 0 hides the layout and all its navigation parts when the animation ends.
 * Type 1 shows it at full alpha when the animation starts. Type 2 only clears skip-animation and
 * restores alpha at the end. Any other type turns skip-animation on and shows the layout fully
 * transparent at the start. Repeat and cancel callbacks do nothing.
 */
package app.dialer.ui

import android.animation.Animator
import android.view.View
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout

class FloatingBottomAnimatorListener(
    private val floatingBottomLayout: DialtactsFloatingBottomLayout,
    private val startType: Int
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        when (startType) {
            0 -> {
                floatingBottomLayout.apply {
                    visibility = View.GONE
                    // Alpha goes back to 1 while the layout is hidden, so a later show without its
                    // own alpha change is not invisible.
                    setTransitionAlpha(1.0f)
                    bottomNavigationContainer.visibility = View.GONE
                    DialtactsFloatingBottomLayout.callLogNavigationOf(this)?.visibility = View.GONE
                    DialtactsFloatingBottomLayout.contactListNavigationOf(this)?.visibility = View.GONE
                    tabLayout.visibility = View.GONE
                    fabLookView.visibility = View.GONE
                    // Clearing activeView and the reference views leaves no stale targets, because
                    // FloatingBottomItemsProvider reads referenceViews when it builds slots.
                    activeView = null
                    setReferenceViews(emptyList())
                }
            }
            2 -> {
                // Type 2 undoes what the else branch of onAnimationStart sets, since only that
                // branch turns skip-animation on and drops alpha to 0.
                floatingBottomLayout.setSkipAnimation(false)
                floatingBottomLayout.setTransitionAlpha(1.0f)
            }
            else -> {}
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        when (startType) {
            0 -> {}
            1 -> {
                floatingBottomLayout.apply {
                    visibility = View.VISIBLE
                    setTransitionAlpha(1.0f)
                }
            }
            2 -> {}
            else -> {
                floatingBottomLayout.apply {
                    setSkipAnimation(true)
                    visibility = View.VISIBLE
                    setTransitionAlpha(0.0f)
                }
            }
        }
    }
}

/** The layout's reference views are a Kotlin property; this is its setter under the Java-style name called above. */
private fun DialtactsFloatingBottomLayout.setReferenceViews(views: List<android.view.View>) {
    referenceViews = views
}
