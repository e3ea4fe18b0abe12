package dialtacts.ui

import app.phone.AppServices

/**
 * A tab that creates the shared models it needs ahead of first use. The activity's start-up work
 * calls preloadModels on the selected tab off the main thread, so the tab's first show does not
 * pay for building them.
 */
interface TabPreloader {
    fun preloadModels(appServices: AppServices)
}
