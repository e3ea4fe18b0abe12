package app.dialer.dispatch;

import app.calldata.BaseCallLog;
import app.calldata.CallLogEntry;

import kotlin.comparisons.ComparisonsKt;

import account3.AccountInfo;
import app.selection.SelectionState;
import app.view.walk.FilterName;
import app.view.walk.ViewAccessibility;
import contacts.source.PhoneAccountWrapper;
import app.tag.TagItem;
import pool.PoolEntry;
import app.measure.MeasuredItem;

import com.samsung.android.dialtacts.model.data.SimRecord;

import android.view.View;

import java.util.Comparator;
import java.util.WeakHashMap;

/**
 * The arguments must both be of the type that kind selects, or the casts throw ClassCastException.
 */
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
            // Kinds 0 to 4 all order SimRecords by their adn_index text.
            case 0:
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 1:
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 2:
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 3:
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 4:
                return ComparisonsKt.compareValues(((SimRecord) first).index, ((SimRecord) second).index);
            case 5:
                MeasuredItem measuredItem = (MeasuredItem) first;
                MeasuredItem otherItem = (MeasuredItem) second;
                // Ascending offset.
                return measuredItem.offset - otherItem.offset;
            case 6:
                // Orders int arrays by their first element only. The other elements never break
                // ties.
                return ((int[]) first)[0] - ((int[]) second)[0];
            case 7:
                // Newest entries first.
                return ComparisonsKt.compareValues(((CallLogEntry) second).timestamp, ((CallLogEntry) first).timestamp);
            case 8:
                // Views higher on screen come first.
                return ((View) first).getTop() - ((View) second).getTop();
            case 9:
                return ((PoolEntry) first).order - ((PoolEntry) second).order;
            case 10:
                return ComparisonsKt.compareValues(((AccountInfo) first).sortOrder, ((AccountInfo) second).sortOrder);
            case 11:
                return ComparisonsKt.compareValues(((AccountInfo) first).sortOrder, ((AccountInfo) second).sortOrder);
            case 12:
                View view = (View) first;
                View otherView = (View) second;
                WeakHashMap weakHashMap = ViewAccessibility.tags;
                // Higher elevation sorts first. Equal elevations compare as 0, so their relative
                // order is left to the sort.
                float elevation = FilterName.getElevation(view);
                float otherElevation = FilterName.getElevation(otherView);
                if (elevation > otherElevation) {
                    return -1;
                }
                return elevation < otherElevation ? 1 : 0;
            case 13:
                SelectionState selectionState = (SelectionState) first;
                SelectionState otherState = (SelectionState) second;
                if ((selectionState.recyclerView == null) != (otherState.recyclerView == null)) {
                    // Entries without a RecyclerView go last.
                    if (selectionState.recyclerView == null) {
                        result = 1;
                    }
                    return result;
                } else if (selectionState.selected != otherState.selected) {
                    return selectionState.selected ? -1 : 1;
                } else {
                    // The operands are reversed, so the higher rank comes first. For ranks 3 and 1
                    // this gives 1 - 3 = -2, which puts rank 3 first.
                    int byRank = otherState.rank - selectionState.rank;
                    if (byRank != 0) {
                        return byRank;
                    }
                    // When ranks tie, the lower index comes first.
                    int byIndex = selectionState.index - otherState.index;
                    return byIndex != 0 ? byIndex : equal;
                }
            case 14:
                // A null number is replaced by the text "null", so it sorts as a string. Two nulls
                // compare equal, and a null also equals a stored "null" number.
                String number = ((BaseCallLog) first).number;
                if (number == null) {
                    number = "null";
                }
                String otherNumber = "null";
                String rawOtherNumber = ((BaseCallLog) second).number;
                if (rawOtherNumber != null) {
                    otherNumber = rawOtherNumber;
                }
                return ComparisonsKt.compareValues(number, otherNumber);
            case 15:
                return ComparisonsKt.compareValues(((PhoneAccountWrapper) first).getOrder(), ((PhoneAccountWrapper) second).getOrder());
            default:
                return ComparisonsKt.compareValues(((TagItem) first).getTag(), ((TagItem) second).getTag());
        }
    }
}
