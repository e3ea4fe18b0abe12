package app.calllog

import android.net.Uri
import android.util.Pair
import app.Logger2 as Logger
import app.action.ListActionData
import app.calllog.history2.CallHistoryPresenter
import historybase.CallHistoryView
import app.calllog7.CallLogItemActionsImpl
import app.tasks.DeleteLogsAction
import io.reactivex.rxjava3.core.Completable

// The kinds of ShortcutCreator that nothing here constructs (2: the older call-history presenter's log delete; 3: the call-log row action, built only by CallLogControllerLegacyMembers); out of the build.
internal class ShortcutCreatorLegacyKinds(@JvmField val index: Int, @JvmField val receiver: Any?, @JvmField val payload: Any?, @JvmField val flag: Boolean) {
    fun invoke(t: Any?): Any {
        when (index) {
            2 -> {
                val presenter = receiver as CallHistoryPresenter
                val orEmpty = payload as ArrayList<*>
                val count = t as Int?
                Logger.info("CallHistoryPresenter", "delete logs : $count")
                Logger.record("CallHistoryPresenter", "delete logs : $count")
                val disposables = presenter.compositeDisposable
                val repository = presenter.model.repository
                // The logs in orEmpty are deleted through the repository, and the result is added
                // to the presenter's composite.
                val deleteLogs: Completable = Completable.fromAction(DeleteLogsAction(repository, orEmpty, false, 1))
                disposables.c(deleteLogs.subscribeOn(a00.i.c()).subscribe())
                // The view is told the logs were deleted only when flag is set.
                if (flag) {
                    (presenter.view as CallHistoryView).onLogsDeleted()
                }
            }
            3 -> {
                val itemActionsImpl = receiver as CallLogItemActionsImpl
                val actionData = payload as ListActionData
                val listItem = t as Pair<String, Uri>
                actionData.uri = listItem.second
                actionData.uriKey = listItem.first
                itemActionsImpl.host.listView.handleAction(actionData, flag)
            }
        }
        return Unit
    }
}
