/*
 * Listens to a CallHistoryActionBar panel's animations: mode 0 hides the panel and any other mode
 * shows it.
 */
package calllog.ui

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

class PanelAnimationListener(
    val holder: CallHistoryActionBar,
    val mode: Int
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        if (mode == 0) {
            // forceShow stays true for the whole hide animation and is cleared when it ends.
            holder.forceShow = true
            val recyclerView = holder.recyclerView
            val layoutParams = recyclerView.getLayoutParams()
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            recyclerView.setLayoutParams(layoutParams)
            return
        } else {
            // The panel is made visible before the first frame so the show animation is drawn at
            // all.
            val panel = holder.menuContainer
            panel.setVisibility(View.VISIBLE)
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        if (mode == 0) {
            holder.menuContainer.setVisibility(View.GONE)
            holder.forceShow = false
        } else {
            // Margins are recomputed only once the panel is fully shown.
            holder.updateMargins()
        }
    }

    override fun onAnimationRepeat(animation: Animation) = Unit
}
