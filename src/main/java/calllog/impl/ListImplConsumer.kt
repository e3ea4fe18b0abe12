package calllog.impl

import app.calllog7.CallLogListImpl
import app.solrador.TipChecker

/**
 * Main-thread result step of the recents list (calllog7), wrapped in FunctionAdapter; [kind] names
 * the call site. Kind 2 takes the tip checker chain that ListTaskCallable(28) prepared on resume and
 * runs it over the newest call of the list, which shows or hides the header tips. A list that has
 * not loaded yet has no call to check; its load runs the chain (CallLogPostLoadCallback).
 */
class ListImplConsumer(@JvmField val listImpl: CallLogListImpl, @JvmField val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val newest = listImpl.callLogs.firstOrNull { it.callLogGroup.callLogs.isNotEmpty() } ?: return
        (value as TipChecker).dispatch(newest.callLogGroup.firstCallLog)
    }
}
