/*
 * Keeps a Room table of call recording files in step with both the device's media store and the
 * record lists kept in the call log. syncWithPermission is the guarded entry point: it checks two
 * read permissions, takes the shared lock, seeds the stored media store version and generation,
 * then runs the caller's task. syncMediaInfo reconciles tracked rows with media store changes
 * since the stored generation, and syncMediaInfoTracking reconciles them with the call log's
 * record lists. Both write changed rows through dao and hand every track of each affected call log
 * to updateSecRecords, which rebuilds that call log's record text and writes it in size-limited
 * batches.
 */
package app.calllog.sync

import android.Manifest
import android.content.ContentProviderOperation
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.system.Os
import app.Logger2
import app.calllog3.CallLogDataSource
import app.calllog3.ContentOperationsCollector as ExtrasUpdateBuilder
import app.calllog4.ItemList
import app.calllog4.RecordData
import androidx.room.util.performBlocking as roomPerformBlocking
import app.contacts.list2.ResultMappingFunction as TrackInfoQuery
import app.calllog.sync.MultiTypeHandler as CallRecordTrackDao
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.dialer.data.PreferenceModel
import media.MediaDataSource

/**
 * mediaSource supplies changed audio files, callLogDataSource both reads record lists and receives
 * rewritten ones, preferences holds the version and generation markers, and dao owns the tracking
 * table.
 */
