/*
 * Snaps the detail scroll view to the top or to toolbarScrollThreshold after a vertical fling, but
 * only while the profile card's visibility is 0 (View.VISIBLE). In those cases it posts a
 * ScrollToPositionRunnable and consumes the fling; any other fling goes to the default handling.
 */
package app.contact.photo

import android.view.GestureDetector
import android.view.MotionEvent
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView

class ContactDetailGestureListener(
    @JvmField val contactDetailView: ContactDetailView
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true for every down event lets GestureDetector go on to report the fling.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (ContactDetailView.getProfileCard(contactDetailView).visibility == 0) {
            val scrollYBeforeFling = ContactDetailView.getScrollView(contactDetailView).scrollY
            if (velocityY < 0.0f) {
                if (scrollYBeforeFling < contactDetailView.toolbarScrollThreshold) {
                    // Example with a threshold of 300 and scrollY of 120: an upward fling
                    // (negative velocity) snaps to 300. A downward fling from 120 snaps to 0, and
                    // a downward fling from 0 changes nothing.
                    ContactDetailView.getScrollView(contactDetailView).post(ScrollToPositionRunnable(contactDetailView, 0))
                    return true
                }
            } else if (1 <= scrollYBeforeFling && scrollYBeforeFling <= contactDetailView.toolbarScrollThreshold) {
                ContactDetailView.getScrollView(contactDetailView).post(ScrollToPositionRunnable(contactDetailView, 1))
                return true
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY)
    }
}
