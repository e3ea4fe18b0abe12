package app.belvero

/**
 * What BelveRoProgressBarHelper shows its delayed progress on: a search list's loading state. The
 * integrated search list (app.dialer.ui3.DialerListView) and the cover screen's search list
 * (coverscreen.search.CoverScreenSearchView, its showLoading) each give one through the helper's
 * constructors.
 */
interface ListLoadingView {
    fun setLoading(loading: Boolean)

    /** Shows or hides the progress indicator alone; by default the loading state, as DialerListView does. */
    fun setProgressVisible(visible: Boolean) = setLoading(visible)
}
