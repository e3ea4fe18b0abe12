/*
 * Wraps one contact data row held in ContentValues and reads its columns, with DataKind describing
 * how the row is read and compared. Duplicate handling runs through Mergeable: canMerge calls
 * matchesData, which hands both rows and their kinds to ContactMatcher. merge calls mergeFrom,
 * which folds another row's primary flags and usage into this one. Subclasses override these two
 * steps and add readers for their own columns.
 */
package app.contact.data;

import android.content.ContentValues;

import app.Logger2;
import app.columns.DataKind;
import com.samsung.android.dialtacts.model.data.Mergeable;
import contacts.match.ContactMatcher;
import data.column.ColumnReader;

public class DataItem implements Mergeable {
    /**
     * The constructor does not set this. matchesData returns false while it is null, and mergeFrom
     * dereferences it on both items, so it must be assigned before merging.
     */
    public DataKind dataKind;
    public final ContentValues values;

    public DataItem(ContentValues contentValues) {
        this.values = contentValues;
    }

    /**
     * Takes the value first and the column name second.
     */
    public final void putInt(int value, String str) {
        this.values.put(str, Integer.valueOf(value));
    }

    /**
     * Reads through the kind's valueReader and returns null when the kind has no reader or the
     * reader yields null.
     */
    public String getDisplayName(DataKind dataKind) {
        Object readColumn;
        ColumnReader columnReader = dataKind.valueReader;
        if (columnReader != null && (readColumn = columnReader.readColumn(this.values)) != null) {
            return readColumn.toString();
        }
        return null;
    }

    public long getId() {
        Long asLong = this.values.getAsLong("_id");
        if (asLong == null) {
            Logger2.error("DataItem", "invalid id");
            return -1L;
        }
        return asLong.longValue();
    }

    public final int getIntValue(DataKind dataKind) {
        // Returns -1 when the kind names no secondary column or the row lacks that column, and
        // also when the stored value is null.
        if (!hasKey(dataKind)) {
            return -1;
        }
        Integer asInteger = this.values.getAsInteger(dataKind.secondaryColumn);
        return asInteger != null ? asInteger.intValue() : -1;
    }

    public Long getLastTimeUsed() {
        return this.values.getAsLong("last_time_used");
    }

    public Integer getTimesUsed() {
        return this.values.getAsInteger("times_used");
    }

    public final boolean hasKey(DataKind dataKind) {
        String str = dataKind.secondaryColumn;
        return str != null && this.values.containsKey(str);
    }

    public boolean isPrimary() {
        Integer asInteger = this.values.getAsInteger("is_primary");
        // Any non-zero value counts as set, and a missing column counts as not set.
        return (asInteger == null || asInteger.intValue() == 0) ? false : true;
    }

    public boolean isSuperPrimary() {
        Integer asInteger = this.values.getAsInteger("is_super_primary");
        return (asInteger == null || asInteger.intValue() == 0) ? false : true;
    }

    /** Marks this row as the contact's primary entry of its kind (is_primary = 1). */
    public void setPrimary() {
        putInt(1, "is_primary");
    }

    /** Marks this row as the contact's default entry across its raw contacts (is_super_primary = 1). */
    public void setSuperPrimary() {
        putInt(1, "is_super_primary");
    }

    public void mergeFrom(DataItem dataItem) {
        // Writes the larger maxValue onto this item's DataKind object itself, so every holder of
        // that same object sees the change.
        int max = Math.max(this.dataKind.maxValue, dataItem.dataKind.maxValue);
        DataKind dataKind = this.dataKind;
        dataKind.maxValue = max;
        // If either side is super-primary, the merged row becomes both super-primary and primary.
        if (isSuperPrimary() || dataItem.isSuperPrimary()) {
            putInt(1, "is_super_primary");
            putInt(1, "is_primary");
        }
        if (isPrimary() || dataItem.isPrimary()) {
            putInt(1, "is_primary");
        }
        // Missing counts are taken as 0 and then added, so 3 and null give 3.
        putInt((getTimesUsed() == null ? 0 : getTimesUsed().intValue()) + (dataItem.getTimesUsed() != null ? dataItem.getTimesUsed().intValue() : 0), "times_used");
        // Keeps the later of the two times, treating null as 0. The column is always written, so
        // two missing values store 0.
        long max2 = Math.max(getLastTimeUsed() == null ? 0L : getLastTimeUsed().longValue(), dataItem.getLastTimeUsed() != null ? dataItem.getLastTimeUsed().longValue() : 0L);
        this.values.put("last_time_used", Long.valueOf(max2));
    }

    public final String getAccountType() {
        return this.values.getAsString("account_type");
    }

    public final String getData1() {
        return this.values.getAsString("data1");
    }

    public final String getMimeType() {
        return this.values.getAsString("mimetype");
    }

    public boolean matchesData(DataItem dataItem) {
        DataKind dataKind = this.dataKind;
        if (dataKind != null && dataItem.dataKind != null) {
            return ContactMatcher.isDuplicate(this.values, dataItem.values, dataKind, dataItem.dataKind);
        }
        return false;
    }

    @Override
    public boolean canMerge(Mergeable mergeable) {
        // Casts to DataItem, so any other Mergeable type throws ClassCastException.
        return matchesData((DataItem) mergeable);
    }

    @Override
    public void merge(Mergeable mergeable) {
        mergeFrom((DataItem) mergeable);
    }
}
