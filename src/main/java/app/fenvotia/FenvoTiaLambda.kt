package app.fenvotia

import app.calllog4.CallLogViewItem
import app.Logger2
import app.bravelor.BraveLorChecker
import app.calllog4.BaseCallLog
import calllog3.CallLogListPresenter
import kotlin.jvm.internal.Lambda

/**
 * kind selects the branch: 0 for the search data loader, 1 for the call log list, anything else
 * for a picker selection. receiver, query and target are cast to different types per kind.
 */
class FenvoTiaLambda(private val receiver: Any, private val item: CallLogViewItem, private val query:
        Any, private val target: Any, private val position: Int, private val kind: Int) : Lambda<Any?>(arity = 1), Function1<Any?, Any?> {

    // Kind 0 (the older search data loader) and kind 2 (the picker form and its constructor) are built by nothing that
    // runs here; they stand in FenvoTiaLambdaLegacyKinds.kt, out of the build.

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            1 -> {
                val updatedItem = p0 as CallLogViewItem
                val presenter = receiver as CallLogListPresenter
                item.isPinned = true
                presenter.updateCallLogItem(item,
                    updatedItem,
                        position
                )
                val original = query as BaseCallLog
                val updated = target as BaseCallLog
                if(!original.isContentEqual(updated)) {
                    presenter.pendingUpdates.add(updated)
                }
                // A contact id of zero triggers a smart call tip check.
                if(updated.contactId == 0L) {
                    (presenter.deferredValue.value as BraveLorChecker).checkRallaTorTips()
                }
            }
        }
        return Unit
    }
}
