package app.support

import app.calldata.CallLogEntry

/**
 * Two-argument combiners handed to RxJava's zip; [kind] picks the combination and [target] is the
 * object that built it. Only kind 3 is constructed in this tree.
 * - 3: MissedCallPresenter's new-call load joins the new missed calls (first) and the new
 *   auto-answered calls (second) into one list, newest first (both queries already read
 *   "date DESC", so the order within each list is kept: no caller shows whether the two
 *   lists were joined by date or one after the other).
 */
class CombinerLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : (Any, Any) -> Any? {

    override fun invoke(first: Any, second: Any): Any? {
        return when (kind) {
            3 -> {
                val joined = ArrayList<CallLogEntry>()
                joined.addAll((first as List<*>).filterIsInstance<CallLogEntry>())
                joined.addAll((second as List<*>).filterIsInstance<CallLogEntry>())
                joined.sortByDescending { it.timestamp }
                joined
            }
            else -> throw IllegalStateException("CombinerLambda kind $kind combines nothing")
        }
    }
}
