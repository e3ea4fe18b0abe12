/*
 * One Comparator whose kind picks the ordering. Kind 0 sorts AiCallRecordingSearchAnswer by
 * similarity score, highest first; kind 1 sorts BaseCallLog by number text; kind 2 sorts
 * BaseCallLog by date, newest first.
 */
package app.valdavo;

import app.ai.recording.AiCallRecordingSearchAnswer;
import app.calllog4.BaseCallLog;
import app.calllog4.ContactEntry;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Negating both scores turns the ascending compareValues into descending: scores 9
                // and 4 compare as -9 against -4, so 9 sorts first.
                return ComparisonsKt.compareValues(-((AiCallRecordingSearchAnswer) obj).getSimilarScore(), -((AiCallRecordingSearchAnswer) obj2).getSimilarScore());
            case 1:
                // A null number is compared as the text "null", so it falls among the numbers in
                // plain string order rather than first or last.
                return ComparisonsKt.compareValues(((BaseCallLog) obj).getNumber() != null ? ((BaseCallLog) obj).getNumber() : "null", ((BaseCallLog) obj2).getNumber() != null ? ((BaseCallLog) obj2).getNumber() : "null");
            case 2:
                // The arguments are swapped, giving descending date order.
                return ComparisonsKt.compareValues(((BaseCallLog) obj2).getDate(), ((BaseCallLog) obj).getDate());
            default:
                // Kinds 3, 4 and the old default stand in SortComparatorLegacyKinds; nothing constructs them.
                throw new IllegalStateException("SortComparator kind " + this.kind);
        }
    }
}
