package app.finder.search

import androidx.lifecycle.T
import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity

class SearchResultsLauncher(private val activity: LogsFindoSearchResultsActivity) {

    suspend fun launch() {
        // Collection of results runs only inside the block given to T.j with this activity.
        T.j(activity) {
            SearchResultsCollector(activity).collect()
        }
    }
}
