package callscreen

import app.intent.error.IntentException

// Kinds 5 and 27 of LogHandlerLambda are constructed by nothing in this tree (ruling 16); out of the build.
internal class LogHandlerLambdaLegacyKinds(private val kind: Int) {
    fun invoke(o: Any?): Any? =
        when (kind) {
            5 -> (o as u90.h_2).iterator()
            27 -> {
                val throwable = o as Throwable
                // An IntentException passes its intent on instead of the error. Every other
                // throwable goes to x50.c_2(1, throwable).
                if (throwable is IntentException) l50.h_2.e(throwable.intent) else x50.c_2(1, throwable)
            }
            else -> null
        }
}
