// Stand-in for the SESL (Samsung One UI) RecyclerView's long-press multi-selection listener, which
// the vendor fork of androidx.recyclerview calls while a long press drags across the list's rows.
// Only the members the app's lists implement are declared.
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface LongPressSelectionListener {
    /** A row (child at adapter position, with its item id) was passed over during the drag. */
    fun onItemSelected(view: RecyclerView?, child: View?, position: Int, id: Long)

    /** The long press started a drag selection. */
    fun onLongPressMultiSelectionStarted()

    /** The drag selection ended at the given point. */
    fun onLongPressMultiSelectionEnded(startX: Int, startY: Int)
}
