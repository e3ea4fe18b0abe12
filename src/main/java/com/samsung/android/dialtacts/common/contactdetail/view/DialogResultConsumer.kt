/*
 * Acts on a dialog's result Bundle by the type fixed at construction: it restores or deletes the
 * profile, blocks numbers, deletes a contact from trash, or deletes the shown contact. Each branch
 * builds an RxJava Single or Completable from the presenter's models, subscribes a
 * CallbackObserver and adds it to the presenter's compositeDisposable, so pending work is disposed
 * along with the presenter. The presenter, its uiModel and its view supply all state. For a delete
 * without linked contacts, the selection comes from the private selectionModel extension and
 * RawContactSelection.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import action.BoundAction
import calllog3.FunctionAdapter
import android.os.Bundle
import callback.ViewResultCallback
import calllog3.FunctionAdapter as ConsumerBridge
import contacts.DeleteContactCallable
import contacts.DeleteContactFunction
import contacts.ProfileRunnable
import app.di2.ServiceContainer as ModelSet
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.internal.functions.Functions
import java.util.function.Consumer
import app.Logger2 as Logger
import mapper.UiModelMapper
import observer.CallbackObserver
import contactdetail.presenter.ContactDetailPresenter
import presenter.DeleteResultAction
import presenter.EmitterAction
import presenter.LogErrorConsumer
import presenter.PresenterAction
import presenter.PresenterErrorHandler
import presenter.ProfileResultAction
import calllog3.FunctionAdapter as ResultConsumer
import presenter.ViewAction
import app.dispatch.Schedulers as SchedulerProvider
import app.callmessage.SwitchCallable as StoreCallable
import app.trash.TrashTask
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** Handles the results of the contact detail dialogs. */
class DialogResultConsumer(@JvmField val fragment: ContactDetailFragment, @JvmField val type: Int) : Consumer<Bundle?> {
    override fun accept(o: Bundle?) {
        // A null bundle throws here, so every dialog using this consumer must deliver a Bundle.
        val bundle = o as Bundle
        when (type) {
            // Type 0 restores the profile when restoreConfirm is true and deletes it when the flag
            // is false or missing.
            0 -> if (bundle.getBoolean("restoreConfirm")) {
                val presenter = fragment.presenter as ContactDetailPresenter
                val onRestored = ProfileResultAction(presenter, 1)
                val uiModel = presenter.uiModel
                val detailView = presenter.view
                Logger.logDebug("ContactDetailPresenterDelegator", "restore profile")
                val profileStore = uiModel.modelSet.mediaStore.preferenceStore
                val restoreTask = StoreCallable(4, profileStore)
                val source = Single.fromCallable(restoreTask)
                val uiModelMapper = UiModelMapper(uiModel, 1)
                val mapper = FunctionAdapter(uiModelMapper, 22)
                // The restore runs on the io scheduler, and its mapped result is observed on the
                // main thread before it reaches the view callback.
                val single = source.map(mapper).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                val viewCallback = ViewResultCallback(detailView, 29, onRestored)
                val onSuccess = ResultConsumer(8, viewCallback)
                val onError = LogErrorConsumer(4)
                val observer = CallbackObserver(onSuccess, 1, onError)
                single.subscribe(observer)
                // Adding the observer after subscribing lets the presenter's disposable cancel the
                // running restore.
                presenter.compositeDisposable.add(observer)
            } else {
                val presenter = fragment.presenter as ContactDetailPresenter
                val onDeleted = ProfileResultAction(presenter, 0)
                val modelSet = presenter.modelSet
                val detailView = presenter.view
                Logger.logDebug("ContactDetailPresenterDelegator", "delete profile")
                val profileStore = modelSet.mediaStore.preferenceStore
                val deleteTask = ProfileRunnable(true, profileStore)
                // Deleting the profile yields no value, so only completion reaches the view
                // action, again on the main thread.
                val completable = Completable.fromRunnable(deleteTask).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                val onComplete = BoundAction(detailView, 27, onDeleted)
                val observer = CallbackObserver(onComplete)
                completable.subscribe(observer)
                presenter.compositeDisposable.add(observer)
            }
            1 -> {
                val phoneNumbers = bundle.getStringArrayList("block_dialog_phone_numbers")
                // Type 1 does nothing for a missing or empty number list, so no empty block
                // request reaches the presenter.
                if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
                    val presenter = fragment.presenter as ContactDetailPresenter
                    val blockAction = BoundAction(presenter, 26, phoneNumbers)
                    val completable = Completable.fromAction(blockAction)
                    val observed = completable.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                    val onComplete = PresenterAction(presenter, 5)
                    val errorHandler = PresenterErrorHandler(presenter, 2)
                    val onError = ConsumerBridge(26, errorHandler)
                    val observer = CallbackObserver(onError, 0, onComplete)
                    observed.subscribe(observer)
                    presenter.compositeDisposable.add(observer)
                }
            }
            // Type 2 acts only when trashConfirmDelete is true; any other result from the dialog
            // is ignored.
            2 -> if (bundle.getBoolean("trashConfirmDelete")) {
                val presenter = fragment.presenter as ContactDetailPresenter
                val contactId = presenter.contactId
                // trashResult must already be set on the presenter, or the !! throws.
                val trashResult = presenter.trashResult!!
                val uiModel = presenter.uiModel
                val detailView = presenter.view
                val trashModel = uiModel.modelSet.trashModel
                val deleteTask = TrashTask(trashModel, contactId, 1)
                val single = Single.fromCallable(deleteTask).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                val emitterAction = EmitterAction(trashResult, 0)
                val emitResult = ResultConsumer(4, emitterAction)
                val viewAction = ViewAction(detailView, 0)
                val updateView = ResultConsumer(5, viewAction)
                val errorHandler = Functions.ON_ERROR_MISSING
                val observer = CallbackObserver(updateView, 1, errorHandler)
                // Follows RxJava's own subscribe handling: a NullPointerException passes through,
                // fatal errors are rethrown, and any other throwable is wrapped in a
                // NullPointerException with it as the cause.
                try {
                    // doOnSuccess runs emitResult before updateView gets the value, so the trash
                    // result is emitted before the view is updated.
                    single.doOnSuccess(emitResult).subscribe(observer)
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    Exceptions.throwIfFatal(e)
                    val failure: Throwable = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
                presenter.compositeDisposable.add(observer)
            }
            else -> {
                val detailPresenter = fragment.presenter
                val accessibilityString = bundle.getString("deleteTypeAccessibilityString")
                val deleteLinkedContactToo = bundle.getBoolean("deleteLinkedContactToo")
                val presenter = detailPresenter as ContactDetailPresenter
                // When the presenter has a raw contact id the contact is deleted by contact id;
                // otherwise it is deleted by lookup URI, with or without a selection.
                val deleteByContactId = presenter.hasRawContactId
                val errorHandler = Functions.ON_ERROR_MISSING
                val disposables = presenter.compositeDisposable
                val detailView = presenter.view
                val uiModel = presenter.uiModel
                if (deleteByContactId) {
                    val contactId = presenter.contactId
                    val silentDelete = presenter.isProfile
                    val contactsModel = uiModel.modelSet.contactsModel
                    val deleteTask = DeleteContactCallable(contactId, contactsModel, 0)
                    val source = Single.fromCallable(deleteTask)
                    val deleteFunction = DeleteContactFunction(silentDelete, contactsModel, 0)
                    val mapper = FunctionAdapter(deleteFunction, 12)
                    // flatMap passes the callable's result to the delete function, and the Single
                    // that function returns supplies the value DeleteResultAction receives.
                    val single = source.flatMap { value -> mapper.apply(value) as Single<Any> }
                    val resultAction = DeleteResultAction(uiModel, accessibilityString, detailView, 1)
                    val onSuccess = ResultConsumer(6, resultAction)
                    val observer = CallbackObserver(onSuccess, 1, errorHandler)
                    single.subscribe(observer)
                    disposables.add(observer)
                } else {
                    // A missing contactData gives a null lookup URI, which is passed on to
                    // deleteContact as it is.
                    val lookupUri = presenter.contactData?.lookupUri
                    val silentDelete = presenter.isProfile
                    val modelSet = uiModel.modelSet
                    // Linked contacts are deleted too unless a selection is passed
                    val single = if (deleteLinkedContactToo) modelSet.contactsModel.deleteContact(lookupUri, null, silentDelete) else modelSet.contactsModel.deleteContact(lookupUri, modelSet.selectionModel.getSelection(), silentDelete)
                    val resultAction = DeleteResultAction(uiModel, accessibilityString, detailView, 0)
                    val onSuccess = ResultConsumer(7, resultAction)
                    val observer = CallbackObserver(onSuccess, 1, errorHandler)
                    single.subscribe(observer)
                    disposables.add(observer)
                }
            }
        }
    }

