/*
 * Provides one raw Comparator whose ordering is chosen by the kind passed to the constructor: each
 * kind casts both arguments to one type and compares a single property. Most kinds go through
 * Kotlin's compareValues, which puts a null before any non-null value and otherwise uses
 * compareTo. Kinds 6 and 8 subtract ints instead, and kind 7 swaps its arguments to sort in
 * descending order. Both arguments must be of the type the kind expects, or the cast throws
 * ClassCastException.
 */
package app.dialer.dispatch;

import app.calldata.BaseCallLog;
import app.calldata.CallLogEntry;

import kotlin.comparisons.ComparisonsKt;

import account3.AccountInfo;
import contacts.source.PhoneAccountWrapper;
import app.tag.TagItem;

import com.samsung.android.dialtacts.model.data.SimRecord;

import android.view.View;

import java.util.Comparator;
import java.util.WeakHashMap;

public final class SortComparator implements Comparator {
    // Selects which ordering compare() applies.
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int equal = 0;
        int result = -1;
        switch (this.kind) {
            // Kinds 5, 9, 12 and 13 (library internals under other names; nothing builds them) stand in SortComparatorLegacyKinds.java.
            // Kinds 0 to 4 all order SimRecords by their adn_index text.
            case 0:
                // index is text, so the order is lexicographic: "10" sorts before "9" because '1'
                // is less than '9'.
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 1:
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 2:
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 3:
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 4:
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 6:
                // Ascending by the first element: [3] against [7] gives 3 - 7 = -4, so [3] sorts
                // first. An empty array throws ArrayIndexOutOfBoundsException.
                return ((int[]) first)[0] - ((int[]) second)[0];
            case 7:
                // Newest entries first.
                return ComparisonsKt.compareValues(((CallLogEntry) second).timestamp, ((CallLogEntry) first).timestamp);
            case 8:
                // Views with a smaller top coordinate come first: tops 10 and 40 give -30. Only
                // getTop is compared, so two views at the same top compare equal whatever their
                // other bounds.
                return ((View) first).getTop() - ((View) second).getTop();
            case 10:
                // Ascending by sortOrder; kind 11 applies exactly the same ordering.
                return ComparisonsKt.compareValues(((AccountInfo) first).sortOrder, ((AccountInfo) second).sortOrder);
            case 11:
                return ComparisonsKt.compareValues(((AccountInfo) first).sortOrder, ((AccountInfo) second).sortOrder);
            case 14:
                // A null number is replaced with the text "null" before comparing, so it sorts as
                // that string rather than first. For example, null against "123" compares "null"
                // with "123", gives a positive result, and places the null number after it.
                String number = ((BaseCallLog) first).getNumber();
                if (number == null) {
                    number = "null";
                }
                String otherNumber = "null";
                String rawOtherNumber = ((BaseCallLog) second).getNumber();
                if (rawOtherNumber != null) {
                    otherNumber = rawOtherNumber;
                }
                return ComparisonsKt.compareValues(number, otherNumber);
            case 15:
                // Ascending by getOrder, with a null order placed first as compareValues defines.
                return ComparisonsKt.compareValues(((PhoneAccountWrapper) first).getOrder(), ((PhoneAccountWrapper) second).getOrder());
            default:
                // Ascending by getTag, with a null tag placed first as compareValues defines.
                return ComparisonsKt.compareValues(((TagItem) first).getTag(), ((TagItem) second).getTag());
        }
    }
}
