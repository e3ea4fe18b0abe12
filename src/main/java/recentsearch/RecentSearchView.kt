package recentsearch

/**
 * The view side of the recent-search presenter (RecentSearchListFragment). The presenter holds its
 * view as Any; its handlers cast to this type and then to the fragment, whose own members
 * (adapter, updateRecentSearchViewVisibility, refreshAdapter) they call, so the type declares none.
 */
interface RecentSearchView
