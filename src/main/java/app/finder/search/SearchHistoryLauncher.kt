package app.finder.search

import androidx.lifecycle.T
import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity

class SearchHistoryLauncher(private val activity: LogsFindoSearchResultsActivity) {

    suspend fun launch() {
        // History collection runs only inside the block given to T.j with this activity.
        T.j(activity) {
            SearchHistoryCollector(activity).collect()
        }
    }
}
