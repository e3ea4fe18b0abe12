package app.dialer.search2

import android.view.View
import com.google.android.material.carousel.CarouselLayoutManager

// Kind 5 of DispatchingLayoutChangeListener is constructed by nothing here (its CarouselLayoutManager is not in the served material library); it stands here, out of the build.
internal class DispatchingLayoutChangeListenerLegacyKinds(val mode: Int, val target: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (mode) {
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
