package contactdetail

import app.dispatch.Schedulers as SchedulerProvider
import calllog3.FunctionAdapter
import app.calllog.ModelCallable
import app.actions.InteractorFunction
import android.os.Bundle
import java.util.function.Consumer
import trash.TrashCallable
import app.contacts.list2.IndexedAction
import app.Logger2
import app.contacts.ui.ErrorCallback
import contactdetail2.ContactDetailAction
import contactdetail2.ContactDetailConsumer
import contactdetail2.ContactDetailResultCallback
import contactdetail2.ContactDetailTask
import contactdetail2.TrashDeleteCallback
import contactdetail2.TrashResultCallback
import contactdetail2.ViewResultCallback
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Implementation of Consumer<Bundle>.
 * Handles fragment results of the contact detail screen where the data arrives as a Bundle.
 *
 * @param action Which callback action to perform (see when branches below)
 */
class ContactDetailBundleConsumer(val fragment: ContactDetailFragment, val action: Int) : Consumer<Bundle> {

    /**
     * Dispatches on the action index given at construction. 0 blocks numbers, 1 restores or
     * deletes the profile, 2 refreshes the profile card preview, 3 deletes from trash, and any
     * other value requests a trusted contact.
     */
    override fun accept(data: Bundle) {
        when (action) {
            0 -> {

                val phoneNumbers = data.getStringArrayList("block_dialog_phone_numbers")
                // Nothing is started when the key is missing or the list is empty.
                if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
                    val presenter = fragment.getPresenter2()
                    val disposables = presenter.disposables
                    val blockAction = IndexedAction(16, presenter, phoneNumbers)
                    // The block work is scheduled on SchedulerProvider.io(), and its result is
                    // handled on SchedulerProvider.mainThread().
                    val completable: Completable = Completable.fromAction(blockAction)
                    val scheduled = completable.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                    val onComplete = ContactDetailTask(presenter, 0)
                    val errorHandler = ContactDetailResultCallback(presenter, 4)
                    val onError = ContactDetailConsumer(2, errorHandler)
                    val observer = CallbackCompletableObserver(onError, onComplete)
                    scheduled.h(observer)
                    // This is registered with the presenter's disposables only after the
                    // subscription above has been made.
                    disposables.c(observer)
                }
            }
            1 -> {
                // A missing "restoreConfirm" key reads as false, so a Bundle without it takes the
                // delete branch below.
                val restoreContacts = data.getBoolean("restoreConfirm")
                if (restoreContacts) {
                    val presenter = fragment.getPresenter2()
                    val disposables = presenter.disposables
                    val deps = presenter.interactor
                    val view = presenter.view
                    val action = ContactDetailAction(presenter, 1)
                    Logger2.debug("ContactDetailPresenterDelegator", "restore profile")
                    val profileModel = deps.modelProvider.profileRepository.model
                    val restoreCallable = ModelCallable(18, profileModel)
                    val source = Single.fromCallable(restoreCallable)
                    val interactorFunction = InteractorFunction(deps, 2)
                    val mapper = FunctionAdapter(21, interactorFunction)
                    // The profile model is read on SchedulerProvider.io(), then mapped through
                    // InteractorFunction(deps, 2), and the result is handled on
                    // SchedulerProvider.mainThread().
                    val task: Single<*> = b60.j_2(source, mapper, 0)
                        .n(SchedulerProvider.io())
                        .h(SchedulerProvider.mainThread())
                    val resultCallback = ViewResultCallback(0, view, action)
                    val onSuccess = ContactDetailConsumer(26, resultCallback)
                    val errorCallback = ErrorCallback(17)
                    val onError = ContactDetailConsumer(27, errorCallback)
                    val observer = ConsumerSingleObserver(onSuccess, onError)
                    task.subscribe(observer)
                    disposables.c(observer)
                } else {
                    val presenter = fragment.getPresenter2()
                    val disposables = presenter.disposables
                    val models = presenter.modelProvider
                    val view = presenter.view
                    val action = ContactDetailAction(presenter, 0)
                    Logger2.debug("ContactDetailPresenterDelegator", "delete profile")
                    val profileModel = models.profileRepository.model
                    // The secondary constructor maps to action 1, so this runs the profile delete
                    // with deleteMedicalInfo set to true.
                    val deleteTask = ContactDetailRunnable(true, profileModel)
                    val completable = Completable.fromAction(deleteTask)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                    val onComplete = IndexedAction(18, view, action)
                    val observer = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, onComplete)
                    completable.subscribe(observer)
                    disposables.c(observer)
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
                    val presenter = fragment.getPresenter2()
                    val disposables = presenter.disposables
                    val decorator = presenter.interactor
                    val view = presenter.view
                    val contactId = presenter.contactId
                    // This throws if the presenter has no trash subject once the delete has been
                    // confirmed.
                    val trashItem = presenter.trashSubject!!
                    val trashModel = decorator.modelProvider.trashModel
                    val trashCallable = TrashCallable(trashModel, contactId, 2)
                    val task: Single<*> = Single.fromCallable(trashCallable)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                    val trashCallback = TrashDeleteCallback(trashItem, 0)
                    val onTrashed = ContactDetailConsumer(21, trashCallback)
                    val resultCallback = TrashResultCallback(decorator, view)
                    val onResult = ContactDetailConsumer(22, resultCallback)
                    val observer = ConsumerSingleObserver(onResult, Functions.ON_ERROR_MISSING)
                    // A NullPointerException from subscribing is rethrown unchanged. Any other
                    // Throwable is first passed to o40.c_2.l0 and then rethrown wrapped as the
                    // cause of a new NullPointerException.
                    try {
                        task.subscribe(h9.n_2(observer, onTrashed))
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        o40.c_2.l0(e)
                        val npe: Throwable = NullPointerException("subscribeActual failed")
                        npe.initCause(e)
                        throw npe
                    }
                    // This is reached only when the subscription above did not throw.
                    disposables.c(observer)
                }
            }
            else -> {

                // Action 4 comes from the check list dialog opened in
                // CommunicationCardClickListener. A missing "selected_data_id" reads as 0L.
                fragment.getPresenter2().requestToTrustedContact(data.getLong("selected_data_id"))
            }
        }
    }
}
