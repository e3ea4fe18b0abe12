package com.samsung.android.dialtacts.model.manager.callrecord

import androidx.room.RoomDatabase
import app.calllog.sync.MultiTypeHandler

/**
 * The Room database of the call recording tracks (call_record_sync_database.db, one table:
 * call_record_sync). CallRecordSyncDatabase_Impl supplies the open delegate and the DAO
 * (MultiTypeHandler, the generated CallRecordTrackDao) that CallRecordSyncManager works through.
 */
abstract class CallRecordSyncDatabase : RoomDatabase() {
    abstract fun multiTypeHandler(): MultiTypeHandler
}
