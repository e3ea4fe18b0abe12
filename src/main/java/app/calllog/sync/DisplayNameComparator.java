package app.calllog.sync;

import java.util.Comparator;

import backup.CloudBackupHelper;

/**
 * Sorts CallRecordTrackInfo by its order field, ascending. Names are not compared.
 */
public final class DisplayNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return CloudBackupHelper.compareValues(((CallRecordTrackInfo) obj).order, ((CallRecordTrackInfo) obj2).order);
    }
}
