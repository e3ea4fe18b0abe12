/*
 * Sorts CallRecordTrackInfo objects by their order field, smallest first, through compareValues;
 * any other element type fails the cast.
 */
package app.calllog.sync;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DisplayNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((CallRecordTrackInfo) obj).order, ((CallRecordTrackInfo) obj2).order);
    }
}
