package belvero.ui

import app.contactitem.RecentSearchListFragment
import app.dialer.belvero.BelveRoFragment
import app.model4.FilterState
import app.model4.SearchMode
import com.samsung.android.dialer.search.activity.BelveRoActivity

// The names the belvero.ui helpers use for members BelveRoActivity holds under other names (one thing,
// two names): its search list fragment, its recent-search fragment and the search state's mode.

/** The search list fragment the activity shows (BelveRoActivity.searchFragment). */
internal val BelveRoActivity.belveRoFragment: BelveRoFragment?
    get() = searchFragment

/** The recent-search list fragment the activity shows (BelveRoActivity.recentSearchFragment). */
internal val BelveRoActivity.recentSearchListFragment: RecentSearchListFragment?
    get() = recentSearchFragment

/** The screen's current search mode (FilterState.state). */
internal val FilterState.searchMode: SearchMode
    get() = state
