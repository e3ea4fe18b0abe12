/*
 * Runs one presenter task of model as an RxJava Action: handlerId 0 marks all new missed calls as
 * read, and any other value drains the shared deleteQueue and marks only those calls as read.
 */
package app.missedcall

import app.Logger2 as AppLog
import io.reactivex.rxjava3.functions.Action

/**
 * Runs one of two presenter tasks of [model], chosen by [handlerId].
 *
 * @param id integer passed on to the presenter
 */
class ServiceTask(
    private val model: MissedCallServiceImpl,
    private val id: Int,
    private val handlerId: Int,
) : Action {
    override fun run() {
        when(handlerId) {
            0 -> {
                model.presenter.markAllNewMissedCallsAsRead(id)
            }
            
            else -> {
                // The ids are copied before the clear, so the presenter gets a list that clearing
                // the queue cannot empty; subscriptions are cleared even when the queue was empty.
                synchronized(MissedCallServiceImpl.deleteQueue) {
                    val ids = ArrayList(MissedCallServiceImpl.deleteQueue.items)
                    AppLog.d("CLN-ServiceImpl", "onCancelProcess start $ids")
                    if (ids.isNotEmpty()) {
                        MissedCallServiceImpl.deleteQueue.items.clear()
                        model.presenter.markNewMissedCallsAsRead(ids, id)
                    }
                    MissedCallServiceImpl.subscriptions.clear()
                    AppLog.d("CLN-ServiceImpl", "onCancelProcess finished ${ids}")
                }
            }
        }
    }
}