class CallRecordSyncManager(
    val mediaSource: MediaDataSource,
    val callLogDataSource: CallLogDataSource,
    val preferences: PreferenceModel,
    val dao: CallRecordTrackDao
) {
    companion object {
        private const val LOG_TAG = "CallRecordSyncManager"

        /**
         * The version is compared as a whole string; any change resets the generation marker to 0.
         */
        private const val KEY_VERSION = "tracking_media_store_version_external"
        private const val KEY_GENERATION = "tracking_media_store_generation_external"

        /**
         * Class-wide lock, so every instance sharing it runs one sync at a time.
         */
        @JvmField
        val syncLock = Object()

        // Identifies a file by "device#inode"; empty when the file cannot be stat'ed.
        @JvmStatic
        fun fileKey(path: String): String {
            // For example, a file on device 66306 with inode 12 yields "66306#12". Using lstat
            // means a symbolic link is keyed by the link itself, not by its target.
            return try {
                val s = Os.lstat(path)
                "${s.st_dev}#${s.st_ino}"
            } catch (e: Exception) {
                ""
            }
        }
    }

    fun syncWithPermission(task: () -> Unit) {
        // Both permissions are required; if either is missing, nothing runs and no lock is taken.
        if (Logger2.context().checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED ||
            Logger2.context().checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            Logger2.debug(LOG_TAG, "sync skipped : permission not granted")
            return
        }

        synchronized(syncLock) {
            try {
                // Seeding runs before the task, so a first syncMediaInfo queries only changes
                // after the seed, not the whole volume from generation -1.
                syncMediaStoreVersion()
                task()
            } catch (e: Exception) {
                // Any exception from seeding or the task is logged and swallowed, and the lock is
                // released.
                Logger2.error(LOG_TAG, "sync error $e")
            }
        }
    }

    fun syncMediaInfo() {
        val databaseMediaList: List<CallRecordTrackInfo> =
            DatabaseAccess.performBlocking(dao.db, true, false, TrackInfoQuery(10))

        // With no tracked rows, nothing is compared and the stored generation is not advanced.
        if (databaseMediaList.isEmpty()) return

        val version = MediaStore.getVersion(Logger2.context(), MediaStore.VOLUME_EXTERNAL)
        val sharedPreferences = preferences
        // A null stored version counts as empty, so it differs from any real version.
        if ((sharedPreferences.getString(KEY_VERSION, "") ?: "") != version) {
            sharedPreferences.putString2(KEY_VERSION, version)
            // The value comes first and the key second, matching the getLong calls here that take
            // the default first.
            sharedPreferences.putLong(0, KEY_GENERATION)
            Logger2.debug(LOG_TAG, "syncMediaInfo media store version changed.")
        }

        val prevMediaStoreGeneration = sharedPreferences.getLong(-1L, KEY_GENERATION)
        val currentMediaStoreGeneration = MediaStore.getGeneration(Logger2.context(), MediaStore.VOLUME_EXTERNAL)
        Logger2.debug(LOG_TAG, "syncMediaInfo ($prevMediaStoreGeneration ... $currentMediaStoreGeneration]")

        // Only files added or modified after the stored generation come back. For example, with a
        // stored generation of 40, a file added at 38 and modified at 41 is returned, while one
        // last touched at 39 is not.
        val queryList = mediaSource.queryAudio(
            "$prevMediaStoreGeneration < ${MediaStore.MediaColumns.GENERATION_ADDED} " +
                    "OR $prevMediaStoreGeneration < ${MediaStore.MediaColumns.GENERATION_MODIFIED}"
        )

        val currentMediaList = queryList
            .mapNotNull { audio -> audio.data?.let { CallRecordTrackInfo(-1L, it, "", 0, false, fileKey(it)) } }

        val currentByPath = currentMediaList.associateBy { it.path }
        // Files that cannot be stat'ed are left out of this map, so a stored empty statKey never
        // matches one.
        val currentByStat = currentMediaList.filter { it.statKey.isNotEmpty() }.associateBy { it.statKey }

        val updateList = ArrayList<CallRecordTrackInfo>()
        val moveSources = ArrayList<CallRecordTrackInfo>()
        val moveTargets = ArrayList<CallRecordTrackInfo>()
        val updateCallLogIdSet = LinkedHashSet<Long>()

        // Each tracked row takes one of three paths: its path is among the changed files, its
        // inode turns up at another path (a move), or its path is stat'ed on disk directly.
        // allList holds the resulting state of every row.
        val allList = databaseMediaList.map { row ->
            val path = row.path
            val deleted = row.isDeleted
            val statKey = row.statKey
            val byPath = currentByPath[path]
            if (byPath != null) {
                // The fresh key wins unless the file could not be stat'ed, in which case the
                // stored key is kept.
                val k = if (byPath.statKey.isEmpty()) statKey else byPath.statKey
                val merged = byPath.copy(callLogId = row.callLogId, extras = row.extras, order = row.order, isDeleted = false, statKey = k)
                // A row is written only if its deleted flag or key changed; the call log is
                // rewritten only when the deleted flag flips, since the key is not part of the
                // record text.
                if (merged.isDeleted != deleted || merged.statKey != statKey) {
                    updateList += merged
                    if (deleted != merged.isDeleted) {
                        updateCallLogIdSet += row.callLogId
                    }
                }
                merged
            } else {
                val byStat = currentByStat[statKey]
                // Same device and inode at a new path: the old row is removed and a row at the new
                // path is added, keeping call log id, extras and order.
                if (byStat != null && byStat.path != path) {
                    val moved = byStat.copy(callLogId = row.callLogId, extras = row.extras, order = row.order, isDeleted = false)
                    moveSources += row
                    moveTargets += moved
                    updateCallLogIdSet += moved.callLogId
                    moved
                } else {
                    val k = fileKey(path)
                    val finalKey = k.ifEmpty { statKey }
                    // A file that no longer stats is marked deleted but keeps its old key, so a
                    // later move can still be matched by inode.
                    val merged = row.copy(isDeleted = k.isEmpty(), statKey = finalKey)
                    if (merged.isDeleted != deleted || merged.statKey != statKey) {
                        updateList += merged
                        if (deleted != merged.isDeleted) {
                            updateCallLogIdSet += row.callLogId
                        }
                        merged
                    } else {
                        row
                    }
                }
            }
        }

        val updatedCount = updateList.takeIf { it.isNotEmpty() }?.run {
            this@CallRecordSyncManager.dao.upsert(updateList).size
        } ?: 0

        val movedCount = moveSources.takeIf { it.isNotEmpty() }?.run {
            // The moved-from rows are deleted before the moved-to rows are upserted.
            dao.delete(moveSources)
        } ?: 0

        val insertedCount = moveTargets.takeIf { it.isNotEmpty() }?.run {
            dao.upsert(moveTargets).size
        } ?: 0

        // Every track of an affected call log is passed, not only the changed ones, because
        // updateSecRecords rebuilds each call log's list from what it is given.
        val updatedCallLogIdList = allList.filterTo(ArrayList()) { updateCallLogIdSet.contains(it.callLogId) }
        val updatedCallLogIdCount = updateSecRecords(updatedCallLogIdList)

        // The generation advances only after all writes; an exception before this leaves it
        // unchanged, so the same window is queried again next time.
        sharedPreferences.putLong(currentMediaStoreGeneration, KEY_GENERATION)
        Logger2.debug(
            LOG_TAG,
            "updateSecRecords callLog:$updatedCallLogIdCount sync:$updatedCount $movedCount $insertedCount"
        )
    }

    fun syncMediaInfoTracking() {
        Logger2.debug(LOG_TAG, "buildMediaInfo")

        val metadataFilterSet = LinkedHashSet<String>()

        val updateList = ArrayList<CallRecordTrackInfo>()

        val databaseMediaEntries: List<CallRecordTrackInfo> =
            DatabaseAccess.performBlocking(dao.db, true, false, TrackInfoQuery(10))
        // Keyed by path, so a path that occurs twice keeps only its last row.
        val workingMediaList = databaseMediaEntries.associateBy { it.path }.toMutableMap()
        val updatedCallLogIds = LinkedHashSet<Long>()

        // A null cursor ends the run before any row is deleted or written.
        val cursor = callLogDataSource.getRecordFiles("sec_record IS NOT NULL") ?: return
        cursor.use { cursor ->
            while (cursor.cursor.moveToNext()) {
                val row = cursor.readRow()

                // Null sec_record values are excluded by the selection; an empty one is skipped.
                row.second!!.takeIf { it.isNotEmpty() }?.let { extras ->
                    val parcelItem = ItemList.parseItems(extras)

                    parcelItem.forEachIndexed { order, item ->
                        val path = item.path
                        val deleted = item.isDeleted

                        // Extras are stored as the same JSON text that updateSecRecords decodes,
                        // so a plain string compare detects changes.
                        val serializedExtras = Json.Default.encode(
                            ListCodec(StringCodec, 0),
                            item.extras
                        )

                        // Every path met in any call log is recorded here; tracked paths never met
                        // are deleted below.
                        metadataFilterSet.add(path)

                        val existing = workingMediaList[path]
                        if (existing != null) {
                            // Existing rows are updated from the call log side only and never
                            // queue a call log rewrite.
                            if (existing.extras != serializedExtras || existing.isDeleted != deleted) {
                                updateList.add(
                                    existing.copy(
                                        extras = serializedExtras,
                                        isDeleted = item.isDeleted
                                    )
                                )
                            }
                        } else {
                            val key = fileKey(path)
                            val created = CallRecordTrackInfo(
                                callLogId = row.first!!,
                                path = path,
                                extras = serializedExtras,
                                order = order,
                                isDeleted = key.isEmpty(),
                                statKey = key
                            )

                            updateList += created
                            // A new row always goes into the working map. When disk state disagrees
                            // with the call log, its call log is queued for rewrite.
                            workingMediaList[path] = created
                            if (deleted != created.isDeleted) {
                                updatedCallLogIds += row.first!!
                            }
                        }
                    }
                }
            }
        }

        // Rows created in this run are never candidates, because their paths were all added to
        // metadataFilterSet.
        val deletionCandidates = workingMediaList.filter { it.key !in metadataFilterSet }.values.toList()
        val deletedBaseCount = deletionCandidates.takeIf { it.isNotEmpty() }
            ?.run { dao.delete(this) }
            ?: 0
        val updatedBaseCount = updateList.takeIf { it.isNotEmpty() }
            ?.run { dao.upsert(this).size }
            ?: 0
        // The working map holds both existing and new rows, so each queued call log gets its full
        // list.
        val updatedLogCount = workingMediaList
            .values
            .filterTo(ArrayList()) { updatedCallLogIds.contains(it.callLogId) }
            .run { updateSecRecords(this) }

        Logger2.debug(
            LOG_TAG,
            "tracking medias calllog:$updatedLogCount sync:+$updatedBaseCount -$deletedBaseCount"
        )
    }

    fun syncMediaStoreVersion() {
        val pref = preferences
        // Seeding only fills unset markers and never overwrites an existing version or generation.
        if ((pref.getString(KEY_VERSION, "") ?: "").isEmpty()) {
            pref.putString2(
                KEY_VERSION,
                MediaStore.getVersion(Logger2.context(), MediaStore.VOLUME_EXTERNAL)
            )
        }
        if (pref.getLong(-1L, KEY_GENERATION) == -1L) {
            pref.putLong(
                MediaStore.getGeneration(Logger2.context(), MediaStore.VOLUME_EXTERNAL),
                KEY_GENERATION
            )
        }
    }

    fun updateSecRecords(trackList: ArrayList<CallRecordTrackInfo>): Int {
        // Each call log id maps to one rebuilt record text, with its tracks in ascending order.
        val updateMap = trackList
            .groupBy { it.callLogId }
            .mapValues { (_, callLogItemList) ->
                callLogItemList
                    .sortedBy { it.order }
                    .map {
                        RecordData(
                            path = it.path,
                            extras = Json.Default.decode(
                                it.extras,
                                ListCodec(StringCodec, 0)
                            ),
                            isDeleted = it.isDeleted
                        )
                    }
                    .run { ItemList(this) }
                    .toString()
            }

        // Updates are applied in batches of at most 256 KiB of estimated payload.
        val batchLimit = 256 * 1024
        val chunkList = ArrayList<Map<Long, String>>()
        var chunk = mutableMapOf<Long, String>()
        var chunkSize = 0

        updateMap.onEach {
            // Estimated cost of an entry: for example, a 1,000-character value counts as 512 +
            // 2,000 = 2,512.
            val item = 512 + 2 * it.value.length
            // A chunk is closed before an entry would push it past the limit, so an entry larger
            // than the limit still goes alone into a chunk. For example, at 260,000 an entry of
            // 2,512 gives 262,512, which is over 262,144 and starts a new chunk.
            if (chunk.isNotEmpty() && chunkSize + item > batchLimit) {
                chunkList += chunk
                chunk = mutableMapOf()
                chunkSize = 0
            }
            chunk[it.key] = it.value
            chunkSize += item
        }
        if (chunk.isNotEmpty()) {
            chunkList += chunk
        }

        // The result is the total number of rows the provider reports as changed across all
        // chunks.
        return chunkList.sumOf { updatesByIds ->
            val operations = ArrayList<ContentProviderOperation>()
            // The builder receives each (call log id, record text) entry and appends its
            // operations to operations.
            updatesByIds.forEach(ExtrasUpdateBuilder(operations))
            if (operations.isEmpty()) {
                0
            } else {
                var updated = 0
                try {
                    // A failed batch is logged and counts as 0, and later chunks are still
                    // applied.
                    val results = callLogDataSource.contentResolver.applyBatch("logs", operations)
                    for (result in results) {
                        val count = result.count
                        if (count != null && count > 0) {
                            updated += count
                        }
                    }
                } catch (e: Exception) {
                    Logger2.exception(e, "CallLogsProviderDataSource", "updateSecRecords")
                }
                Logger2.debug("CallLogsProviderDataSource", "updateSecRecords updated $updated")
                updated
            }
        }
    }
}

