package app.view

import android.view.View

/**
 * Finds a view of the screen hosting a list by its id; the contact list's recycler-view manager
 * answers ViewFinder.findViewById2 through it, and finds nothing while no lookup is set.
 */
fun interface ViewLookup {
    fun findView(id: Int): View?
}
