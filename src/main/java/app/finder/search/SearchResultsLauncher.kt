/*
 * Collects search results only while the activity is at least STARTED, and builds a new collector
 * each time it enters that state again.
 */
package app.finder.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity

class SearchResultsLauncher(private val activity: LogsFindoSearchResultsActivity) {

    suspend fun launch() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SearchResultsCollector(activity).collect()
        }
    }
}
