/*
 * Holds touch handlers selected by kind a, each casting the target b to the type it needs. Every
 * handler has the shape of a touch callback, where returning true reports the event as consumed.
 * The picker handler claims only an ACTION_DOWN on an EditText. The search handler tracks tap
 * timing and never consumes. One handler forwards every event to a recycler view. The dialpad
 * handler passes ACTION_UP to the input field.
 */
package androidx.picker.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.accessibility2.SearchController
import com.google.android.gms.common.api.internal.s_2
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import app.Logger2
import app.dialpad5.DialpadFragment
import dialpad4.DialpadSearchListViewManager

// Kinds 0, 2 and the forwarding kind (else) of a0_2, moved UNCHANGED; these kinds are constructed by nothing here (out of the build).
internal class a0_2LegacyKinds(
    @JvmField val a: Int,
    @JvmField val b: Any
) {

    /**
     * Any other action, or a view that is not an EditText, returns false so the normal touch
     * handling continues.
     */
    private fun handlePickerEditTextTouch(view: View, event: MotionEvent): Boolean {
        val picker = b as k0_2
        if (view is EditText && event.actionMasked == MotionEvent.ACTION_DOWN) {
            picker.d1 = false
            k0_2.j1 = false
            view.selectAll()
            picker.z()
            return true
        }
        return false
    }

    /**
     * isTapped is cleared before handleTap when more than 300 ms passed since the last recorded
     * tap, so handleTap sees it true only for a quick second tap. For example, a last tap at 1000
     * and an up at 1200 gives 200 and keeps it. An up at 1400 gives 400 and clears it. A negative
     * gap also clears it.
     */
    private fun handleSearchController(view: View, event: MotionEvent): Boolean {
        val searchController = b as SearchController
        if (event.action == MotionEvent.ACTION_UP) {
            val timeSinceLastEvent = SystemClock.uptimeMillis() - searchController.lastTapTime
            if (timeSinceLastEvent < 0 || timeSinceLastEvent > 300) {
                searchController.isTapped = false
            }
            searchController.handleTap()
            searchController.isTapped = true
            searchController.lastTapTime = SystemClock.uptimeMillis()
        }
        return false
    }

    /**
     * Every event is forwarded to owner.c, cast to ContactRecyclerView, and reported as consumed.
     */
    private fun handleForwardTouchEvent(view: View, event: MotionEvent): Boolean {
        val owner = b as s_2
        val recyclerView = owner.c
        val contactRecyclerView: RecyclerView = recyclerView as ContactRecyclerView
        contactRecyclerView.dispatchTouchEvent(event)
        return true
    }

    // Kind 7, moved UNCHANGED: built only by dialpad4.DialpadSearchListViewManager, which nothing builds.
    private fun handleDialpadSearch(view: View, event: MotionEvent): Boolean {
        val fragment = b as DialpadSearchListViewManager
        val tag = view.tag
        val action = event.action
        Logger2.logVerbose(
            "DialpadSearchListViewManager",
            "onTouch : $view, $tag , $action , "
        )
        Logger2.logDebug("DialpadSearchListViewManager", "========= onTouch =========")
        // The up event reaches the dialpad's input field only when the input field manager exists
        // and its paste container is absent or not VISIBLE. Either way the handler returns false.
        if (event.action == MotionEvent.ACTION_UP) {
            val dialpadFragment = fragment.dialpadPresenter.dialpadView as DialpadFragment
            val inputFieldViewManager = dialpadFragment.inputFieldViewManager
            if (inputFieldViewManager != null) {
                val pasteContainer = inputFieldViewManager.pasteContainer
                if (pasteContainer == null || pasteContainer.visibility != View.VISIBLE) {
                    inputFieldViewManager.ellipsisEditText.dispatchTouchEvent(event)
                }
            }
        }
        return false
    }
}
