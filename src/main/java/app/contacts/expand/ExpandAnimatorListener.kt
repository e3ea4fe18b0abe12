/*
 * Finishes and decorates one row's expand or collapse animation, which ExpandPreDrawListener
 * starts. At the start it cancels any view animations still running on the row's phone container
 * and action buttons. It then fades their haze in or out to match the direction. At the end it
 * detaches the controller's listeners, returns the row to wrap-content height and re-enables the
 * list. Unless the controller is marked cancelled, it also sets the expanded view's final
 * visibility and elevation and then runs the caller's end action.
 */
package app.contacts.expand

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.n
import com.google.android.material.appbar.x
import com.samsung.android.dialer.R
import app.Logger2
import androidx.appcompat.app.AppCompatActivity
import app.contacts.ui.clearHaze
import app.contacts.ui.fadeInHaze
import app.contacts.ui.fadeOutHaze
import app.contacts.ui.getHazeConfig
import app.contacts.ui.setHazeAlpha
import app.contacts.ui.setHazeConfig
import app.contacts.ui.withMaxAlpha

class ExpandAnimatorListener(
    val config: ExpandListConfig,
    val itemView: View,
    val expanding: Boolean,
    val expandController: ExpandPreDrawListener,
    val expandContainerView: View,
    val recyclerView: RecyclerView,
    val pendingScrollTop: Int,
    val activity: AppCompatActivity,
    val endAction: Runnable?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Runs on every end, cancelled or not, so the controller's pre-draw and attach listeners
        // are removed once the animation stops.
        expandController.removeListeners()
        // -2 is wrap-content, so the fixed heights the update listener wrote during the animation
        // are dropped and the row measures itself again.
        expandContainerView.layoutParams.height = -2
        expandContainerView.requestLayout()
        // The list was disabled in onPreDraw just before the animation started and stays disabled
        // until this point.
        recyclerView.setEnabled(true)

        if (!expandController.cancelled) {
            // The cleanup stored by the controller is removed here without being run; only the
            // paths that abandon the animation run it.
            ExpandListConfig.cache.remove(expandContainerView)
            // 0 is visible and 8 is gone, so after a collapse the expanded view leaves the layout.
            val visibility = if (expanding) 0 else 8
            itemView.setVisibility(visibility)
            expandContainerView.translationZ = if (expanding) config.expandedTranslationZ else 0.0f

            if (expanding) {
                Logger2.debug("ContactListExpandAnimator", "onAnimationEnd 1")
                // pendingScrollTop is the row's overlap with the bottom view, measured before the
                // start, so the app bar call is made only when the row was covered at that time.
                if (pendingScrollTop > 0) {
                    val appBarLayout = activity.findViewById<AppBarLayout>(R.id.appbar_layout)
                    if (appBarLayout != null && !appBarLayout.n()) {
                        appBarLayout.x(false, true, true)
                    }
                }
            } else {
                itemView.setVisibility(8)
                Logger2.debug("ContactListExpandAnimator", "onAnimationEnd 2")
            }
            // Runs only after a non-cancelled end, once visibility and elevation are final.
            endAction?.run()
        }
    }

    override fun onAnimationStart(animation: Animator) {
        Logger2.debug("ContactListExpandAnimator", "onAnimationStart 1")

        val phoneContainer = itemView.findViewById<LinearLayout>(R.id.expand_item_phone_container)
        if (phoneContainer != null) {
            val expandViewButtonContainer = itemView.findViewById<ConstraintLayout>(R.id.expand_view_button_container)

            if (expandViewButtonContainer != null) {
                // The phone container's animation and each button's animation are cancelled first,
                // so the fades below do not compete with an older animation when the row is
                // toggled again mid-animation.
                phoneContainer.animate().cancel()

                val it = expandViewButtonContainer.children.filterIsInstance<ConstraintLayout>().iterator()
                while (it.hasNext()) {
                    it.next().animate().cancel()
                }

                val buttonContainer = expandViewButtonContainer
                if (expanding) {
                    val buttonIter = buttonContainer.children.filterIsInstance<ConstraintLayout>().iterator()
                    while (buttonIter.hasNext()) {
                        val animView = buttonIter.next()
                        // Only visible buttons fade in, each starting from alpha 0 over 160 ms. An
                        // enabled button fades up to 1.0, while a disabled one stops at 0.4.
                        if (animView.visibility == 0) {
                            animView.clearHaze()
                            animView.setHazeConfig(animView.getHazeConfig().withMaxAlpha(if (animView.isEnabled) 1.0f else 0.4f))
                            animView.setHazeAlpha(0.0f)
                            animView.fadeInHaze(160L, null, null)
                        }
                    }
                    phoneContainer.clearHaze()
                    phoneContainer.setHazeAlpha(0.0f)
                    phoneContainer.fadeInHaze()
                } else {
                    // When collapsing, no alpha is reset first, so the phone container and the
                    // visible buttons fade out from their current haze state.
                    phoneContainer.fadeOutHaze()
                    val collapseIter = buttonContainer.children.filterIsInstance<ConstraintLayout>().iterator()
                    while (collapseIter.hasNext()) {
                        val animView2 = collapseIter.next()
                        if (animView2.visibility == 0) {
                            animView2.fadeOutHaze()
                        }
                    }
                }
            }
        }
    }
}
