/*
 * Answers search queries by turning call log entries and AI call recording answers into suggestion
 * rows. getSearchResult builds a per-query AppBarHolder of models, runs a blocking call log search
 * and then a search through the holder's SearchContext, hands both lists to buildSuggestions, and
 * disposes the models in a finally block. buildSuggestions keys the answers by messageId and calls
 * appendSuggestions twice: first over the searched call logs, attaching any answer whose key
 * equals a row's date, then over the call logs of the answers left unmatched. appendSuggestions
 * works out each row's title, text, icons, group header and JSON extras, and adds the row to the
 * shared builder until the row cap is reached. onCreate must run first, because rows read the app
 * context that it hands to Logger2.
 */
package com.samsung.android.dialer.finder

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Parcel
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Base64
import app.calllog7.CallLogErrorLogger
import io.reactivex.rxjava3.core.Single
import app.calllog7.CallLogQueryCallable
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.model.data.PlaceCallHolder
import com.samsung.android.dialtacts.model.data.LruCacheMap
import com.samsung.android.lib.galaxyfinder.search.api.SamsungSearchProvider
import appbar.AppBarHolder
import app.sync.PhotoModel
import app.settings.SettingModel as SettingModelFactory
import app.settings.SuspendMarker
import app.telephony.TelephonyModel
import app.phone.AppServices
import org.json.JSONException
import org.json.JSONObject
import collections.MapUtils
import collectionutil.CollectionUtils
import app.calls.PhoneUtils
import app.calllog7.CallLogGroupModel as CallDateFormatter
import app.Logger2
import app.calllog7.CallLogGroupModel as CallLogsModel
import calllog4.CallbackDispatcher
import app.common.SearchContext
import app.common.SharedLazy
import app.dateutil.DateUtil
import app.common.util.DataUsageUtils
import app.variation.CarrierIds
import factory.CallLogHelperFactory
import app.phone.AppServices as PhoneCommonModelSet
import app.ai.recording.AiCallRecordingSearchAnswer
import app.calllog4.BaseCallLog
import app.media.CompositeHandler
import suggestion.SearchSuggestion
import result.SearchResultBuilder
import result.SearchResult
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.TimeZone

/**
 * Besides search, the provider answers the call for an in-app search intent and builds launch
 * intents; its insert, update and delete change nothing.
 */
class FindoSuggestionsProvider : SamsungSearchProvider() {
    /**
     * Set in onCreate from the provider's context; the !! uses in appendSuggestions throw if a
     * search runs while it is still null.
     */
    @JvmField
    var context: Context? = null

