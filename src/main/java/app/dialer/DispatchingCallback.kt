package app.dialer

import app.Logger2
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * One small stream callback chosen by [kind]: the error consumers of the contact detail, places,
 * dialpad and recents streams, the zip combiners and the fallback functions. Each caller passes
 * the kind of its own role:
 *  2 suggestion flow result, 4 recents missed/auto zip, 5 recents error, 9 answer memo lookup,
 *  10 BrivaRex country/sign-in zip, 11 menu badge fallback, 13 FenmeVan info error,
 *  14 GalsaLio timer, 15/16 dialpad callable, 17 place reviews error, 18 places location error,
 *  19 block list sync done, 22 dialpad speed dial error, 24-27 contact detail errors.
 */
class DispatchingCallback(val kind: Int) : Consumer<Any>, Function<Any, Any>, BiFunction<Any, Any, Any>, Action {

    /** Error consumers log the failure under the tag of the screen that subscribed. */
    override fun accept(t: Any) {
        report(t)
    }

    private fun report(t: Any?) {
        val error = t as? Throwable
        when (kind) {
            5 -> Logger2.warn("RecentsWidgetCallLogListImpl", "checkMissedCalls onError", error)
            13 -> Logger2.warn("FenmeVanInfoViewHolder", "loadSharedContent onError", error)
            14 -> Logger2.info("GalsaLioReceiver", "timer : $t")
            15 -> Logger2.warn("DialpadModel", "fromCallable onError", error)
            17 -> Logger2.warn("PlaceDetailPresenter", "loadReviews onError", error)
            18 -> Logger2.warn("PlacesCategoriesFragment", "searchPlacesLocation onError", error)
            19 -> Logger2.info("BlockNumberModel", "scheduled task done")
            22 -> Logger2.warn("DialpadMenuHelper", "speed dial lookup onError", error)
            24 -> Logger2.warn("ContactDetailHelper", "relation loading onError", error)
            25 -> Logger2.warn("CardLoadCallback", "loading onError", error)
            26 -> Logger2.warn("CardLoadCallback", "contact info onError", error)
            27 -> Logger2.warn("CardLoadCallback", "relation onError", error)
            else -> Logger2.warn("DispatchingCallback", "onError kind $kind", error)
        }
    }

    /** The completion side of the kinds handed to a consumer pair as their first callback. */
    override fun run() {
        report(null)
    }

    override fun apply(t: Any): Any {
        return when (kind) {
            // The suggestion list reaches the caller as a list, an absent one as an empty list.
            2 -> if (t is List<*>) t else ArrayList<Any?>()
            // The recordings come as path name to Uri; each becomes one (name, uri) pair.
            9 -> when (t) {
                is Map<*, *> -> t.entries.map { Pair(it.key, it.value) }
                is List<*> -> t
                else -> emptyList<Any>()
            }
            // A failed or late badge query counts as no badge.
            11 -> false
            // A failed dialpad query is logged and passed on as the failure itself.
            15 -> {
                Logger2.warn("DialpadModel", "fromCallable onError", t as? Throwable)
                throw (t as? Throwable ?: IllegalStateException("kind 15"))
            }
            16 -> t
            else -> throw IllegalStateException("DispatchingCallback kind $kind is no function")
        }
    }

    override fun apply(t1: Any, t2: Any): Any {
        return when (kind) {
            // Missed calls first, then auto calls, in one list.
            4 -> ArrayList<Any?>().apply {
                (t1 as? Collection<*>)?.let { addAll(it) }
                (t2 as? Collection<*>)?.let { addAll(it) }
            }
            // The country code and the sign-in result travel on together.
            10 -> Pair(t1, t2)
            else -> throw IllegalStateException("DispatchingCallback kind $kind is no combiner")
        }
    }
}
