package app.ui.tabs

/** Told on the main thread each time one pre-inflated bottom tab view (layout resId) is ready. */
interface OnTabInflatedListener {
    fun onTabInflated(index: Int)
}
