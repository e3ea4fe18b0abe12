package session

import app.factory.CacheKey as SessionHolder

/**
 * A one-argument step of a session flow, picked by kind. Kind 21 keeps the session a connect step
 * opened in slot 0 of the holder array it was given, so the flow's disconnect step can release it
 * later; the session passes on unchanged.
 */
class SessionLambda(
    val kind: Int,
    val target: Any?
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            21 -> {
                @Suppress("UNCHECKED_CAST")
                val holders = target as Array<SessionHolder?>
                holders[0] = value as SessionHolder
            }
        }
        return value
    }
}