/*
 * A record's extras are kept as a JSON array of strings (kotlinx.serialization, compiled names):
 * ListCodec(StringCodec, 0) = the list-of-strings serializer (the 0
 * is the compiled default mask), encode / decode = encodeToString / decodeFromString.
 */
private val StringCodec: kotlinx.serialization.KSerializer<String> = String.serializer()

private fun ListCodec(
    element: kotlinx.serialization.KSerializer<String>,
    @Suppress("UNUSED_PARAMETER") mask: Int
): kotlinx.serialization.KSerializer<List<String>> = ListSerializer(element)

private fun Json.encode(serializer: kotlinx.serialization.KSerializer<List<String>>, value: List<String>): String =
    encodeToString(serializer, value)

private fun Json.decode(text: String, serializer: kotlinx.serialization.KSerializer<List<String>>): List<String> =
    decodeFromString(serializer, text)

/**
 * One row of CallLogDataSource.getRecordFiles: its mapper (ContactMapper kind 20) reads each row as
 * (_id, sec_record, date).
 */
@Suppress("UNCHECKED_CAST")
private fun com.samsung.android.dialtacts.model.data.CallLogCursor.readRow(): Triple<Long?, String?, Long?> =
    getItem() as Triple<Long?, String?, Long?>

/** The records of one sec_record value (SecRecords.parseRecords, the same reading the call log rows use). */
private fun app.calllog4.ItemList.Companion.parseItems(value: String): app.calllog4.ItemList =
    app.calllog4.ItemList(app.calllog4.SecRecords.parseRecords(value).first)

/**
 * Room's blocking database access (room-runtime 2.7's androidx.room.util.performBlocking): runs block
 * on one connection of db, read-only or a write, in a transaction or not, and returns its result as
 * the type the caller reads. TrackInfoQuery(10) (ResultMappingFunction kind 10) reads every row of
 * call_record_sync into CallRecordTrackInfo.
 */
private object DatabaseAccess {
    @Suppress("UNCHECKED_CAST")
    fun <R> performBlocking(
        db: androidx.room.RoomDatabase,
        isReadOnly: Boolean,
        inTransaction: Boolean,
        block: kotlin.jvm.functions.Function1<*, *>
    ): R = roomPerformBlocking(db, isReadOnly, inTransaction, block as (androidx.sqlite.SQLiteConnection) -> Any?) as R
}

/** The call log provider's resolver, which the record lists are written through. */
private val CallLogDataSource.contentResolver: android.content.ContentResolver
    get() = resolver
