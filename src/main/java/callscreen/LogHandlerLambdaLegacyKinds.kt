package callscreen

import app.intent.error.IntentException
import io.reactivex.rxjava3.core.Maybe

// Kinds 5 and 27 of LogHandlerLambda are constructed by nothing in this tree; out of the build.
internal class LogHandlerLambdaLegacyKinds(private val kind: Int) {
    fun invoke(o: Any?): Any? =
        when (kind) {
            5 -> (o as u90.h_2).iterator()
            27 -> {
                val throwable = o as Throwable
                // An IntentException passes its intent on instead of the error. Every other
                // throwable stays an error (l50.h_2 is Maybe, as the built support2 files read it).
                if (throwable is IntentException) Maybe.just(throwable.intent) else Maybe.error<Any>(throwable)
            }
            else -> null
        }
}
