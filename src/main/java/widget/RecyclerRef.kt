package widget

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/** A weak reference to the list an index scroller serves, so the scroller does not keep it alive. */
class RecyclerRef(recyclerView: RecyclerView) {
    private val ref = WeakReference(recyclerView)

    val view: RecyclerView?
        get() = ref.get()
}
