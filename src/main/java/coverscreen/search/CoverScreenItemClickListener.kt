/*
 * Handles taps on cover-screen search rows for the fragment. Each tap updates the fragment's
 * selection pair, where selectionStartIndex holds the current pick and selectionEndIndex the
 * previous one, logs the row kind and passes the tap to the presenter. With a drawable, it refills
 * the adapter's callAnimationPositions and sends remove and show payloads so the call button moves
 * to the new row. Without one, it clears the selection and shows a toast.
 */
package coverscreen.search

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import app.SaLogger
import app.accessibility3.ItemClickCallback
import com.samsung.android.dialer.R
import app.text.DebugLog

class CoverScreenItemClickListener(val fragment: CoverScreenBelveRoFragment) : ItemClickCallback {

    /**
     * Does nothing; the tap handling is in the overload that takes a drawable.
     */
    override fun onItemClick(view: View, position: Int) {
    }

    override fun onItemLongClick(view: View?, position: Int): Boolean {
        DebugLog.logValue("onItemLongClick : ", position, "CoverScreenBelveRoFragment")
        // Returning false leaves the long click unconsumed.
        return false
    }

    fun onItemClick(view: View?, position: Int, drawable: Drawable?) {
        val searchView = fragment.searchView
        // The task is posted to the focused search view, so it runs after the current event.
        if (searchView.hasFocus()) {
            searchView.post(DeferredFocusTask(searchView, 0))
        }
        DebugLog.logValue("onItemClick : ", position, "CoverScreenBelveRoFragment")
        val isButtonClick = view is ImageView
        // From no selection, a tap at 5 gives start 5; a tap at 7 then gives end 5 and start 7;
        // tapping 7 again gives end 7 and start 7, which the check below turns into -1 for both.
        if (fragment.selectionStartIndex == -1) {
            fragment.selectionStartIndex = position
        } else {
            fragment.selectionEndIndex = fragment.selectionStartIndex
            fragment.selectionStartIndex = position
        }
        // Tapping the same item again deselects it
        if (position == fragment.selectionEndIndex) {
            fragment.selectionStartIndex = -1
            fragment.selectionEndIndex = -1
        }
        // A row that is not laid out returns null and is treated as a call-log row.
        val viewHolder = fragment.recyclerView.findViewHolderForLayoutPosition(position)
        val searchResultType = if (viewHolder is ZalteLorViewHolder) {
            SearchResultType.CONTACT
        } else {
            SearchResultType.CALL_LOG
        }
        if (viewHolder is ZalteLorViewHolder) {
            SaLogger.sendDetailLog("224", "1973", "Tap contacts")
        } else {
            SaLogger.sendDetailLog("224", "1973", "Tap recent logs")
        }
        fragment.presenter.onItemTapped(position, isButtonClick, false)
        if (drawable != null) {
            val callAnimationPositions = fragment.adapter.callAnimationPositions
            // Only the newly selected position stays flagged, so at most one row's full bind shows
            // the call button.
            callAnimationPositions.clear()
            if (fragment.selectionStartIndex != -1) {
                callAnimationPositions.put(position, true)
            }
            // The previous row loses its button; after a deselect this index is already -1.
            fragment.adapter.notifyItemRangeChanged(fragment.selectionEndIndex, 1, "REMOVE_CALL_ANIMATION")
            if (fragment.selectionStartIndex != -1) {
                // Call-log buttons are looked up from the tapped view's grandparent and contact
                // buttons one level higher; the casts throw if view is null or the hierarchy
                // differs.
                val gridItemView = view?.getParent()?.getParent() as ViewGroup
                var imageView: ImageView? = null
                if (searchResultType == SearchResultType.CALL_LOG) {
                    imageView = gridItemView.findViewById(R.id.cover_screen_calllog_item_call_button)
                } else {
                    val viewGroup = gridItemView.getParent() as ViewGroup
                    imageView = viewGroup.findViewById(R.id.call_button) as ImageView?
                }
                if (imageView != null) {
                    imageView.setImageDrawable(drawable)
                }
                fragment.adapter.notifyItemRangeChanged(position, 1, "SHOW_CALL_ANIMATION")
                return
            }
            fragment.adapter.notifyItemRangeChanged(position, 1, "REMOVE_CALL_ANIMATION")
            return
        }
        // Without a drawable, the previous row is cleared unless it is the current pick, and the
        // selection and flags are reset before the toast.
        if (fragment.selectionStartIndex != fragment.selectionEndIndex) {
            fragment.adapter.notifyItemRangeChanged(fragment.selectionEndIndex, 1, "REMOVE_CALL_ANIMATION")
        }
        fragment.selectionStartIndex = -1
        fragment.selectionEndIndex = -1
        fragment.adapter.callAnimationPositions.clear()
        Toast.makeText(fragment.requireContext(), R.string.can_not_call_unknown_number, Toast.LENGTH_SHORT).show()
    }
}

/**
 * A tap on a cover-screen search row: the presenter's list item click (updateCallLogDetail), as the
 * main search list's tap calls it; isButtonClick (the row's call button) goes in as the expand flag.
 */
private fun ek.CoverScreenBelveRoPresenter.onItemTapped(position: Int, isButtonClick: Boolean, isAnimated: Boolean) =
    updateCallLogDetail(position, isButtonClick, isAnimated)
