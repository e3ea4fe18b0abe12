package app.calllog.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import app.Logger2
import app.ims.ocp.OcpBroadcastReceiver
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.widget.recent.EntityInsertAdapter

/**
 * Merged holder class (the tree's kind-dispatch form). Its callers use it as a holder of up to three
 * objects, primary/secondary/tertiary:
 * - kind 0, MultiTypeHandler(manager): ImsUiManager's receiver holder; primary = the ImsUiManager
 *   that OcpBroadcastReceiver calls back (onZenreRoStateChanged).
 * - MultiTypeHandler(kind): an empty holder the caller fills (TaskDispatcher kind 10: the async
 *   inflater = primary, its Handler = secondary, the inflate worker = tertiary, read back by InflateTask;
 *   CallRecordSyncBatchOp reads its data source as tertiary and the delete statement as secondary).
 */
class MultiTypeHandler(val kind: Int) {
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    constructor(primary: Any?) : this(0) {
        this.primary = primary
    }

    /**
     * The call_record_sync DAO (CallRecordSyncManager's CallRecordTrackDao) that
     * CallRecordSyncDatabase_Impl builds with `new MultiTypeHandler(this)`. As a generated Room DAO
     * does, it makes its adapters here (room-runtime 2.7): primary = the database, secondary = the
     * delete-by-path adapter, tertiary = the upsert pair, whose primary is the insert adapter and
     * whose secondary is the update-by-path adapter. CallRecordSyncBatchOp reads them in that shape.
     */
    constructor(database: RoomDatabase) : this(0) {
        this.primary = database
        this.secondary = CallRecordStatementBinder(0)
        this.tertiary = MultiTypeHandler(1).also {
            it.primary = EntityInsertAdapter(1)
            it.secondary = CallRecordStatementBinder(1)
        }
    }

    /** The DAO's database (the primary of the DAO constructor above). */
    val db: RoomDatabase get() = primary as RoomDatabase

    /**
     * Inserts the tracks, updating by path the ones whose path is already stored, in one write
     * transaction. One id per track, in input order (-1 for an updated track).
     */
    @Suppress("UNCHECKED_CAST")
    fun upsert(entities: List<CallRecordTrackInfo>): List<Long> =
        performBlocking(db, false, true, CallRecordSyncBatchOp(this, entities, 0)) as List<Long>

    /** Deletes the tracks by path in one write transaction; returns the number of rows deleted. */
    fun delete(entities: List<CallRecordTrackInfo>): Int =
        performBlocking(db, false, true, CallRecordSyncBatchOp(this, entities, 1)) as Int

    /**
     * The moneta SDK holder PdeDataSource reads: primary is the Context the SDK works in, secondary
     * the SDK's provider client.
     */
    val context: Any? get() = primary
    val client: Any? get() = secondary

    /** The package-changed receiver ImsUiManager registers in registerPackageReceiver(). */
    var receiver: BroadcastReceiver? = null

    /** The open-platform allow-list receiver, set by registerPlatformReceiver(). */
    var platformReceiver: BroadcastReceiver? = null

    /**
     * Registers, once, the open-platform allow-list receiver (OcpBroadcastReceiver type 0), which
     * reports to primary. The package receiver (type 1) is registerPackageReceiver()'s receiver.
     */
    fun registerPlatformReceiver() {
        if (platformReceiver == null) {
            val allowList = OcpBroadcastReceiver(0, this)
            platformReceiver = allowList
            register(Logger2.getAppContext(), allowList, IntentFilter("com.samsung.server.telecom.ACTION_OPEN_PLATFORM_ALLOW_LIST_CHANGED"))
        }
    }

    private fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        // The export flag form exists only from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
