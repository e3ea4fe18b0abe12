/*
 * Runs a search over call recordings and returns the hits as answers, wrapped in an Observable.
 * The first constructor builds mode 0, the only mode that call() runs. searchRecordings works in
 * one pass: it queries the recording provider, keeps the best-scoring row for each call time, and
 * turns the rows into answers. It then fills in name, number, recording path and call log from the
 * call log repository, and splits off answers with the sentinel score. The shared fields
 * signalOrNames and timerOrTypes hold different types in each mode, so only mode-0 code casts them
 * to a cancellation signal and a LongRef.
 */
package app.common

import app.ai.recording.AiCallRecordingSearchAnswer
import app.ai.recording.AiCallRecordingSearchFeedback
import android.os.Bundle
import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.text.TextUtils
import android.util.Patterns
import app.calllog6.CallHistoryModel
import app.calllog4.BaseCallLog
import app.calllog4.HistoryItem
import app.calllog4.BaseEmail as HistoryItemExtra
import app.calllog4.CallType2 as HistoryItemType
import calllog4.CallLogsCommonModel as CallLogCacheImpl
import app.factory3.CommonUtils
import ui.compare.SwitchComparator as FunctionComparator
import app.text.DebugLog
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import java.io.Serializable
import java.util.PriorityQueue
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import logging.LogFormatter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty
import app.valdavo.SortComparator as SearchResultComparator
import app.valdavo.SearchResultData
import app.valdavo.ShipMasker
import app.valdavo.SmartSuggestionsSource
import app.widget.flow.MultiFunctionAdapter as CallLogSelector
import app.calllog.SwitchComparator as AnswerComparator
import app.Logger2
import app.PhoneNumbers

/**
 * Each instance runs once on whatever thread calls call(). Its fields are fixed at construction,
 * so all state is set before the work starts.
 */
class SearchTask : Callable<Any> {
    /**
     * Holds 0 or 1, chosen by the constructor used; call() accepts only 0.
     */
    val mode: Int
    val keyword: String
    val owner: Any
    val extended: Boolean
    /**
     * In mode 0 this is the CancellationSignal that is passed to the provider query and checked
     * twice afterwards; in mode 1 it is a HashMap.
     */
    val signalOrNames: Any
    /**
     * In mode 0 this is a LongRef that searchRecordings writes the enrichment start time into, so
     * the caller can read it; in mode 1 it is a HashMap.
     */
    val timerOrTypes: Serializable

    constructor(
        keyword: String,
        owner: SearchContext,
        extended: Boolean,
        signalOrNames: CancellationSignal,
        timerOrTypes: Ref.LongRef
    ) {
        this.mode = 0
        this.keyword = keyword
        this.owner = owner
        this.extended = extended
        this.signalOrNames = signalOrNames
        this.timerOrTypes = timerOrTypes
    }

    /**
     * An instance built here gets mode 1, so call() on it throws IllegalStateException.
     */
    constructor(
        owner: CallHistoryModel,
        keyword: String,
        extended: Boolean,
        signalOrNames: HashMap<*, *>,
        timerOrTypes: HashMap<*, *>
    ) {
        this.mode = 1
        this.owner = owner
        this.keyword = keyword
        this.extended = extended
        this.signalOrNames = signalOrNames
        this.timerOrTypes = timerOrTypes
    }

