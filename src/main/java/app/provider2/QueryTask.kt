/*
 * Runs one of two background queries, chosen by an integer kind, as a Callable an executor can
 * run. Kind 1 reads call-duration totals for a SIM slot from the logs provider, tags the row with
 * the latest voice call log type, and returns a CallDurationData, or a placeholder with id -1 when
 * nothing is read. Kind 3 turns a speed-dial key into a number and a contact id, taken from a
 * preloaded feature setting when it matches and otherwise from the contacts speed-dial provider,
 * and returns them as a Pair. The private extensions at the end adapt the payload types to the
 * accessors these branches call.
 */
package app.provider2

import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calllog4.CallDurationData
import app.calllog11.CallStatsDataSource
import app.dialpad.model.DialpadModel
import dialer.TelephonyDataSource
import app.mapping.ValueMapper
import app.projection.ContactProjections
import app.calllog.source.CallLogSource
import com.samsung.android.dialtacts.model.data.CallLogCursor
import app.text.DebugLog
import java.io.IOException
import java.util.concurrent.Callable

/** Runs the task selected by [kind] on [payload], passing it [argument]. */
class QueryTask : Callable<Any?> {
    /**
     * Picks the branch in call(); only 1 and 3 are handled.
     */
    @JvmField val kind: Int
    /**
     * Cast in call() to CallLogSource for kind 1 or to DialpadModel for kind 3, so a mismatched
     * type throws ClassCastException.
     */
    @JvmField val payload: Any?
    @JvmField val argument: Int

    /**
     * The parameter order is argument, then kind, then payload.
     */
    constructor(argument: Int, sourceType: Int, sourceData: Any?) {
        this.kind = sourceType
        this.payload = sourceData
        this.argument = argument
    }

    /**
     * Builds a kind 1 task whose argument is the SIM slot.
     */
    constructor(simSlot: Int, logSource: CallLogSource) : this(simSlot, 1, logSource)

