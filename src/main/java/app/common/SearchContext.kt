package app.common

import android.os.CancellationSignal
import app.ai.recording.AiCallRecordingSearchAnswer
import app.calllog3.CallLogDataSource
import app.contacts.list2.DispatchRunnable
import app.contacts.sync.ManagedSource
import app.dispatch2.DispatchLambda
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.pde.data.PdeDataSource
import app.valdavo.SmartSuggestionsSource
import io.reactivex.rxjava3.core.Observable
import kotlin.jvm.internal.Ref

/**
 * The AI call recording search ("AiCallRecordingSearchModel"): asks the smart suggestions search
 * engine (answerDataSource) for call recordings that match a keyword and joins the answers to the
 * call log (callLogRepository) through SearchTask. One instance is shared through SharedLazy.
 */
class SearchContext(
    @JvmField val answerDataSource: SmartSuggestionsSource,
    @JvmField val callLogRepository: CallLogDataSource,
    @JvmField val pdeDataSource: PdeDataSource,
    countryIsoProvider: CountryIsoProvider
) : ManagedSource {

    /**
     * Read on first use, so building the model does not touch telephony.
     */
    val countryIso: Lazy<String?> = lazy { countryIsoProvider.getCountryIso() }

    /**
     * Runs the search when subscribed. Disposing cancels the engine query; a failed search ends
     * as an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    fun query(keyword: String, extended: Boolean): Observable<Any> {
        val cancellationSignal = CancellationSignal()
        val startTime = Ref.LongRef()
        startTime.element = System.currentTimeMillis()
        val onError = DispatchLambda(3, keyword, startTime)
        return Observable.defer<Any> {
            SearchTask(keyword, this, extended, cancellationSignal, startTime).call() as Observable<Any>
        }
            .doOnDispose(DispatchRunnable(1, keyword, cancellationSignal))
            .onErrorReturn { error -> onError.invoke(error) as Any }
    }

    /**
     * Blocking form of query for callers that already run off the main thread: all answers, the
     * exact matches first.
     */
    @Suppress("UNCHECKED_CAST")
    fun search(query: String): List<AiCallRecordingSearchAnswer> {
        val answers = ArrayList<AiCallRecordingSearchAnswer>()
        for (part in query(query, false).blockingIterable()) {
            answers.addAll(part as List<AiCallRecordingSearchAnswer>)
        }
        return answers
    }

    override fun dispose() {
    }
}
