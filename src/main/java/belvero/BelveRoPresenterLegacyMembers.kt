package belvero

import calllog.SearchEvent
import calllogmodel.CallLogUpdateTask
import app.action.ListActionData
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.lifecycle.b1_2
import app.dispatch.Schedulers as SchedulerProvider

// BelveRoPresenter's statements and member that nothing reads or calls, moved here unchanged: the
// query-changed flag is written to a search request that exists nowhere and that nothing reads; the RCS listener that
// end() cleared is set by nothing; sendSearchEvent is called by nothing and its search event model exists nowhere.
// setFavoriteState (a DialerListPresenter member nothing calls) kept its signature; its body is here, with the pin task's
// import (calllogmodel.CallLogUpdateTask exists nowhere). This file stays out of the build.
internal class BelveRoPresenterLegacyMembers(val presenter: BelveRoPresenter) {
    // From setQueryString, after a new query was accepted (before searchCoordinator.setRecording).
    fun setQueryStringFlag() = with(presenter) {
            queryState.searchRequest.isQueryChanged = true
    }

    // From end(), after the event listener's disposables were cleared.
    fun endRcsListener() = with(presenter) {
        val listener = fenvoTiaEventListener
        listener.dataSource.getRcsModel().rcsListener = null
    }

    fun sendSearchEvent(event: SearchEvent) {
        belveRoModel.searchEventModel.send(event)
    }

    // setFavoriteState's body: the override is called by nothing.
    fun setFavoriteState(actionData: ListActionData) = with(presenter) {
        val actionInfo = actionData.actionInfo
        val isPinned = actionData.isPinned
        val schedulers = schedulerProvider
        val phoneModels = dataSource
        if (isPinned) {
            val callLogsModel = phoneModels.getCallLogModel()
            val unpinTask = CallLogUpdateTask(callLogsModel.dataSource, actionInfo.callLogId, 1)
            val single = Single.fromCallable(unpinTask)
            single.subscribeOn(SchedulerProvider.computation()).subscribe()
        }
        val callLogsModel = phoneModels.getCallLogModel()
        val updateTask = CallLogUpdateTask(callLogsModel.dataSource, actionInfo.callLogId, 0)
        val single = Single.fromCallable(updateTask)
        single.subscribeOn(SchedulerProvider.computation()).subscribe()
    }

    // getExpandViewPresenter's body (the override is called by nothing): the holder it builds is a b1_2,
    // not the ContactActionListener the member declares.
    fun getExpandViewPresenter(): b1_2 = with(presenter) {
        var presenter = expandViewPresenterCache
        if (presenter == null) {
            val browser = expandViewHelper
            val contactModel = belveRoModel.contactModel
            val schedulers = schedulerProvider
            val listView = mBelveRoListView
            presenter = b1_2()
            presenter.a = browser
            presenter.b = contactModel
            presenter.c = schedulers
            presenter.d = listView
            presenter.o_3 = CompositeDisposable()
            expandViewPresenterCache = presenter
        }
        presenter
    }

    // From the delete-selected branch, after the call-log delete was subscribed: the "related rows by
    // dataId" step - no call-log row carries a dataId and no model has deleteRelated, so its target exists under no name.
    fun deleteRelatedRows(phoneModels: Any, callLogIdsToDelete: List<Any>) = with(presenter) {
                val relatedModel = phoneModels.getCallLogModel()
                val relatedIds = callLogIdsToDelete.map { it.dataId }
                val relatedDelete = relatedModel.deleteRelated(relatedIds).subscribeOn(SchedulerProvider.computation())
                val relatedOnComplete = StaticAction(12)
                val relatedOnError = ConsumerWrapper(3, PresenterConsumer(this, 3))
                val relatedObserver = CallbackCompletableObserver(relatedOnError, relatedOnComplete)
                relatedDelete.subscribe(relatedObserver)
                disposables.add(relatedObserver)
    }
}
