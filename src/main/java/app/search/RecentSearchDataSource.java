package app.search;

import android.content.SharedPreferences;

/**
 * The recent keyword search model of one app: the recent-search provider source, the search
 * preferences (whose "recent_search_enabled" switch decides whether keywords are saved), and the
 * caller type that is the tab type keywords are saved under (1 in the dialer, 2 in contacts; see
 * ConstantNames.tabName).
 */
public final class RecentSearchDataSource implements core.lifecycle.Disposable {
    public final app.search.recent.RecentSearchDataSource dataSource;
    public final SharedPreferences preferences;
    public final int callerType;
    /** The provider source under the name the keypad's delete task reads it by. */
    public final app.search.recent.RecentSearchDataSource recentSearches;

    public RecentSearchDataSource(app.search.recent.RecentSearchDataSource dataSource, SharedPreferences preferences, int callerType) {
        this.dataSource = dataSource;
        this.preferences = preferences;
        this.callerType = callerType;
        this.recentSearches = dataSource;
    }
}
