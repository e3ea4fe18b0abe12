package app.view.walk

import android.view.View
import android.view.ViewGroup

// Yields the view itself and then all of its descendants.
internal fun ViewWalker(view: View): Sequence<View> {
    // A view that is not a group yields only itself.
    return sequence {
        yield(view)
        if (view is ViewGroup) {
            yieldAll(ChildViewWalker(view))
        }
    }
}