    @Throws(IOException::class)
    override fun call(): Any? = when (kind) {
        1 -> {
            val callLogSource = this.payload as CallLogSource
            DebugLog.logParam("getCallDuration param ", this.argument, "CallDurationModel")
            val resolver = callLogSource.getStatsSource().resolver
            var cursor: CallLogCursor? = null
            try {
                // Slot 0 reads the duration table; any other value, such as 1, reads the
                // second-SIM table.
                val query = if (this.argument == 0) {
                    resolver.query(Uri.parse("content://logs/duration"), CallStatsDataSource.callStatsColumns, null, null, null)
                } else {
                    resolver.query(Uri.parse("content://logs/duration_sim2"), CallStatsDataSource.callStatsColumns, null, null, null)
                }
                cursor = CallLogCursor(query, ValueMapper(callLogSource.getStatsSource()))
            } catch (e: Exception) {
                // A failed query is only logged, which leaves cursor null so the placeholder below
                // is returned.
                e.printStackTrace()
            }
            // An empty cursor is closed here because the use block below never runs for it; an id
            // of -1 marks the result as holding no data.
            if (cursor == null || cursor.getCount() <= 0) {
                cursor?.close()
                val callDurationData = CallDurationData()
                callDurationData.setId(-1L)
                callDurationData
            } else {
                // Only the first row is read, and use closes the cursor even if a later step
                // throws.
                cursor.use { openCursor ->
                    openCursor.moveToFirst()
                    val data = openCursor.getTypedData() as CallDurationData
                    val other = callLogSource.getLogSource()
                    val telephonyDataSource = callLogSource.getTelephonySource() as TelephonyDataSource
                    val activeModemCount = telephonyDataSource.getTelephonyManager().getActiveModemCount()
                    Logger2.logInfo("TelephonyDataSource", "isMultiSimModel - getActiveModemCount() : $activeModemCount")
                    // The modem count read just above is passed along with the slot to get the
                    // latest call type.
                    val latestCallLogType = other.getLatestCallLogType(this.argument, activeModemCount)
                    val call = data
                    call.setLastVoiceLogType(latestCallLogType)
                    Logger2.logDebug("CallDurationModel", "getCallDuration $call")
                    call
                }
            }
        }
        3 -> {
            val dialpadModel = this.payload as DialpadModel
            val contactsDataSource = dialpadModel.getContactsProvider()
            var contactRawId: Long = 0L
            var phoneNumber = ""
            val cscFeatureSource = CscFeatureUtil.getDataSource()
            val preloadedSpeedDialAs = CscFeatureUtil.getAddPreLoadedSpeedDialas()
            val items = if (TextUtils.isEmpty(preloadedSpeedDialAs)) emptyList<String>() else preloadedSpeedDialAs!!.split(",").dropLastWhile { it.isEmpty() }
            // Example: a preloaded setting of "x,5,0123" with argument 5 splits into three items,
            // item 1 matches, and the result is ("0123", 0) without querying the provider.
            val callerResult: Pair<String, Long> = if (!TextUtils.isEmpty(preloadedSpeedDialAs) && !TextUtils.isEmpty(items[1]) && this.argument == items[1].toInt()) {
                Pair<String, Long>(items[2], 0L)
            } else {
                val speeddialUri = Uri.parse("content://com.android.contacts/contacts/speeddial")
                try {
                    // The key is appended directly as an integer, giving a selection such as
                    // key_number=5.
                    val queryCursor = contactsDataSource.getResolver().query(speeddialUri, ContactProjections.speedDialProjection, "key_number=" + this.argument, null, null)
                    queryCursor?.use {
                        if (it.moveToFirst()) {
                            // Only the first matching row is used; when no row matches, the number
                            // stays empty and the raw id stays 0.
                            phoneNumber = it.getString(it.getColumnIndexOrThrow("number"))
                            contactRawId = it.getLong(it.getColumnIndexOrThrow("raw_contact_id"))
                        }
                    }
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
                Pair(phoneNumber, contactRawId)
            }
            // Both branches go through this lookup, so the preloaded entry's raw id of 0 is
            // converted as well.
            val rawContactId = dialpadModel.getSearchProvider().toRawContactId(callerResult.second)
            Pair(callerResult.first, rawContactId)
        }
        // Kinds 0, 2 and the old default (the dialpad tone), which nothing constructs, are in QueryTaskLegacyKinds;
        // an unlisted kind throws.
        else -> throw IllegalArgumentException("QueryTask: unknown kind $kind")
    }
}

// The call-duration row and the telephony source, as kind 1 writes and reads them.
private fun CallDurationData.setId(id: Long) {
    durationId = id
}

private fun CallDurationData.setLastVoiceLogType(type: Int) {
    lastVoiceLogType = type
}

/** The device's own TelephonyManager (not one made for a SIM slot). */
private fun TelephonyDataSource.getTelephonyManager(): android.telephony.TelephonyManager = telephonyManager

// The dialpad model's sources as kind 3 reads them. The model is the one the model set holds
// (app.dialpad.model): its contacts queries go through the app's resolver, and the
// raw-contact lookups through a raw contact source on that resolver.
private fun DialpadModel.getContactsProvider(): DialpadModel = this

/**
 * The receiver is not used; the resolver comes from the context Logger2 holds.
 */
private fun DialpadModel.getResolver(): android.content.ContentResolver = Logger2.getContext().contentResolver

/**
 * Each call builds a new source on that resolver.
 */
private fun DialpadModel.getSearchProvider(): app.contacts6.RawContactDetailDataSource =
    app.contacts6.RawContactDetailDataSource(Logger2.getContext().contentResolver)

/** The contact the speed-dial entry's raw contact belongs to (-1 when none). */
private fun app.contacts6.RawContactDetailDataSource.toRawContactId(rawContactId: Long): Long = queryContactId(rawContactId)
