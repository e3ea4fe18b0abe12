/*
 * Runs one of three background jobs chosen by kind, reading payload as the type that job needs and
 * argument as its integer input. Kind 0 loads a Lottie composition from the raw resource whose id
 * is argument. Kind 2 queries new, unread missed calls from the call log whose authority carries
 * argument as its user prefix. It then fills the newest 35 entries with cached caller details,
 * sharing one BaseCallLog per distinct key. Any other kind brings the dialpad tone volume in line
 * with an audio-manager parameter, plays the tone chosen from argument and returns 1.
 */
package app.provider2
import android.media.AudioManager
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.PhoneNumbers
import app.UserManagerHelper
import app.calllog3.CallLogDataSource
import app.calllog4.BaseCallLog
import app.calllog4.CallDurationData
import calllog4.CallLogsCommonModel
import calllog4.CallLogsModel
import app.calllog4.ContactEntry
import app.calllog11.CallStatsDataSource
import app.datasource.DialpadModel
import app.dialpad3.DialpadToneModel
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import dialer.TelephonyDataSource
import app.mapping.ValueMapper
import app.projection.ContactProjections
import app.ecid.EcidContacts as ContactLookup
import app.calllog.source.CallLogSource
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.d_2
import com.samsung.android.dialtacts.model.data.CallLogCursor
import app.text.DebugLog
import ordinals.TypeResolver
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Callable

