package app.valdavo;

import app.ai.recording.AiCallRecordingSearchAnswer;
import app.calllog4.BaseCallLog;
import app.calllog4.ContactEntry;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import layout.RankedItem;
import recycler.AnalyticsLogger;
import recycler.JsonMapper;

/**
 * One comparator shared by several sort orders. kind picks the element type, so a list of another
 * type throws ClassCastException.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Both scores are negated, so higher similarScore sorts first.
                return ComparisonsKt.compareValues(-((AiCallRecordingSearchAnswer) obj).getSimilarScore(), -((AiCallRecordingSearchAnswer) obj2).getSimilarScore());
            case 1:
                // A null number compares as the text "null", so null entries sort among numbers
                // starting with "n".
                return ComparisonsKt.compareValues(((BaseCallLog) obj).getNumber() != null ? ((BaseCallLog) obj).getNumber() : "null", ((BaseCallLog) obj2).getNumber() != null ? ((BaseCallLog) obj2).getNumber() : "null");
            case 2:
                // The arguments are swapped, so the newest dateTime comes first.
                return ComparisonsKt.compareValues(((BaseCallLog) obj2).getDate(), ((BaseCallLog) obj).getDate());
            case 3:
                return ((RankedItem) obj).rank - ((RankedItem) obj2).rank;
            case 4:
                return ((JsonMapper) obj).position - ((JsonMapper) obj2).position;
            default:
                AnalyticsLogger analyticsLogger = (AnalyticsLogger) obj;
                AnalyticsLogger analyticsLogger2 = (AnalyticsLogger) obj2;
                // Entries with a recyclerView come first. Then urgent entries, then higher
                // priority, then smaller distance.
                if ((analyticsLogger.recyclerView == null) != (analyticsLogger2.recyclerView == null)) {
                    return analyticsLogger.recyclerView == null ? 1 : -1;
                }
                boolean z = analyticsLogger.urgent;
                boolean z3 = analyticsLogger2.urgent;
                if (z != z3) {
                    return !z ? 1 : -1;
                }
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
