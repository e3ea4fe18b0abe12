/*
 * Refreshes the manager's contact list on a selection change, but only while appBarMode is 2; a
 * null mode or any other value does nothing.
 */
package app.dialer.ui

import app.suggest.ResultListener

class SelectionChangeListener(val appBarManager: AppBarManager) : ResultListener {
    override fun onChanged(it: LinkedHashSet<*>) {
        val appBarMode = appBarManager.appBarMode
        var shouldRefresh = true
        if (appBarMode == null || appBarMode != 2) {
            shouldRefresh = false
        }
        if (shouldRefresh) {
            appBarManager.refreshContactsList()
        }
    }
}
