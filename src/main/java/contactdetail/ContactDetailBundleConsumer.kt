package contactdetail

import app.dispatch.Schedulers as SchedulerProvider
import calllog3.FunctionAdapter
import android.os.Bundle
import action.BoundAction
import app.callmessage.SwitchCallable as StoreCallable
import app.trash.TrashTask
import callback.ViewResultCallback
import mapper.UiModelMapper
import observer.CallbackObserver
import presenter.EmitterAction
import presenter.LogErrorConsumer
import presenter.PresenterAction
import presenter.PresenterErrorHandler
import presenter.ProfileResultAction
import presenter.ViewAction
import java.util.function.Consumer
import app.Logger2
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

/**
 * Implementation of Consumer<Bundle>.
 * Handles fragment results of the contact detail screen where the data arrives as a Bundle.
 *
 * @param action Which callback action to perform (see when branches below)
 */
class ContactDetailBundleConsumer(val fragment: ContactDetailFragment, val action: Int) : Consumer<Bundle?> {

    /**
     * Dispatches on the action index given at construction. 0 blocks numbers, 1 restores or
     * deletes the profile, 2 refreshes the profile card preview, 3 deletes from trash, and any
     * other value requests a trusted contact.
     */
    override fun accept(result: Bundle?) {
        // The dialogs always deliver a Bundle; a null result throws here.
        val data = result as Bundle
        when (action) {
            0 -> {

                val phoneNumbers = data.getStringArrayList("block_dialog_phone_numbers")
                // Nothing is started when the key is missing or the list is empty.
                if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
                    val presenter = fragment.presenter
                    val disposables = presenter.compositeDisposable
                    // BoundAction 26 blocks each number through the presenter's block model.
                    val blockAction = BoundAction(presenter, 26, phoneNumbers)
                    // The block work is scheduled on SchedulerProvider.io(), and its result is
                    // handled on SchedulerProvider.mainThread().
                    val completable: Completable = Completable.fromAction(blockAction)
                    val scheduled = completable.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                    // On completion the contact reloads; a failure is logged (the start path's
                    // twin builds the same observer around this presenter).
                    val onComplete = PresenterAction(presenter, 5)
                    val errorHandler = PresenterErrorHandler(presenter, 2)
                    val onError = FunctionAdapter(26, errorHandler)
                    val observer = CallbackObserver(onError, 0, onComplete)
                    scheduled.subscribe(observer)
                    // This is registered with the presenter's disposables only after the
                    // subscription above has been made.
                    disposables.add(observer)
                }
            }
            1 -> {
                // A missing "restoreConfirm" key reads as false, so a Bundle without it takes the
                // delete branch below.
                val restoreContacts = data.getBoolean("restoreConfirm")
                if (restoreContacts) {
                    val presenter = fragment.presenter
                    val disposables = presenter.compositeDisposable
                    val uiModel = presenter.uiModel
                    val view = presenter.view
                    val action = ProfileResultAction(presenter, 1)
                    Logger2.debug("ContactDetailPresenterDelegator", "restore profile")
                    // The restore runs on the profile store (the same classes the start path's
                    // twin uses for this presenter).
                    val profileStore = presenter.modelSet.mediaStore.preferenceStore
                    val restoreCallable = StoreCallable(4, profileStore)
                    val source = Single.fromCallable(restoreCallable)
                    val uiModelMapper = UiModelMapper(uiModel, 1)
                    val mapper = FunctionAdapter(uiModelMapper, 22)
                    // The profile is restored on SchedulerProvider.io(), then mapped through
                    // UiModelMapper(uiModel, 1), and the result is handled on
                    // SchedulerProvider.mainThread().
                    val task: Single<*> = source.map(mapper)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                    val resultCallback = ViewResultCallback(view, 29, action)
                    val onSuccess = FunctionAdapter(8, resultCallback)
                    val onError = LogErrorConsumer(4)
                    val observer = CallbackObserver(onSuccess, 1, onError)
                    task.subscribe(observer)
                    disposables.add(observer)
                } else {
                    val presenter = fragment.presenter
                    val disposables = presenter.compositeDisposable
                    val models = presenter.models
                    val view = presenter.view
                    val action = ProfileResultAction(presenter, 0)
                    Logger2.debug("ContactDetailPresenterDelegator", "delete profile")
                    // The profile model as the places service supplier's kind 3 builds it (ContactsComponents.getProfileModel).
                    val profileModel = decorator.Decorator.decorate(app.places.factory.ServiceSupplier(3)) as app.profile6.ProfileModel
                    // The secondary constructor maps to action 1, so this runs the profile delete
                    // with deleteMedicalInfo set to true.
                    val deleteTask = ContactDetailRunnable(true, profileModel)
                    val completable = Completable.fromAction(deleteTask)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                    // BoundAction 27 runs the follow-up once the delete completes.
                    val onComplete = BoundAction(view, 27, action)
                    val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, onComplete)
                    completable.subscribe(observer)
                    disposables.add(observer)
                }
            }
            2 -> {

                val previewController = fragment.profileCardController
                // Without a profile card controller this branch does nothing.
                if (previewController != null) {
                    val previewView = previewController.getProfileCardPreview()
                    val self = previewController
                    // The update is posted to the preview view's message queue rather than run
                    // inline.
                    previewView.post(DelayedUpdateTask(self, 0))
                }
            }
            3 -> {

                // A missing "trashConfirmDelete" key reads as false, and then nothing happens.
                if (data.getBoolean("trashConfirmDelete")) {
                    val presenter = fragment.presenter
                    val disposables = presenter.compositeDisposable
                    val decorator = presenter.modelSet
                    val view = presenter.view
                    val contactId = presenter.contactId
                    // This throws if the presenter has no trash subject once the delete has been
                    // confirmed.
                    val trashItem = presenter.trashResult!!
                    val trashModel = decorator.trashModel
                    val trashCallable = TrashTask(trashModel, contactId, 1)
                    val task: Single<*> = Single.fromCallable(trashCallable)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                    // The result is emitted to the trash subject, then the view is updated.
                    val trashCallback = EmitterAction(trashItem, 0)
                    val onTrashed = FunctionAdapter(4, trashCallback)
                    val resultCallback = ViewAction(view, 0)
                    val onResult = FunctionAdapter(5, resultCallback)
                    val observer = CallbackObserver(onResult, 1, Functions.ON_ERROR_MISSING)
                    // onTrashed runs on success before the observer (as the start path's twin
                    // does). A NullPointerException from subscribing is rethrown unchanged. Fatal
                    // errors pass through throwIfFatal; any other Throwable is rethrown wrapped
                    // as the cause of a new NullPointerException.
                    try {
                        task.doOnSuccess(onTrashed).subscribe(observer)
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        Exceptions.throwIfFatal(e)
                        val npe: Throwable = NullPointerException("subscribeActual failed")
                        npe.initCause(e)
                        throw npe
                    }
                    // This is reached only when the subscription above did not throw.
                    disposables.add(observer)
                }
            }
            else -> {

                // Action 4 comes from the check list dialog opened in
                // CommunicationCardClickListener. A missing "selected_data_id" reads as 0L.
                fragment.presenter.requestTrustedContact(data.getLong("selected_data_id"))
            }
        }
    }
}
