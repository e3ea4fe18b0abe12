/*
 * Routes page callbacks from a pager to one of three receivers, picked by kind. Kind 1 passes
 * every callback on to a list of further PageCallback objects. Kind 0 updates a FamilyCardState
 * and logs the selection. Any other kind updates a ProfileCardPreviewFragment's photo page,
 * indicator, title and edit button. The no-argument constructor makes a kind 1 dispatcher with an
 * empty list of capacity 3. Only kind 1 reacts to scroll and state changes; the other kinds act on
 * selection alone.
 */
package contactdetail

import androidx.room.EventLogger
import app.callhistory.FamilyCardState
import app.fragment.ProfileCardPreviewFragment
import app.pager.PageCallback
import java.util.ConcurrentModificationException

class CallbackListDispatcher : PageCallback {
    /**
     * Chooses the branch in every callback, so the target's type must match it or that branch's
     * cast throws ClassCastException.
     */
    val kind: Int
    val target: Any

    constructor(kind: Int, target: Any) : super() {
        this.kind = kind
        this.target = target
    }

    constructor() : super() {
        this.kind = 1
        this.target = java.util.ArrayList<PageCallback>(3)
    }

    override fun onScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            1 -> {
                try {
                    // A callback that adds or removes list entries while this loop runs makes the
                    // iterator throw ConcurrentModificationException, which is rethrown as
                    // IllegalStateException with the cause kept.
                    val it = target as java.util.ArrayList<PageCallback>
                    for (callback in it) {
                        callback.onScrolled(position, positionOffset, positionOffsetPixels)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
                }
            }
        }
    }

    override fun onSelected(position: Int) {
        when (kind) {
            1 -> {
                try {
                    val it = target as java.util.ArrayList<PageCallback>
                    for (callback in it) {
                        callback.onSelected(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
                }
            }
            0 -> {
                val state = target as FamilyCardState
                // The page count passed on is the size of the family list, so family must be a
                // List here or the cast throws.
                val count = (state.family as List<*>).size
                state.onPageChanged(position, count)
                // The first selection after a programmatic page change is not logged
                if (!state.skipNextLog) {
                    val saLogManager = state.saLogManager as EventLogger
                    saLogManager.logEvent("5803")
                } else {
                    state.skipNextLog = false
                }
            }
            else -> {
                val b = target as ProfileCardPreviewFragment
                b.showPhotoFirst = position
                val indicator = b.pageIndicator
                indicator.setSelectedPosition(position)
                ProfileCardPreviewFragment.updateTitle(b)
                ProfileCardPreviewFragment.updateEditButtonText(b)
            }
        }
    }

    override fun onStateChanged(state: Int) {
        when (kind) {
            1 -> {
                try {
                    val it = target as java.util.ArrayList<PageCallback>
                    for (callback in it) {
                        callback.onStateChanged(state)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
                }
            }
        }
    }
}
