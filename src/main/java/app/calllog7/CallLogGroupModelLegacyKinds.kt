package app.calllog7

import app.calllog4.BaseCallLog
import app.contacts.list.TaskCallable
import io.reactivex.rxjava3.core.Single
import rxsource.DeferredSource

// CallLogGroupModel members nothing in this tree calls, whose types (CallLogMessage, the group-flow task) exist nowhere here: moved aside unchanged.
internal class CallLogGroupModelLegacyKinds {
     fun createGroupFlow(expandedViewIds: List<String>): Single<CallLogMessage> {
        val task = ExpandViewPresenterHelper(expandedViewIds, this)
        return DeferredSource(task, 2)
    }

    fun createDetailFlow(callLog: BaseCallLog): Single<CallLogMessage> {
        val task = TaskCallable(this, callLog, 2)
        return DeferredSource(task, 2)
    }
}
