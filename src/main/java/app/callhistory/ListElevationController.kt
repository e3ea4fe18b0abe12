package app.callhistory

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Raises the bar below a list while rows stand under it. Whenever the list scrolls, lays out
 * again or [refresh] is called (data loaded, configuration changed), it checks whether the list
 * can still scroll down, that is whether content stands behind [bottomView], and hands that
 * answer (a Boolean) to [onElevationChanged] when it differs from the last one; ElevationSetter
 * picks the raised or flat elevation from it.
 */
class ListElevationController(
    val bottomView: View,
    val listView: RecyclerView,
    val onElevationChanged: (Any?) -> Any
) {
    private var raised: Boolean? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            refresh()
        }
    }

    init {
        listView.addOnScrollListener(scrollListener)
        listView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> refresh() }
    }

    /** Checks the list again and tells the setter when the elevation has to change. */
    fun refresh() {
        val underBar = bottomView.visibility == View.VISIBLE && listView.canScrollVertically(1)
        if (raised != underBar) {
            raised = underBar
            onElevationChanged(underBar)
        }
    }
}
