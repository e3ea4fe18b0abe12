package liststeps

import contactlist.SuggestionQueryState
import io.reactivex.rxjava3.core.Emitter
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer

/**
 * The steps of a generated list stream (Observable.generate): kind 25 is the generator, which asks
 * the query state for its next item and keeps the same state; kind 26 disposes of the state.
 * Only the favorite photo suggestion query (BackgroundTask kind 12) builds them.
 */
class ListStep(val kind: Int) : BiFunction<Any, Emitter<Any>, Any>, Consumer<Any> {

    override fun apply(state: Any, emitter: Emitter<Any>): Any {
        when (kind) {
            25 -> (state as SuggestionQueryState).next(emitter)
            else -> throw IllegalStateException("ListStep $kind is no generator")
        }
        return state
    }

    override fun accept(state: Any) {
        when (kind) {
            26 -> (state as SuggestionQueryState).close()
            else -> throw IllegalStateException("ListStep $kind disposes nothing")
        }
    }
}
