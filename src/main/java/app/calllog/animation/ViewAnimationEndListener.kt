/*
 * Runs one of two end-of-animation actions, chosen by mode: 0 returns the view's height to
 * WRAP_CONTENT, and any other value removes the finished animator from that view's list in
 * WeakCaches.viewCache.
 */
package app.calllog.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import app.accessibility.WeakCaches

class ViewAnimationEndListener(private val view: View, private val mode: Int) : AnimatorListenerAdapter() {
    //<editor-fold desc="Listener Methods">
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            // Only the params field is changed here; nothing in this listener requests a new
            // layout.
            0 -> view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            else -> {
                // drop the finished animator from the view's list of running animators
                val cache = WeakCaches.viewCache
                val list = cache[this.view] as MutableList<Animator>?
                if (list != null) {
                    list.remove(animation)
                    // An empty list is dropped from the cache, so views with no running animators
                    // leave no entry behind.
                    if (list.isEmpty()) {
                        cache.remove(view)
                    }
                }
            }
        }
    }
    //</editor-fold>
}