    /**
     * The model set's selection of what a delete without linked contacts removes: the
     * detail's own raw contacts, `_id IN (...)` of the raw contact ids its contactData holds, numbers only.
     * Only the raw contact of the account the detail shows, the first one as contactData
     * orders them (isSimContact/getSimSlot read that one too); all of them only when the first has no id.
     */
    private val ModelSet.selectionModel: RawContactSelection
        get() {
            // A missing contactData or raw contact list yields an empty list, which leads to the
            // "0" selection.
            val rawContacts = (fragment.presenter as ContactDetailPresenter).contactData?.rawContacts.orEmpty()
            val shownRawContactId = rawContacts.firstOrNull()?.rawContactId
            // E.g. raw contacts with ids 7 and 9 select just 7; if the first has no id and the
            // second is 9, the fallback selects 9.
            if (shownRawContactId != null) return RawContactSelection(listOf(shownRawContactId))
            return RawContactSelection(rawContacts.mapNotNull { it.rawContactId })
        }

    /**
     * Builds the selection from the ids in the order given; e.g. [7, 9] gives "_id IN (7,9)".
     */
    private class RawContactSelection(private val rawContactIds: List<Long>) {
        /** With no raw contact id known the selection matches no row, so nothing is deleted. */
        fun getSelection(): String =
            if (rawContactIds.isEmpty()) "0" else "_id IN (" + rawContactIds.joinToString(",") + ")"
    }
}
