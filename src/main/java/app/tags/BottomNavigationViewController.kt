package app.tags

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.R

/**
 * The bottom navigation bar of the older tag screen (TagManageFragment, SelectionActionModeCallback):
 * the fragment_tag_manage bar looked up in the host activity once the screen's view is attached,
 * with the slide-in and slide-out animations the selection mode starts on it. The show animation
 * makes the bar visible when it starts, the hide animation removes it when it ends, so isShown
 * tells which of the two ran last.
 */
class BottomNavigationViewController(activity: Activity) {
    val context: Context = activity

    val bottomNavigationView: Lazy<BottomNavigationView> = lazy {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
    }

    // The action mode reads the same lazy bar under this name.
    val bottomNavigationLazy: Lazy<BottomNavigationView> get() = bottomNavigationView

    val containerView: View get() = bottomNavigationView.value

    val isShown: Boolean get() = containerView.visibility == View.VISIBLE

    val showAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.layout_bottom_in).apply {
        setAnimationListener(VisibilityListener(View.VISIBLE, onStart = true))
    }

    val hideAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.layout_bottom_out).apply {
        setAnimationListener(VisibilityListener(View.GONE, onStart = false))
    }

    private inner class VisibilityListener(private val visibility: Int, private val onStart: Boolean) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            if (onStart) containerView.visibility = visibility
        }

        override fun onAnimationEnd(animation: Animation) {
            if (!onStart) containerView.visibility = visibility
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }
}
