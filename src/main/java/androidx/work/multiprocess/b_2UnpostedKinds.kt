/*
 * Runs one action chosen by kind a, with b used as a list or text position and c and d cast to the
 * types that kind needs. Kind 0 forwards to one static call. Kind 7 places the cursor in the
 * dialpad input field. Kind 8 writes a content description on a storage list row that describes
 * whether the item can be selected.
 */
package androidx.work.multiprocess

import app.storage.StoragePopupAdapter
import storage2.StorageListItem
import dialpad5.DialpadInputFieldViewManager
import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText
import app.ui2.DialerPhoneNumberWatcher
import androidx.recyclerview.widget.RecyclerView

// Kinds 0, 7 and 8 of b_2, moved here unchanged: nothing in this program constructs a b_2 of these kinds.
internal class b_2UnpostedKinds(val a: Int, val b: Int, val c: Any?, val d: Any?) {
    fun run() {
        val position = b
        when (a) {
            0 -> ListenableWorkerImpl.a(c as kotlinx.coroutines.Job, position, d as IWorkManagerImplCallback)
            7 -> {
                val input = c as EllipsisEditText
                val input2 = d as DialpadInputFieldViewManager
                // A position of -1 puts the cursor at the end; any other value is capped at the
                // current number's length. For example, position 12 with an 8-digit number selects
                // 8.
                if (position != -1) {
                    val defaultValue = DialerPhoneNumberWatcher.DEFAULT_VALUE
                    input.setSelection(minOf(position, input2.inputNumber.length))
                } else {
                    input.setSelection(input2.inputNumber.length)
                }
            }
            8 -> {
                val adapter = c as StoragePopupAdapter
                val listItem = d as StorageListItem
                // U may return null or another holder type; only a RecyclerView.ViewHolder gets a
                // description.
                val p = adapter.recyclerView.findViewHolderForAdapterPosition(position)
                if (p is RecyclerView.ViewHolder) {
                    var allowed = true
                    // An item with a non-empty child list (a group), or one the adapter reports as
                    // not selectable, is described as not allowed.
                    val isGrouped = !(listItem.children as Collection<*>?).isNullOrEmpty()
                    if (isGrouped || !adapter.isSelectable(listItem)) {
                        allowed = false
                    }
                    val view = p.itemView
                    // The call on itemView is null-safe, so a holder without a view is left
                    // untouched.
                    view?.setContentDescription(adapter.getDescription(allowed))
                }
            }
        }
    }
}
