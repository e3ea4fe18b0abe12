package app.dialer.search2
import app.addtocontacts.dialog.BaseDialogFragment

import android.view.View
import com.google.android.material.carousel.CarouselLayoutManager
import app.calls.ui2.VoicemailPlayerView
import androidx.appcompat.app.AlertDialog
import app.calls.ui3.GalsaLioFragment

// Kinds 5, 6 and 7 of DispatchingLayoutChangeListener are constructed by nothing here (kind 7 only by the lesser voicemail copy app.calls.ui2.VoicemailPlayerView) (kind 5's CarouselLayoutManager is not in the served material library; kind 6's BaseDialogFragment.dismissSafely exists under no name); they stand here, out of the build.
// Kind 9: built only by app.calls.ui3.GalsaLioFragment, the KR history screen nothing in the start's reach creates.
internal class DispatchingLayoutChangeListenerLegacyKinds(val mode: Int, val target: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (mode) {
            7 -> {
                // Handlers that get the view can re-measure the anchor from the changed view.
                VoicemailPlayerView.anchorDialog(target as AlertDialog, view!!)
                return
            }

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
