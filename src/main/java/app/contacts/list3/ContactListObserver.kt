/*
 * Applies the outcome of a contact list load to the presenter reached through the forwarding
 * delegate's target. The constructor's kind decides how accept reads its value: kind 0 reads it as
 * the loaded list of call log cursors, and any other kind reads it as a possibly null error. A
 * successful load refreshes the data manager, selection, list model and scroll index. It then
 * starts the next data load and schedules a delayed follow-up task. An error is reported to the
 * view and the contacts are loaded again.
 */
package app.contacts.list3

import app.Logger2
import app.contacts.list2.ContactListPresenter
import app.contacts.list2.ContactListTask
import app.contactlist2.ContactListDataLoader
import app.contactlist2.ContactListDataManager
import app.dialer.controller.ForwardingDelegate
import app.dispatch.Schedulers
import com.samsung.android.dialtacts.model.data.CallLogCursor
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Consumer

class ContactListObserver(private val presenter: ForwardingDelegate, private val kind: Int) : Consumer<Any> {

    override fun accept(any: Any) {
        var present: ContactListPresenter
        when (kind) {
            0 -> {
                var map = any as List<CallLogCursor?>

                Logger2.info("ContactListPresenter", "onLoadFinished : 5433 $map")
                presenter.target.let {
                    present = it as ContactListPresenter
                    var loader: ContactListDataLoader = present.dataLoader
                    // Both loader flags stay cleared while the results are applied; needsDataLoad
                    // is set back to true just before loadData below, so that call runs with it
                    // set.
                    loader.needsFakeQuery = false
                    loader.needsDataLoad = false

                    var mgr: ContactListDataManager = present.dataManager
                    var irServer = present.indexScrollPresenter

                    Logger2.debug("ContactListPresenter.ContactListDataManageHelper", "onContactListLoadFinished : ${mgr.listType} size${map.size}")
                    if (!mgr.isSearchMode) {
                        var dataType = mgr.featureSet.dataType
                        when (dataType) {
                            // Only data types 2, 41 and 42 hand the cursors to the data manager
                            // and set the scroll index; search mode and every other type skip both
                            // steps.
                            2, 41, 42 -> {
                                mgr.onCursorsLoaded(map)
                                if (!map.isEmpty()) {
                                    // The index data comes from the last cursor only, and only if
                                    // it is non-null and still open; with three cursors, the one
                                    // at position 2 is used.
                                    var call: CallLogCursor? = map.get(map.size - 1)
                                    if (call != null) {
                                        var xx = call.cursor
                                        if (!xx.isClosed) {
                                            Logger2.info("ContactListPresenter.ContactListDataManageHelper", "onContactListLoadFinished setSeslIndexer")
                                            irServer.setIndexData(xx.extras, call, false)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The selection is replaced by the whole loaded list, null entries included,
                    // while the list model rebuilt below drops every index for which
                    // loadedContactAt returns null.
                    var selected = mgr.selectedItems
                    selected.clear()
                    selected.addAll(map)
                    // The list model's rows (long click, selection, select all) are the loaded rows.
                    present.mListModel.items.clear()
                    (0 until mgr.getTotalCount()).mapNotNullTo(present.mListModel.items) { present.loadedContactAt(it) }

                    Logger2.debug("ContactListPresenter", "onDataLoadComplete")
                    var helper = present.contactListStateHolder
                    var accountTitle = present.accountTitle
                    Logger2.debug("ContactListPresenter.ContactListDataLoader", "onDataLoadComplete")
                    loader.needsDataLoad = true

                    loader.loadData(helper)
                    present.checkTipsAndSuggestion()

                    // The follow-up task with kind 2 runs on the main thread about 300 ms later;
                    // its disposable is kept in ioTasks with the presenter's other tasks.
                    present.ioTasks.add(
                            Completable.complete().delay(300L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.mainThread())
                                    .doOnComplete(ContactListTask(present, 2)).subscribe()
                    )
                }
            }
            else -> {
                presenter.target.let {
                    var th = any as Throwable?
                    present = it as ContactListPresenter
                    // A null error only logs; a real one is printed, shown to the view as a failed
                    // load and followed by a fresh contacts load.
                    if(th != null) {
                        th.printStackTrace()
                        present.contactListView.onLoadFailed()
                        present.loadContactsData()
                    }
                    Logger2.debug("ContactListPresenter", "onLoaderReset ")
                }
            }
        }
    }
}
