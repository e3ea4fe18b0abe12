/*
 * Releases the Compose compositions that pooling listeners hold across a view tree, keeping each
 * view's listener holder in its tags; reading that holder during the walk also attaches an empty
 * one to any view lacking it.
 */
package welnetix.search

import android.view.View
import android.view.ViewGroup
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.view.descendants
import com.samsung.android.dialer.R
import compose.CompositionReleaseListener
import pooling.PoolingContainerHolder
import widget.LayoutMargin

// ViewUtils members that nothing in this tree calls; they name compose/pooling/margin types that exist nowhere here.

fun View.disposeCompositions() {
    // Yields the view itself, then all its descendants when it is a group.
    val views = iterator<View> {
        yield(this@disposeCompositions)
        if (this@disposeCompositions is ViewGroup) {
            yieldAll(this@disposeCompositions.descendants)
        }
    }
    while (views.hasNext()) {
        val listeners = views.next().poolingContainerHolder.listeners
        // Each listener's view has its composition disposed and cleared, then is asked to lay out
        // again.
        for (index in listeners.lastIndex downTo 0) {
            val composeView = (listeners[index] as CompositionReleaseListener).view
            composeView.composition?.dispose()
            composeView.composition = null
            composeView.requestLayout()
        }
    }
}

val View.poolingContainerHolder: PoolingContainerHolder
    get() {
        val key = R.id.pooling_container_listener_holder_tag

        // A holder already tagged on the view is reused, so repeated reads return the same one.
        val existing = getTag(key) as PoolingContainerHolder?
        if (existing != null) {
            return existing
        }

        val newHolder = PoolingContainerHolder()
        setTag(key, newHolder)
        return newHolder
    }

/**
 * Sets the layout margin of type [dimension] of the view [viewId], in dp.
 */
internal fun RemoteViews.setMargin(viewId: Int, margin: LayoutMargin, dimension: Int) {
    // COMPLEX_UNIT_DIP makes a margin value of 8 an 8dp margin.
    setViewLayoutMargin(viewId, dimension, margin.value, TypedValue.COMPLEX_UNIT_DIP)
}
