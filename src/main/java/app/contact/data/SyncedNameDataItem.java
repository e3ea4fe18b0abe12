/*
 * Reads a row's label (data3) and sync key (data_sync1, -1 when missing). Two such rows count as
 * duplicates when their kind-specific values, data1 and sync keys are equal, and when that value
 * is 0 their labels must also be equal.
 */
package app.contact.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.Mergeable;

public final class SyncedNameDataItem extends DataItem {
    public final String getLabel() {
        return this.values.getAsString("data3");
    }

    public final long getSyncKey() {
        Long asLong = this.values.getAsLong("data_sync1");
        if (asLong == null) {
            return -1L;
        }
        return asLong.longValue();
    }

    @Override
    public final boolean matchesData(DataItem dataItem) {
        if (dataItem instanceof SyncedNameDataItem) {
            SyncedNameDataItem syncedNameDataItem = (SyncedNameDataItem) dataItem;
            if (this.dataKind == null || dataItem.dataKind == null) {
                return false;
            }
            String label = getLabel();
            String asString = this.values.getAsString("data1");
            // getIntValue gives -1 for a missing value, so two rows both lacking it, or both
            // lacking sync keys, still compare equal. With value 0, labels "A" and "B" fail; with
            // value 2 they pass.
            return getIntValue(this.dataKind) == syncedNameDataItem.getIntValue(syncedNameDataItem.dataKind) && TextUtils.equals(asString, syncedNameDataItem.values.getAsString("data1")) && (getIntValue(this.dataKind) != 0 || label == null || label.equals(syncedNameDataItem.getLabel())) && getSyncKey() == syncedNameDataItem.getSyncKey();
        }
        return false;
    }

    public SyncedNameDataItem(ContentValues contentValues) {
        super(contentValues);
    }

    @Override
    public final boolean canMerge(Mergeable mergeable) {
        return matchesData((DataItem) mergeable);
    }
}