    /**
     * Adds one suggestion per call log, in list order, to searchResultBuilder. An entry of map
     * whose key equals the row's date turns the row into a recording match and is removed from
     * map, so the caller can tell afterwards which answers found no row.
     */
    fun appendSuggestions(
        list: List<BaseCallLog>,
        map: LinkedHashMap<Long, AiCallRecordingSearchAnswer>,
        searchResultBuilder: SearchResultBuilder,
        cancellationSignal: CancellationSignal?,
        holder: AppBarHolder,
    ) {
        val searchContext = holder.searchContext as SearchContext
        val telephonyModel = holder.telephonyModel as TelephonyModel

        // The voicemail number is looked up lazily on the first row, once per call of this method,
        // and reused for every later row.
        var voiceMailNumber: String? = null
        for (baseCallLog in list) {
            // Checked before each row, so a cancel stops the loop with an
            // OperationCanceledException between rows, never in the middle of one.
            cancellationSignal?.throwIfCanceled()
            // Stop adding rows once the result holds more than 31 entries
            if (searchResultBuilder.getCursor().count > 31) break
            val date = baseCallLog.date
            val timeZone: TimeZone = DateUtil.timeZone
            // The date is formatted with the app context that onCreate gave Logger2.
            val formatDateTime: String = DateUtils.formatDateTime(
                Logger2.getAppContext().applicationContext,
                date,
                16
            )
            var name = baseCallLog.cachedName
            var text = baseCallLog.cachedFormattedNumber
            val cachedLookupUri = baseCallLog.cachedLookupUri
            val callType = baseCallLog.callType
            val logType = baseCallLog.logType
            val carrierId = CarrierIds.getCarrierId()
            // A feature handler is created for every row and picks the call type icon resource;
            // its id is appended to the android.resource URI of the dialer package to form the
            // row's icon.
            val concat = Uri.parse(
                "android.resource://com.samsung.android.dialer/" +
                    CallLogHelperFactory.createFeatureHandler(carrierId, context!!, PhoneCommonModelSet(), false)
                        .getCallTypeIconRes(baseCallLog)
            )
            val tag = baseCallLog.tag
            val callLogId = baseCallLog.callLogId
            val intent = PhoneUtils.buildCallHistoryIntentFromData(baseCallLog)
            // KEY_FINDER_SCROLL_ID carries the call log id on the intent the row opens.
            intent.putExtra("KEY_FINDER_SCROLL_ID", baseCallLog.callLogId)
            // The group header starts as the call log label; a matching recording answer below
            // replaces it.
            var findoResultItemHelper = context?.resources?.getString(R.string.dialtacts_logs)

            var summaryTitle = baseCallLog.callSummaryTitle
            var bitmap: Uri? = null
            // Fallback naming runs only for rows with no cached name and no lookup URI. An
            // emergency number gets the emergency label, and a tagged number shows its tag with
            // the tag icon. Any other number moves into the title while the text slot shows the
            // unsaved label; for example, an untagged unsaved number ends with name = the number
            // and text = the unsaved string.
            if (TextUtils.isEmpty(name) && cachedLookupUri == null) {
                if (telephonyModel.isEmergencyNumber(text)) {
                    name = context!!.getString(R.string.emergency_number)
                } else if (!TextUtils.isEmpty(tag)) {
                    // The icon is kept on the per-query holder, so it is drawn once per
                    // getSearchResult call and reused by both appendSuggestions passes.
                    bitmap = holder.tagIconUri
                    if (bitmap == null) {
                        // The tag icon is rendered once and reused for the rest of the query
                        val drawable: Drawable? =
                            Logger2.getAppContext().getDrawable(R.drawable.phone_expand_ic_add_tag)
                        drawable?.setTint(Logger2.getAppContext().getColor(R.color.call_log_detail_memo_icon_color))
                        bitmap = (holder.photoDataSource as PhotoModel).generateBitmap(drawable)
                        holder.tagIconUri = bitmap
                    }
                    name = tag
                } else {
                    val unsaved = context!!.getString(R.string.unsaved)
                    name = text
                    text = unsaved
                }
            }
            if (voiceMailNumber == null) {
                voiceMailNumber = telephonyModel.getVoiceMailNumber2(telephonyModel.getSlotSubscriptionId())
            }
            // The checks below run after the fallback naming and override it. The voicemail match
            // restores the number as text, and the sentinel values -1, -2 and -3 set the unknown,
            // private and payphone labels with empty text. Because the voicemail check runs first,
            // a sentinel value wins when both match.
            if (TextUtils.equals(baseCallLog.cachedFormattedNumber, voiceMailNumber)) {
                name = context!!.getString(R.string.voicemail)
                text = baseCallLog.cachedFormattedNumber
            }
            if ("-1" == baseCallLog.cachedFormattedNumber) {
                name = context!!.getString(R.string.unknown)
                text = ""
            }
            if ("-2" == baseCallLog.cachedFormattedNumber) {
                name = context!!.getString(R.string.private_num)
                text = ""
            }
            if ("-3" == baseCallLog.cachedFormattedNumber) {
                name = context!!.getString(R.string.payphone)
                text = ""
            }

            var resultMessage = ""
            var matchType = ""
            var matchScore = ""
            val categoryKey: String
            // Answers are keyed by messageId, so a row matches when its date equals an answer's
            // messageId. A score of exactly 10000.0f files the row under call_recording as a
            // keyword match. Any other score goes to related_results, marked keywordetc at exactly
            // 100.0f and semantic otherwise.
            if (map.containsKey(baseCallLog.date)) {
                val aiCallRecordingSearchAnswer = map[baseCallLog.date]

                if (aiCallRecordingSearchAnswer?.similarScore == 10000.0f) {
                    findoResultItemHelper =
                        context?.resources?.getString(R.string.extra_call_recording)
                    // This branch is taken only with a non-null answer, so the score text is its
                    // float, such as 10000.0.
                    matchScore = aiCallRecordingSearchAnswer?.similarScore.toString()
                    categoryKey = "call_recording"
                    matchType = "keyword"
                } else {
                    findoResultItemHelper =
                        context?.resources?.getString(R.string.ai_call_recording_sematic_header)
                    matchType = if (aiCallRecordingSearchAnswer?.similarScore == 100.0f) {
                        "keywordetc"
                    } else {
                        "semantic"
                    }
                    matchScore = aiCallRecordingSearchAnswer?.similarScore?.toString() ?: "null"
                    categoryKey = "related_results"
                }
                // The answer's message and summary title replace the call log's summary title, and
                // missing values become empty strings.
                resultMessage = aiCallRecordingSearchAnswer?.resultMessage ?: ""
                summaryTitle = aiCallRecordingSearchAnswer?.summaryTitle ?: ""
                // Removing the entry keeps a later row with the same date from matching again. It
                // also leaves only unmatched answers for the second pass in buildSuggestions.
                map.remove(baseCallLog.date)
            } else {
                categoryKey = "recent"
            }
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:name : " + name)
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:number : $text")
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:icon1/icon2 : $concat")
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:callType : $callType")
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:logType : $logType")
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:tag : $tag")
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:tagIcon : $bitmap")
            Logger2.debug(
                "FindoSuggestionsProvider",
                "getSuggestions:groupName : $findoResultItemHelper"
            )
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:summaryTitle : $summaryTitle")
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:categoryKey : $categoryKey")
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:matchType : $matchType")
            Logger2.debug("FindoSuggestionsProvider", "getSuggestions:matchScore : $matchScore")

            val id = callLogId.toString()
            val helper = CompositeHandler()
            // The intent is written to a Parcel, its raw bytes are taken with marshall, and the
            // bytes are Base64-encoded so the intent can travel in the suggestion as a string.
            // Whoever opens the row must decode and unmarshall it the same way. marshall returns
            // its own byte array, which is why the parcel can be recycled right after.
            val intentParcel = Parcel.obtain()
            intent.writeToParcel(intentParcel, 0)
            intentParcel.setDataPosition(0)
            val marshall = intentParcel.marshall()
            intentParcel.recycle()
            val encodedIntent = Base64.encodeToString(marshall, 0)
            // The encoded text passes through the CompositeHandler's delegate before it reaches
            // the suggestion.
            helper.delegate = encodedIntent

            // The values go in this order: row id from the call log id, call type icon, title
            // (empty if still null), text, tag icon, formatted date, encoded intent and group
            // header.
            val suggestion = SearchSuggestion(
                id,
                concat,
                name ?: "",
                text,
                bitmap,
                formatDateTime,
                helper.delegate,
                findoResultItemHelper
            )

            // All five extras are strings. A row without an answer sends category_key recent,
            // empty record_text, matchType and matchScore, and the call log's own summary title.
            val bundle = Bundle()
            bundle.putString("record_text", resultMessage)
            bundle.putString("category_key", categoryKey)
            bundle.putString("summary_title", summaryTitle)
            bundle.putString("matchType", matchType)
            bundle.putString("matchScore", matchScore)
            val json = JSONObject()
            // A JSONException is rethrown as IllegalArgumentException, which ends the whole search
            // with no result.
            try {
                for (key in bundle.keySet()) {
                    json.put(key, JSONObject.wrap(bundle.getString(key)))
                }
            } catch (e: JSONException) {
                throw IllegalArgumentException("fail to convert bundle to json: $e")
            }
            suggestion.extras = json

            searchResultBuilder.suggestions.add(suggestion)
        }
    }

