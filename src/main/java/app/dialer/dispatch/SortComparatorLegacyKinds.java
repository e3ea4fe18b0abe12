/*
 * Compares two objects by an ordering picked by kind, and each ordering casts both arguments to
 * one type. Kind 5 sorts by ascending offset and kind 9 by ascending order. Kind 12 sorts by
 * descending elevation. Kind 13 puts entries with a RecyclerView first, then selected ones, then
 * higher rank, then lower index. Any other kind treats every pair as equal.
 */
package app.dialer.dispatch;

import app.selection.SelectionState;
import app.view.walk.FilterName;
import app.view.walk.ViewAccessibility;
import pool.PoolEntry;
import app.measure.MeasuredItem;

import android.view.View;

import java.util.Comparator;
import java.util.WeakHashMap;

// SortComparator's kinds 5, 9, 12 and 13: constructed by nothing here (10, 14 and 15 are built); their types are library
// internals under other names. This file stays out of the build.
final class SortComparatorLegacyKinds implements Comparator {
    public final int kind;

    SortComparatorLegacyKinds(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int equal = 0;
        int result = -1;
        switch (this.kind) {
            case 5:
                MeasuredItem measuredItem = (MeasuredItem) first;
                MeasuredItem otherItem = (MeasuredItem) second;
                // Subtraction gives the sign directly: offsets 4 and 10 give -6, so the first item
                // sorts ahead.
                return measuredItem.offset - otherItem.offset;
            case 9:
                return ((PoolEntry) first).order - ((PoolEntry) second).order;
            case 12:
                View view = (View) first;
                View otherView = (View) second;
                WeakHashMap weakHashMap = ViewAccessibility.tags;
                float elevation = FilterName.getElevation(view);
                float otherElevation = FilterName.getElevation(otherView);
                // Higher elevation sorts first: elevations 8 and 2 return -1, which puts the first
                // view ahead.
                if (elevation > otherElevation) {
                    return -1;
                }
                return elevation < otherElevation ? 1 : 0;
            case 13:
                SelectionState selectionState = (SelectionState) first;
                SelectionState otherState = (SelectionState) second;
                // Entered only when exactly one side lacks a RecyclerView; result starts at -1, so
                // first goes ahead unless it is the one without.
                if ((selectionState.recyclerView == null) != (otherState.recyclerView == null)) {
                    // Entries without a RecyclerView go last.
                    if (selectionState.recyclerView == null) {
                        result = 1;
                    }
                    return result;
                } else if (selectionState.selected != otherState.selected) {
                    return selectionState.selected ? -1 : 1;
                } else {
                    // The reversed subtraction orders by descending rank: ranks 3 and 5 give 2,
                    // which places second (rank 5) first.
                    int byRank = otherState.rank - selectionState.rank;
                    if (byRank != 0) {
                        return byRank;
                    }
                    // The last tie-break is ascending index; equal is 0, so entries with equal
                    // keys compare as equal.
                    int byIndex = selectionState.index - otherState.index;
                    return byIndex != 0 ? byIndex : equal;
                }
            default:
                return 0;
        }
    }
}
