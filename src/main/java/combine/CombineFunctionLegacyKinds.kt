package combine

import app.filter.ContactData2
import app.calllog.history2.CallHistoryPresenter as HistoryPresenter

// Kind 7 is constructed only by app.calllog.history2's presenter, the older call-history copy that
// leaves the start's reach; nothing in the running family constructs it.
internal class CombineFunctionLegacyKinds(val kind: Int, val target: Any) {
    fun invoke(first: Any, second: Any): Any {
        when (kind) {
            7 -> {
                val presenter = target as HistoryPresenter
                presenter.updateContactUri(first as ContactData2, false)
                presenter.isDetailLoaded = true
                return second
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
