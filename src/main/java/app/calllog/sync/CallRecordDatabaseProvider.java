package app.calllog.sync;

import androidx.room.RoomDatabase;

import app.common.util.DataUsageUtils;

import com.samsung.android.dialtacts.model.manager.callrecord.CallRecordSyncDatabase;

import kotlin.jvm.functions.Function0;

/**
 * Stateless supplier. Each invoke asks DataUsageUtils for the CallRecordSyncDatabase
 * implementation, cast to RoomDatabase.
 */
public final class CallRecordDatabaseProvider implements Function0 {
    public static final CallRecordDatabaseProvider INSTANCE = new CallRecordDatabaseProvider();

    @Override // functions.Supplier2
    public final Object invoke() {
        return (RoomDatabase) DataUsageUtils.instantiateDatabaseImpl(CallRecordSyncDatabase.class);
    }
}
