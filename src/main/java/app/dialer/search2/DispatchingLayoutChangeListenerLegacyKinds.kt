package app.dialer.search2

import android.view.View
import com.google.android.material.carousel.CarouselLayoutManager

// Kinds 5 and 6 of DispatchingLayoutChangeListener are constructed by nothing here (kind 5's CarouselLayoutManager is not in the served material library; kind 6's BaseDialogFragment.dismissSafely exists under no name); they stand here, out of the build.
internal class DispatchingLayoutChangeListenerLegacyKinds(val mode: Int, val target: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (mode) {
            6 -> {
                BaseDialogFragment.dismissSafely(target as BaseDialogFragment)
                return
            }
            5 -> {
                val carousel = target as CarouselLayoutManager
                // Only re-post when the bounds actually changed.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // view must be non-null here. Posting runs the carousel work after the current
                    // layout pass, not inside this callback.
                    view!!.post(DispatchRunnable(8, carousel))
                }
                return
            }
        }
    }
}
