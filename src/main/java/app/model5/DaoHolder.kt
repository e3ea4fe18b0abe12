/*
 * Holds the RecentCallsWidgetDaoHolder given at construction, exposed read-only as dao.
 */
package app.model5

import app.widget.recent.RecentCallsWidgetDaoHolder

class DaoHolder {
    val dao: RecentCallsWidgetDaoHolder

    constructor(recentCallsWidgetDaoHolder: RecentCallsWidgetDaoHolder) {
        dao = recentCallsWidgetDaoHolder
    }
}
