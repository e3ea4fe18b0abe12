/*
 * Compares two objects by the int kind: kind 3 orders by ascending rank, kind 4 by ascending
 * position, and every other kind by a tie-broken key on two loggers.
 */
package app.valdavo;

import layout.RankedItem;
import recycler.AnalyticsLogger;
import recycler.JsonMapper;

// SortComparator kinds 3, 4 and its default branch, moved here unchanged: nothing constructs SortComparator with those kinds.
final class SortComparatorLegacyKinds {
    /**
     * Chooses which cast and key compare uses; arguments of another type throw ClassCastException.
     */
    public int kind;

    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 3:
                return ((RankedItem) obj).rank - ((RankedItem) obj2).rank;
            case 4:
                return ((JsonMapper) obj).position - ((JsonMapper) obj2).position;
            default:
                AnalyticsLogger analyticsLogger = (AnalyticsLogger) obj;
                AnalyticsLogger analyticsLogger2 = (AnalyticsLogger) obj2;
                // A logger with a non-null recyclerView sorts before one without.
                if ((analyticsLogger.recyclerView == null) != (analyticsLogger2.recyclerView == null)) {
                    return analyticsLogger.recyclerView == null ? 1 : -1;
                }
                boolean z = analyticsLogger.urgent;
                boolean z3 = analyticsLogger2.urgent;
                if (z != z3) {
                    // Urgent loggers sort before non-urgent ones.
                    return !z ? 1 : -1;
                }
                // Higher priority comes first, e.g. priorities 5 and 2 give 2 - 5 = -3; on ties,
                // smaller distance comes first.
                int i = analyticsLogger2.priority - analyticsLogger.priority;
                if (i == 0) {
                    i = analyticsLogger.distance - analyticsLogger2.distance;
                    if (i == 0) {
                        return 0;
                    }
                }
                return i;
        }
    }
}
