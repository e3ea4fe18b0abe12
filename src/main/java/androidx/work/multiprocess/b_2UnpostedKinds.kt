package androidx.work.multiprocess

import app.storage.StoragePopupAdapter
import storage2.StorageListItem
import androidx.recyclerview.widget.RecyclerView.ViewHolder as PositionProvider

// Kinds 0 and 8 of b_2, moved here unchanged: nothing in this program constructs a b_2 of these kinds (lead ruling 16).
internal class b_2UnpostedKinds(val a: Int, val b: Int, val c: Any?, val d: Any?) {
    fun run() {
        val position = b
        when (a) {
            0 -> ListenableWorkerImpl.a(c as y90.d1_2, position, d as IWorkManagerImplCallback)
            8 -> {
                val adapter = c as StoragePopupAdapter
                val listItem = d as StorageListItem
                // U may return null or another holder type; only a PositionProvider gets a
                // description.
                val p = adapter.recyclerView.findViewHolderForAdapterPosition(position)
                if (p is PositionProvider) {
                    var allowed = true
                    // An item with children, or one the adapter rejects, is described as not
                    // allowed.
                    val isGrouped = !(listItem.children as Collection<*>?).isNullOrEmpty()
                    if (isGrouped || !adapter.isSelectable(listItem)) {
                        allowed = false
                    }
                    val view = p.itemView
                    view?.setContentDescription(adapter.getDescription(allowed))
                }
            }
        }
    }
}