    /**
     * Returns the builder after two appendSuggestions passes that share the same builder and the
     * same answer map.
     */
    fun buildSuggestions(
        list: List<BaseCallLog>,
        query: String,
        list1: List<AiCallRecordingSearchAnswer>,
        cancellationSignal: CancellationSignal?,
        holder: AppBarHolder,
    ): SearchResultBuilder {
        cancellationSignal?.throwIfCanceled()

        val resultBuilder = SearchResultBuilder(query)
        // The initial capacity comes from the answer count and is raised to 16 when smaller.
        val capacity = MapUtils.mapCapacity(
            CollectionUtils.collectionSizeOrDefault(
                list1,
                10
            )
        )
        val map2 = LinkedHashMap<Long, AiCallRecordingSearchAnswer>(if (capacity < 16) 16 else capacity)
        // A later answer with the same messageId replaces an earlier one, so at most one answer
        // per id can reach a row.
        for (answer in list1) {
            map2[answer.messageId] = answer
        }
        val map3 = MapUtils.toLinkedHashMap(map2)

        // The first pass covers the searched call logs, and each of them takes its matching answer
        // out of map3.
        appendSuggestions(
            list,
            map3,
            resultBuilder,
            cancellationSignal,
            holder
        )

        cancellationSignal?.throwIfCanceled()

        // Answers not matched by a call log entry above are added with their own call log
        val arrayList = ArrayList<BaseCallLog>(map3.size)

        // Only answers that matched no searched row are still in map3; their own call logs are
        // gathered in map iteration order.
        for (entry in map3.entries) {
            arrayList.add(entry.value.callLog)
        }

        // In the second pass, these rows pick up their answers when the call log's date equals the
        // messageId key. The row cap counts rows from both passes.
        appendSuggestions(
            arrayList,
            map3,
            resultBuilder,
            cancellationSignal,
            holder
        )

        cancellationSignal?.throwIfCanceled()

        return resultBuilder
    }