// QueryTask kinds 0, 2 and the old default (any other kind), moved here unchanged: these kinds are constructed by
// nothing here.
internal class QueryTaskLegacyKinds(@JvmField val kind: Int, @JvmField val payload: Any?, @JvmField val argument: Int) : Callable<Any?> {
    /**
     * The kind decides the result type: a Lottie composition result, an ArrayList of ContactEntry,
     * or the Int 1.
     */
    @Throws(IOException::class)
    override fun call(): Any? = when (kind) {
        0 -> {
            val view = payload as LottieAnimationView
            // With caching on, the two-argument fromRawResSync keeps the result in Lottie's
            // composition cache; the three-argument form with a null cache key loads without
            // caching.
            if (view.cacheComposition) {
                val context = view.getContext()
                LottieCompositionFactory.fromRawResSync(context, argument)
            } else {
                LottieCompositionFactory.fromRawResSync(view.getContext(), argument, null)
            }
        }
        2 -> {
            val callLogDataStore = this.payload as CallLogsModel
            val tag = callLogDataStore.getTag()
            val callLogCache = callLogDataStore.getDataStore()
            Logger2.logInfo(tag, "getNewMissedCallLogs param : " + this.argument)
            // Under the CSC check, the shared contact lookup map is emptied before the query,
            // holding the map's own lock so code that synchronizes on the same map never sees it
            // half cleared.
            if (CscFeatureUtil.isSupportedByCsc()) {
                val lookupMap = ContactLookup.lookupMap
                synchronized(lookupMap) {
                    lookupMap.clear()
                }
            }
            val commonModel = callLogCache as CallLogsCommonModel
            commonModel.updateSimInfo()
            val cursorProvider = callLogDataStore.getCursorProvider()
            val queryUriFormat = "content://%d@" + (if (UserManagerHelper.isUserUnlocked()) "logs/call" else "call_log_shadow/calls")
            val callLogUri = Uri.parse(String.format(Locale.getDefault(), queryUriFormat, java.lang.Integer.valueOf(this.argument))).buildUpon().appendQueryParameter("allow_voicemails", "true").build()
            val columns = ArrayList<String>().apply {
                add("_id")
                add("number")
                add("name")
                add("voicemail_uri")
                add("presentation")
                add("subscription_component_name")
                add("subscription_id")
                add("transcription")
                add("countryiso")
                add("date")
                add("normalized_number")
                add("sec_rallator")
                add("sim_id")
                add("cnap_name")
                add("preferred_display_name")
                add("asserted_display_name")
                add("subject")
                add("priority")
                add("composer_photo_uri")
                add("location")
                add("fenmevan")
                add("sec_stir_shaken")
                // The two optional columns follow the value d_2.D() returns: below 502 neither is
                // added, at 502 only sec_icc_id, at 503 or above both.
                val databaseVersion = d_2.D()
                if (databaseVersion >= 502) {
                    add("sec_icc_id")
                }
                if (databaseVersion >= 503) {
                    add("sec_quantum_encryption")
                }
                add("sec_ai_answer_caller")
                add("sec_ai_answer_summary")
                add("phone_account_address")
                add("sec_memo")
            }.toTypedArray()
            // Both alternatives require new = 1, is_read != 1 and one of the same two types; the
            // second also requires the listed service_type and logtype values.
            val selection = "(new = 1 AND (type IN (3, 1250)) AND is_read != 1 AND service_type IS NULL) OR (service_type = 10250 AND (type IN (3, 1250)) AND logtype = 1850 AND new = 1 AND is_read != 1)"
            val callLogList = ArrayList<ContactEntry>()
            // Sorting by date DESC puts the newest calls first, so the 35-entry limit below
            // enriches the most recent ones; a null cursor leaves the list empty, and use closes
            // the cursor after reading.
            val query2 = cursorProvider.getResolver().query(callLogUri, columns, selection, null, "date DESC")
            query2?.use {
                while (it.moveToNext()) {
                    callLogList.add(CallLogDataSource.readCallLogEntry(it, callLogUri))
                }
            }
            Logger2.logDebug("CallLogsProviderDataSource", "getNewMissedCallLogs count ${callLogList.size}")
            val phoneToEntry = HashMap<String?, BaseCallLog>()
            val number = (callLogDataStore.getFileSystem() as CountryIsoProvider).getCountryIso()
            // Only the first 35 entries are enriched, yet all are returned: 50 rows give a 50-item
            // list whose last 15 keep only what readCallLogEntry read.
            val size = minOf(callLogList.size, 35)
            for (i in 0 until size) {
                val entry = callLogList[i]
                val key = entry.getDisplayName()
                // Entries with the same getDisplayName() value share one BaseCallLog, so three
                // calls from one key build one entry and call updateCallLogInfo once; a null key
                // is a valid HashMap key too.
                var cacheEntry = phoneToEntry[key]
                if (cacheEntry == null) {
                    cacheEntry = BaseCallLog(0L, null, 0, null, null, null, null, null, 0L, null, 0L, 0, null, -1, -1, 33554431)
                    cacheEntry.setNumber(key)
                    cacheEntry.setCachedNormalizedNumber(entry.getNote())
                    // When the user is unlocked updateCallLogInfo fills the cached details; when
                    // locked, only a formatted number is built from the key and the country ISO
                    // read above.
                    if (UserManagerHelper.isUserUnlocked()) {
                        commonModel.updateCallLogInfo(this.argument, cacheEntry)
                    } else {
                        cacheEntry.setCachedFormattedNumber(PhoneNumbers.formatNumber2(entry.getDisplayName(), number))
                    }
                    phoneToEntry[key] = cacheEntry
                }
                // These account fields are copied on every pass, so for a shared key the latest
                // entry's values are the ones applyPhoneAccountInfo sees.
                cacheEntry.setPhoneAccountComponentName(entry.getPhoneLabel())
                cacheEntry.setPhoneAccountId(entry.getAccountName())
                cacheEntry.setSecIccId(entry.getAccountType())
                commonModel.applyPhoneAccountInfo(cacheEntry)
                entry.setDataId(cacheEntry.getContactId())
                val callerDisplayName = cacheEntry.getCachedName()
                // A null or empty cached name leaves the value readCallLogEntry set.
                if (callerDisplayName != null && callerDisplayName.length != 0) {
                    entry.setPhoneNumber(cacheEntry.getCachedName())
                }
                entry.setDescription(cacheEntry.getCachedPhotoUri())
                entry.setFeatures(cacheEntry.getDisplayNameSource())
                entry.setSourceInfo(cacheEntry.getEcidCallData())
                entry.setLookupKey(cacheEntry.getCachedFormattedNumber())
                entry.setNote(cacheEntry.getCachedNormalizedNumber())
                entry.setNumberType(cacheEntry.getSimCardIdForIcon())
                val normalizedNumber = entry.getNormalizedNumber()
                if (normalizedNumber == null || normalizedNumber.length == 0) {
                    entry.setNormalizedNumber(number)
                }
                entry.setCallerNumber(cacheEntry.getSecPrimaryNameInitial())
            }
            DebugLog.logCount("getNewMissedCallLogs list size : ", callLogList.size, tag)
            callLogList
        }
        else -> {
            val dialpadToneSource = this.payload as DialpadToneModel
            val mAm = dialpadToneSource.getAudioManagerProvider()
            val audioManager = dialpadToneSource.getSettings()
            // The parameter reply is parsed with toFloat, so a reply that is not a number throws
            // NumberFormatException before any tone plays.
            val audioParams = (mAm.getAudioManagerLazy().getValue() as AudioManager).getParameters("g_volume_situation_key;type=0")
            val newVolume = audioParams.toFloat()
            // The new volume is pushed to the settings object and stored only when it differs from
            // the stored one and is not 1.0, so repeated calls with the same reply skip both
            // setters.
            if (dialpadToneSource.getToneVolume() != newVolume && newVolume != 1.0f) {
                audioManager.setVolume(newVolume)
                dialpadToneSource.setToneVolume(newVolume)
            }
            // Tone index 0..11 maps to tone type index + 1, so index 4 plays type 5; any other
            // index throws.
            val toneType = when (TypeResolver.toneTypeIndex(this.argument)) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                7 -> 8
                8 -> 9
                9 -> 10
                10 -> 11
                11 -> 12
                else -> throw androidx.room.c_2(9)
            }
            audioManager.playTone(toneType, dialpadToneSource.getToneVolume())
            1
        }
    }
}
