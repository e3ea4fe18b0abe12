/*
 * Key and navigation callbacks for the places pane; most hooks do nothing or report the event as
 * unhandled.
 */
package app.dialer.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.dialer.listeners3.PlacesFragment
import app.ui.callback.ActivityKeyListener
import dialer.placedetail.RecommendedPlacesPresenter

internal class PlacesPaneCallback : ActivityKeyListener {
    lateinit var placesFragment: PlacesFragment

    override fun canNavigateBack(): Boolean = false
    override fun restoreState(outState: Bundle) {}
    override fun handleIntent(intent: Intent) {}

    /**
     * Scrolls the places list back to the top. placesFragment must already be set, but a missing
     * list view is ignored.
     */
    override fun closeSearch() {
        val fragment = placesFragment
        val recyclerView = fragment.recyclerView
        recyclerView?.scrollToPosition(0)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean = false

    /**
     * Resets the recommended places presenter whatever the mode value: it marks it loaded, resets
     * the location, sets the page size to 20 and disposes the fetcher. Nothing happens until
     * placesFragment is assigned.
     */
    override fun setNavigationMode(mode: Int) {
        if (::placesFragment.isInitialized) {
            val fragment = placesFragment
            (fragment.presenter as RecommendedPlacesPresenter).apply {
                this.loaded = true
                placeFetcher.resetLocation()
                this.pageSize = 0x14
                placeFetcher.dispose()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false
}