    /**
     * For getInAppSearchIntent, returns a SEARCH intent aimed at BelveRoActivity under the key
     * inAppSearchIntent; without a context the intent carries no class. Other methods go to the
     * base class.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method == "getInAppSearchIntent") {
            val inAppIntent = Intent("android.intent.action.SEARCH")
            val localContext = context
            if (localContext != null) {
                inAppIntent.setClassName(localContext, BelveRoActivity::class.java.name)
            }
            val bundle = Bundle()
            bundle.putParcelable("inAppSearchIntent", inAppIntent)
            return bundle
        }
        return super.call(method, arg, extras)
    }

    /**
     * No rows are deleted, because the provider stores nothing; update likewise returns 0 and
     * insert returns null.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    // Runs the call log search, then the AI recording search, then builds the suggestions,
    // one stage after the other.
    override fun getSearchResult(
        query: String,
        count: Int,
        cancellationSignal: CancellationSignal?,
    ): SearchResult {
        Logger2.debug("FindoSuggestionsProvider", "getSearchResult $query $count  $cancellationSignal")
        cancellationSignal?.throwIfCanceled()
        val currentTimeMillis = System.currentTimeMillis()
        // Each query gets a fresh holder of models, and the finally block below disposes them even
        // when the search throws or is cancelled.
        val holder = AppBarHolder()
        holder.callLogsModel = CallDateFormatter.getCallLogsModel()
        holder.searchContext = SharedLazy.lazyValue.value as SearchContext
        holder.photoDataSource = AppServices.getPhotoDataSource()
        holder.settingModel = SettingModelFactory.getInstance()
        holder.telephonyModel = DataUsageUtils.getTelephonyModel()
        val placeCallHolder = PlaceCallHolder()
        // The per-query photo model gets a synchronized LruCacheMap as its bitmap cache through
        // the PlaceCallHolder.
        placeCallHolder.cache = Collections.synchronizedMap(LruCacheMap(1))
        val photoDataSource = holder.photoDataSource as PhotoModel
        photoDataSource.cacheHolder = placeCallHolder
        val resultBuilder: SearchResultBuilder
        try {
            cancellationSignal?.throwIfCanceled()
            val callLogStart = System.currentTimeMillis()
            val callLogsModel = holder.callLogsModel as CallLogsModel
            // This signal is separate from the caller's, so a cancel by the caller is seen only at
            // the checks between stages, not inside the running query.
            val searchSignal = CancellationSignal()
            // The suggestion search: at most `count` call logs matching the query (grouped rows
            // come out as one log), as the search list reads them.
            val searchCallable = CallLogQueryCallable(callLogsModel, query, searchSignal, count)
            val singleTask = Single.fromCallable(searchCallable)
            // A failed search is logged under the suggestion prefix and then rethrown by blockingGet.
            val callLogsFunction = CallLogErrorLogger(callLogsModel, 1)
            val dispatcher = CallbackDispatcher(1, callLogsFunction)
            val taskChain = singleTask.doOnError(dispatcher)
            // Plain RxJava: the collected items are mapped to the call log rows.
            val list = taskChain.map { rows -> (rows as List<*>).filterIsInstance<BaseCallLog>() }.blockingGet()
            val callLogElapsed = System.currentTimeMillis() - callLogStart
            cancellationSignal?.throwIfCanceled()

            val aiRecordingStart = System.currentTimeMillis()
            // The AI recording search runs on the same thread after the call log search finishes.
            val list1 = (holder.searchContext as SearchContext).search(query)
            val aiRecordingElapsed = System.currentTimeMillis() - aiRecordingStart
            cancellationSignal?.throwIfCanceled()

            val buildStart = System.currentTimeMillis()
            resultBuilder = buildSuggestions(list!!, query, list1, cancellationSignal, holder)
            val buildElapsed = System.currentTimeMillis() - buildStart
            cancellationSignal?.throwIfCanceled()

            // Stage times are logged in milliseconds, together with both list sizes.
            Logger2.info(
                "FindoSuggestionsProvider",
                "getSearchResult stage elapsed: callLog=" + callLogElapsed + ", aiRecording=" + aiRecordingElapsed +
                    ", build=" + buildElapsed + ", callLogCount=" + list.size + ", aiCount=" + list1.size
            )
        } finally {
            disposeModels(holder)
        }
        Logger2.info(
            "FindoSuggestionsProvider",
            "getSearchResult total elapsed=" + (System.currentTimeMillis() - currentTimeMillis) + "ms"
        )
        // The builder is returned as the SearchResult. If any stage throws, the exception reaches
        // the caller after the models are disposed.
        return resultBuilder
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    /**
     * Returns null when there is no context or when the package has no launch intent.
     */
    override fun makeAppLaunchIntent(): Intent? {
        Logger2.debug("FindoSuggestionsProvider", "makeAppLaunchIntent")
        val packageName = context?.packageName
        if (packageName == null) return null
        return context?.packageManager?.getLaunchIntentForPackage(packageName)
    }