    /**
     * Runs in order: provider query, cancellation check, answer mapping, call log lookup, sentinel
     * split. A cancelled signal ends the run with OperationCanceledException after the query, or
     * with InterruptedException before the call log lookup.
     */
    private fun searchRecordings(): Any {
        val source = this.owner as SearchContext
        val countryIso = source.countryIso
        val cancellationSignal = this.signalOrNames as CancellationSignal
        val longRef = this.timerOrTypes as Ref.LongRef
        val query = this.keyword
        Logger2.info("AiCallRecordingSearchModel", "SEARCH ENGINE QUERY : `" + ShipMasker.maskIfShip(query) + "` STARTED")
        val smartSuggestionsSource = source.answerDataSource
        var answers: List<AiCallRecordingSearchAnswer> = emptyList()
        Logger2.debug(
            "AiCallRecordingSearchAnswerDataSource",
            "search keyword length : " + ShipMasker.maskIfShip(query)
        )
        val answerList = ArrayList<AiCallRecordingSearchAnswer>()
        // Semantic search only for longer keywords or keywords with several words
        val z = query.length >= 5 || query.contains(" ")
        // Example: "bank" (4 chars, no space) asks only for keyword search, while "bank loan" also
        // turns on semantic search and query processing.
        val bundle = Bundle()
        bundle.putString("android:query-arg-sql-selection", query)
        bundle.putInt("android:query-arg-limit", 2000)
        bundle.putBoolean("keyword_search_enable", true)
        bundle.putBoolean("semantic_search_enable", z)
        bundle.putBoolean("query_process_enable", z)
        // Any exception from the query or from reading the cursor becomes an empty list. This
        // includes a cancellation raised inside the query, which is then caught again by the
        // isCanceled check below. The finally block logs the end either way.
        val searchWithSearchEngine: List<SearchResultData> = try {
            Logger2.info("AiCallRecordingSearchAnswerDataSource", "searchWithSearchEngine START " + ShipMasker.maskIfShip(query))
            val contentResolver = smartSuggestionsSource.contentResolver.value
            // Without extended, transcript_text is not requested, so every result's contents stays
            // "".
            val projection = if (extended) {
                arrayOf("call_creation_time", "summary_title", "similarity", "transcript_text", "_id")
            } else {
                arrayOf("call_creation_time", "summary_title", "similarity", "_id")
            }
            val cursor = contentResolver.query(SmartSuggestionsSource.CALL_RECORDING_URI, projection, bundle, cancellationSignal)
            if (cursor == null) {
                Logger2.debug("AiCallRecordingSearchAnswerDataSource", "SSS query result is null")
                emptyList()
            } else {
                // use closes the cursor even if reading throws. Example: rows at creationTime 100
                // scored "0.4" and "0.9" reduce to the "0.9" row. A score that is null or not a
                // number ranks as negative infinity, so it is kept only if no row for that time
                // has a numeric score.
                cursor.use {
                    Logger2.debug("AiCallRecordingSearchAnswerDataSource", "SSS query result :" + it.count)
                    val items = ArrayList<SearchResultData>(it.count)
                    // Read once per query and copied into every feedback object.
                    val matchedFallback = it.extras.getBoolean("matched-fallback-query", false)
                    val idIndex = it.getColumnIndex("_id")
                    while (it.moveToNext()) {
                        val searchResultData = SearchResultData()
                        // Defaults are set first so a column missing from the cursor leaves an
                        // empty value rather than a stale one.
                        searchResultData.creationTime = 0L
                        searchResultData.name = ""
                        searchResultData.similarScore = ""
                        searchResultData.summaryTitle = ""
                        searchResultData.contents = ""
                        searchResultData.searchFeedback = null
                        if (it.getColumnIndex("call_creation_time") != -1) {
                            searchResultData.creationTime = it.getLong(it.getColumnIndexOrThrow("call_creation_time"))
                        }
                        if (it.getColumnIndex("summary_title") != -1) {
                            searchResultData.summaryTitle = it.getString(it.getColumnIndexOrThrow("summary_title")) ?: ""
                        }
                        if (it.getColumnIndex("similarity") != -1) {
                            // getString can return null here, and the mapping below treats a null
                            // score as 0.
                            searchResultData.similarScore = it.getString(it.getColumnIndexOrThrow("similarity"))
                        }
                        if (it.getColumnIndex("transcript_text") != -1) {
                            searchResultData.contents = it.getString(it.getColumnIndexOrThrow("transcript_text"))
                        }
                        // Feedback is attached only when _id exists and is non-empty. Each
                        // feedback gets its own Bundle copied from the query arguments, along with
                        // the row position and total count.
                        val id = if (idIndex >= 0) it.getString(idIndex) else null
                        if (!id.isNullOrEmpty()) {
                            searchResultData.searchFeedback = AiCallRecordingSearchFeedback(
                                id, query, it.position, it.count, Bundle(bundle), matchedFallback
                            )
                        }
                        items.add(searchResultData)
                    }
                    // Keep the most similar hit of every call
                    items.groupBy { item -> item.creationTime }
                        .map { (_, group) -> group.maxBy { item -> item.similarScore?.toFloatOrNull() ?: Float.NEGATIVE_INFINITY } }
                }
            }
        } catch (e: Exception) {
            Logger2.error("AiCallRecordingSearchAnswerDataSource", "Failed to query scs provider : $e")
            emptyList()
        } finally {
            LogFormatter.logConcat("searchWithSearchEngine END ", ShipMasker.maskIfShip(query), "AiCallRecordingSearchAnswerDataSource")
        }
        // This is checked after the provider call, so a cancelled search returns nothing even if
        // rows came back.
        if (cancellationSignal.isCanceled) {
            throw OperationCanceledException()
        }
        // The per-item dump of contents and scores is logged only when isShipLazy is false.
        if (!ShipMasker.isShipLazy.value) {
            Logger2.info("AiCallRecordingSearchAnswerDataSource", "--------------------------------------------------")
            DebugLog.logInt("search engine returned items : ", searchWithSearchEngine.size, "AiCallRecordingSearchAnswerDataSource")
            for (searchResultData in searchWithSearchEngine) {
                Logger2.info("AiCallRecordingSearchAnswerDataSource", "id : 1")
                Logger2.info("AiCallRecordingSearchAnswerDataSource", "contents : " + searchResultData.contents)
                LogFormatter.logLong("creationTime : ", "AiCallRecordingSearchAnswerDataSource", searchResultData.creationTime)
                Logger2.info("AiCallRecordingSearchAnswerDataSource", "name : " + searchResultData.name)
                Logger2.info("AiCallRecordingSearchAnswerDataSource", "similar : " + searchResultData.similarScore)
                Logger2.info("AiCallRecordingSearchAnswerDataSource", "\n")
            }
        }
        if (searchWithSearchEngine.isNotEmpty()) {
            Thread.sleep(0L)
            // Because the grouping left one item per creation time, every answer here is marked
            // head of snippet.
            val linkedHashSet = LinkedHashSet<Long>()
            val arrayList = searchWithSearchEngine.map { searchResultData2 ->
                val aiCallRecordingSearchAnswer = AiCallRecordingSearchAnswer()
                aiCallRecordingSearchAnswer.resultMessage = searchResultData2.contents
                aiCallRecordingSearchAnswer.displayName = searchResultData2.name
                if (!linkedHashSet.contains(searchResultData2.creationTime)) {
                    aiCallRecordingSearchAnswer.isHeadOfSnippet = true
                    linkedHashSet.add(searchResultData2.creationTime)
                }
                aiCallRecordingSearchAnswer.callCreationTime = searchResultData2.creationTime
                // A missing similarity counts as 0. One that is not a number throws
                // NumberFormatException here. This is outside the try above, so the exception
                // reaches the caller of call().
                aiCallRecordingSearchAnswer.similarScore = searchResultData2.similarScore?.toFloat() ?: 0f
                aiCallRecordingSearchAnswer.summaryTitle = searchResultData2.summaryTitle ?: ""
                aiCallRecordingSearchAnswer.searchFeedback = searchResultData2.searchFeedback
                aiCallRecordingSearchAnswer
            }
            // sortedWith returns a new sorted list; answers then points to answerList.
            answerList.addAll(arrayList.sortedWith(SearchResultComparator(0)))
            answers = answerList
        } else {
            // answers stays empty, so the lookup below is skipped and both result lists come out
            // empty.
            Logger2.error(
                "AiCallRecordingSearchAnswerDataSource",
                "search engine returned NOTHING with keyword sz : " + query.length + " so LLM search not be executed"
            )
        }
        val exactMatches = ArrayList<AiCallRecordingSearchAnswer>()
        val otherMatches = ArrayList<AiCallRecordingSearchAnswer>()
        // Elapsed time logged at the end is measured from here. It covers the call log lookup and
        // the split, not the provider query.
        longRef.element = System.currentTimeMillis()
        if (answers.isNotEmpty()) {
            val dates = answers.map { it.callCreationTime }
            // The selection is built from "date in (", the comma-joined creation times and ")";
            // for times 1000 and 2000 the joined part is "1000,2000".
            val concatThree = CommonUtils.concatThree("date in (", dates.joinToString(","), ")")
            // A cancellation here surfaces as InterruptedException, not
            // OperationCanceledException.
            if (cancellationSignal.isCanceled) {
                throw InterruptedException()
            }
            // Answers are matched to call logs by exact equality between the log's date and the
            // recording's creation time.
            val queryCallLogs = source.callLogRepository.getCallLogs(concatThree, null, null)
            // A null result skips enrichment, so answers keep the name from the provider and their
            // default number, path and log.
            queryCallLogs?.use { callLogs ->
                val callLogList = callLogs.map { it as BaseCallLog }
                // Fall back from the display name to the cached name and then to the formatted number
                val names = callLogList.associateBy({ it.date }, { log ->
                    log.displayName ?: log.cachedName ?: run {
                        var number = log.number
                        // The number is reformatted only when a country ISO is known and the
                        // number passes isGlobalPhoneNumber. Otherwise the raw number is used, and
                        // it may be null.
                        if (countryIso.value != null && number != null && number.length != 0 &&
                            !TextUtils.isEmpty(number) && android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(number)
                        ) {
                            number = PhoneNumbers.formatNumber2(number, countryIso.value)
                        }
                        number
                    }
                })
                // associateBy keeps the last log for each date, so if two logs share a date, the
                // later one in the list supplies every value.
                val numbers = callLogList.associateBy({ it.date }, { it.number ?: "" })
                // Uses the path of the first secRecord entry, or "" when there is no recording
                // list or it is empty.
                val recordingPaths = callLogList.associateBy({ it.date }, { it.secRecord?.getOrNull(0)?.path ?: "" })
                val logsByDate = callLogList.associateBy { it.date }
                for (aiCallRecordingSearchAnswer3 in answers) {
                    // Falls back to the answer's own name when no log matches its time.
                    aiCallRecordingSearchAnswer3.displayName = names.getOrDefault(aiCallRecordingSearchAnswer3.callCreationTime, aiCallRecordingSearchAnswer3.displayName)
                    aiCallRecordingSearchAnswer3.number = numbers.getOrDefault(aiCallRecordingSearchAnswer3.callCreationTime, "")
                    aiCallRecordingSearchAnswer3.recordPath = recordingPaths.getOrDefault(aiCallRecordingSearchAnswer3.callCreationTime, "")
                    // An answer with no matching log gets a new empty BaseCallLog, with an empty
                    // number and path.
                    aiCallRecordingSearchAnswer3.callLog = logsByDate.getOrDefault(aiCallRecordingSearchAnswer3.callCreationTime, BaseCallLog())
                }
            }
        }
        // Answers with the sentinel similarity 10000 are kept apart from the rest
        val sentinelList = ArrayList<AiCallRecordingSearchAnswer>()
        val restList = ArrayList<AiCallRecordingSearchAnswer>()
        for (answer in answers) {
            // This is an exact float comparison. Example: scores 10000.0 and 0.8 put the first
            // answer in exactMatches and the second in otherMatches.
            if (answer.similarScore == 10000.0f) {
                sentinelList.add(answer)
            } else {
                restList.add(answer)
            }
        }
        exactMatches.addAll(sentinelList)
        otherMatches.addAll(restList)
        val masked = ShipMasker.maskIfShip(query)
        val size = answers.size
        val elapsed = System.currentTimeMillis() - longRef.element
        Logger2.info(
            "AiCallRecordingSearchModel",
            CommonUtils.builderOf(size, "SEARCH ENGINE QUERY : `", masked, "` END ret : ", " elapsed ")
                .append(elapsed).append(" ms").toString()
        )
        // Observable.fromArray receives each List as a single vararg item, so the stream emits two
        // lists: exact matches first, then the rest. The rest are sorted twice; sortedWith is
        // stable, so comparator 28 decides the order and ties keep the order from comparator 27.
        return Observable.concat(
            Observable.fromArray(exactMatches.sortedWith(AnswerComparator(26))),
            Observable.fromArray(otherMatches.sortedWith(AnswerComparator(27)).sortedWith(AnswerComparator(28)))
        )
    }

    /**
     * Only mode 0 returns a result. Mode 1 throws, and so does any other value, though the two
     * constructors set only 0 or 1.
     */
    override fun call(): Any {
        return when (mode) {
            0 -> searchRecordings()
            // Mode 1 (the message-log search built only by app.calllog6.CallHistoryModel
            // .getCallLogMessages, which nothing calls) is in SearchTaskUnconstructedKinds.
            else -> throw IllegalStateException("SearchTask mode " + mode)
        }
    }
}

/**
 * The log's display name, read first by the recording search's name fallback: the name the network
 * asserted for the call (asserted_display_name), which the log carries beside its cached contact name.
 */
private val BaseCallLog.displayName: String?
    get() = assertedDisplayName
