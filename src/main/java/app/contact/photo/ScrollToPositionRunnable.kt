package app.contact.photo

import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView

// Move type 0 scrolls to the toolbar threshold, any other value back to the top.
class ScrollToPositionRunnable(
    @JvmField val contactDetailView: ContactDetailView,
    @JvmField val moveType: Int
) : Runnable {

    /**
     * Scrolls smoothly rather than jumping, always to x 0. The threshold is read when the runnable
     * runs, not when it is posted.
     */
    override fun run() {
        when (moveType) {
            0 -> ContactDetailView.getScrollView(contactDetailView).smoothScrollTo(0, contactDetailView.toolbarScrollThreshold)
            else -> ContactDetailView.getScrollView(contactDetailView).smoothScrollTo(0, 0)
        }
    }
}