    override fun makeInAppSearchIntent(): Intent {
        Logger2.debug("FindoSuggestionsProvider", "makeInAppSearchIntent")
        val intent = Intent("android.intent.action.SEARCH")
        val localContext = context
        // Without a context the SEARCH intent is returned with no target class.
        if (localContext == null) return intent
        intent.setClass(localContext, BelveRoActivity::class.java)
        return intent
    }

    /**
     * Caches the provider context and hands the application context to Logger2, which
     * appendSuggestions later uses to format dates and load the tag drawable.
     */
    override fun onCreate(): Boolean {
        context = getContext()
        context?.applicationContext?.let { Logger2.appContext = it }
        return true
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        return 0
    }

    companion object {
        const val defaultFlags: Int = 0

        init {
            UriMatcher(-1).addURI(
                "com.android.providers.contacts.sfinder.FindoSuggestionsProvider",
                "search_suggest_regex_query",
                0
            )
        }

        /**
         * Disposes the four models in order, and a failing cast or dispose skips the rest.
         * getSearchResult calls it from its finally block.
         */
        @JvmStatic
        fun disposeModels(holder: AppBarHolder) {
            (holder.photoDataSource as PhotoModel).dispose()
            (holder.settingModel as SuspendMarker).dispose()
            (holder.telephonyModel as TelephonyModel).dispose()
            (holder.callLogsModel as CallLogsModel).dispose()
        }
    }
}

/** The zone read beside each row's date: DateUtil's only zone, UTC (the value is not used further). */
private val DateUtil.timeZone: TimeZone get() = utcTimeZone

/** A row with no cached number is no emergency number. */
private fun TelephonyModel.isEmergencyNumber(phoneNumber: String?): Boolean =
    phoneNumber != null && isEmergencyNumber(phoneNumber)

/** The shared call-log model (CallLogGroupModel.getInstance(), AppServices' call-log model). */
private fun CallLogsModel.Companion.getCallLogsModel(): CallLogsModel = getInstance()

/*
 * The per-query holder's setting and telephony models: the app's shared ones (AppServices), as
 * CallLogViewHolder and DialpadSearchSwipeCallback read them; their dispose() only logs, so the
 * provider's disposeModels leaves them usable.
 */
private fun SettingModelFactory.Companion.getInstance(): Any = AppServices.shared.getSettingModel()
private fun DataUsageUtils.getTelephonyModel(): Any = AppServices.shared.getTelephonyModel()

/*
 * The bitmap cache of the per-query photo model: PhotoModel keeps it in its PlaceCallHolder's
 * placesInfo (a Bitmap -> (Uri, name) map) and reaches the holder through its cache field.
 */
private var PlaceCallHolder.cache: Any?
    get() = placesInfo
    set(value) {
        placesInfo = value
    }
private var PhotoModel.cacheHolder: PlaceCallHolder?
    get() = cache
    set(value) {
        cache = value
    }
