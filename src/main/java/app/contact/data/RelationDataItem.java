/*
 * Reads a relation row's label (data6), type (data5) and sync key. Through matchesData, which
 * canMerge calls, it decides whether two relation rows are duplicates by comparing data1, type and
 * label. The merge itself is left to DataItem.mergeFrom.
 */
package app.contact.data;

import android.content.ContentValues;

import com.samsung.android.dialtacts.model.data.Mergeable;

public final class RelationDataItem extends DataItem {
    /**
     * The sync key the relation card hands on as the related raw contact (data_sync1, as
     * SyncedNameDataItem reads it); -1 when missing.
     */
    public final long getSyncKey() {
        Long asLong = this.values.getAsLong("data_sync1");
        if (asLong == null) {
            return -1L;
        }
        return asLong.longValue();
    }

    public final String getLabel() {
        return this.values.getAsString("data6");
    }

    public final Integer getType() {
        return this.values.getAsInteger("data5");
    }

    public final boolean hasType() {
        return getType() != null;
    }

    @Override
    public final boolean matchesData(DataItem dataItem) {
        if (dataItem instanceof RelationDataItem) {
            RelationDataItem relationDataItem = (RelationDataItem) dataItem;
            if (this.dataKind == null || dataItem.dataKind == null) {
                return false;
            }
            ContentValues contentValues = this.values;
            // Only this row's data1 decides the check. When it is null, the other row's data1 is
            // not compared at all.
            if (contentValues.getAsString("data1") != null && !contentValues.getAsString("data1").equals(relationDataItem.values.getAsString("data1"))) {
                return false;
            }
            // Different defaults so that two missing types never count as equal
            int intValue = getType() != null ? getType().intValue() : -1;
            int intValue2 = relationDataItem.getType() != null ? relationDataItem.getType().intValue() : -2;
            // Two typed rows with different types never match.
            if (!hasType() || !relationDataItem.hasType() || intValue == intValue2) {
                // Rejects only the case where both rows have labels and types, the type is -1 and
                // the labels differ.
                if (getLabel() == null || !hasType() || relationDataItem.getLabel() == null || !relationDataItem.hasType() || intValue != -1 || getLabel().equals(relationDataItem.getLabel())) {
                    // A typed row matches an untyped one only when its type is -1. For example,
                    // types 1 and none give false, -1 and none give true, and two untyped rows
                    // match.
                    return (!hasType() || relationDataItem.hasType() || intValue == -1) && (!relationDataItem.hasType() || hasType() || intValue2 == -1);
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public RelationDataItem(ContentValues contentValues) {
        super(contentValues);
    }

    @Override
    public final boolean canMerge(Mergeable mergeable) {
        return matchesData((DataItem) mergeable);
    }
}
