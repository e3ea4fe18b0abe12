package app.calllog

import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.android.dialer.R
import contactdetail.ContactDetailFragment

// Kind 6 of TaskDispatcher, moved here unchanged: only contactdetail2/ContactDetailResultCallback (the older detail family, out of reach) constructs it.
internal class TaskDispatcherOlderDetailKinds(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            6 -> {
                val card = target as ContactDetailFragment
                // The type allows null, but the next check uses !!, so a null view throws
                // NullPointerException.
                val resultView = argument as CoordinatorLayout?
                var targetY = card.contactDetailView
                    .findViewById<LinearLayout>(R.id.my_relationship_view)!!
                    .top + card
                    .resources.getDimensionPixelSize(
                        R.dimen.detail_relationship_suggested_card_added_scroll_up
                    )
                // Example: relationship top 800 plus 40 scroll-up is 840. A hidden result view of
                // height 120 gives 720. A visible profile card then adds a 56 toolbar, giving 776.
                if (resultView!!.visibility != View.VISIBLE) {
                    targetY -= resultView.height
                }
                if (card.profileCardController?.getCardView()?.visibility == View.VISIBLE) {
                    targetY += card.toolbar.height
                }
                card.contactDetailView.scrollToOffset(targetY)
            }
        }
    }
}

/** Scrolls the contact detail to the given offset (the detail view's smooth scroll to a y position). */
private fun com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView.scrollToOffset(offset: Int) =
    scrollToPosition(offset)
