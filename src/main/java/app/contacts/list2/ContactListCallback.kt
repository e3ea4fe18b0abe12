/*
 * Handles the steps of the favorite photo suggestion flow, chosen by taskId: a media permission
 * state (0), loaded phone data (1) or an error (2 and any other id). Job 0 with full access starts
 * a background load. Its success and failure come back as new instances of this class with ids 1
 * and 2, so one chain runs 0 then 1, or 0 then 2. Every path that cannot show the suggestion
 * dismisses it from presenter.contactListView.
 */
package app.contacts.list2

import app.dispatch.Schedulers as SchedulerProvider
import app.Logger2
import app.bootstrap.ListType
import app.data.DelegatingCallback
import app.call.model.MediaPermissionState
import app.calllog.DispatchCallable
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

class ContactListCallback(
    private val presenter: ContactListPresenter,
    private val contact: FavoritePhotoSuggestionData,
    private val taskId: Int
) : Function1<Any?, Any?> {

    /**
     * Returns Unit on every branch. A p1 of the wrong type for the taskId throws
     * ClassCastException before anything else happens.
     */
    override fun invoke(p1: Any?): Any? {
        when (taskId) {

            0 -> {
                val access = p1 as MediaPermissionState

                val scope = presenter.coroutineScope

                // Any state other than FULL drops the suggestion and shows the limited-access
                // dialog instead of loading.
                if (access != MediaPermissionState.FULL) {
                    presenter.contactListView.dismissFavoritePhotoSuggestion(contact)
                    presenter.showLimitedAccessDialog(access)
                } else {
                    val contactsRepo = presenter.contactsRepository

                    val key = contact.nameRawContactUuid
                    val displayName = contact.name

                    val task = DispatchCallable(contactsRepo, key, displayName, 12)

                    // A null from call() throws inside fromCallable, and the Single reports that
                    // as an error, so it ends in the id-2 instance.
                    val singleTask = Single.fromCallable<Any> { task.call()!! }

                    val observable = singleTask.subscribeOn(SchedulerProvider.io())

                    val observableMain = observable.observeOn(SchedulerProvider.mainThread())

                    val handler1 = ContactListCallback(presenter, contact, 1)
                    val nextCallback = DelegatingCallback(10, handler1)

                    val handler2 = ContactListCallback(presenter, contact, 2)
                    val errorCallback = DelegatingCallback(11, handler2)

                    // The observer sends a success value to the id-1 instance and an error to the
                    // id-2 instance. It is kept in ioTasks with the presenter's other IO work.
                    val lifecycle = ConsumerSingleObserver(nextCallback, errorCallback)
                    observableMain.subscribe(lifecycle)
                    presenter.ioTasks.add(lifecycle)
                }
                return Unit
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val phoneNumbers = p1 as List<pde.PdeData>
                val isEmpty = phoneNumbers.isEmpty()

                // An empty list leaves nothing to suggest, so the card is dismissed rather than
                // bound.
                if (isEmpty) {
                    presenter.contactListView.dismissFavoritePhotoSuggestion(contact)
                } else {
                    contact.pdeList = phoneNumbers

                    val contactView = presenter.contactListView
                    // The list is stored on the contact before binding. The phone list passes the
                    // contact to photoSuggestionCallback, and any other list type passes it to the
                    // favorite list helper's app bar manager. Nothing is bound when that callback
                    // or helper is null.
                    if (contactView.listType == ListType.PHONE) {
                        contactView.photoSuggestionCallback?.invoke(contactView.getContactListPresenter(), contact)
                    } else {
                        val callback = contactView.favoriteListHelper
                        if (callback != null) {
                            val appBarManager = callback.appBarStateManager
                            val presenterInstance = callback.presenter
                            appBarManager.bindPhotoSuggestion(contact, presenterInstance)
                        }
                    }
                }
                return Unit
            }

            2 -> {
                val error = p1 as Throwable

                Logger2.warn("ContactListPresenter",
                    "error reloading favorite photo suggestion data after permission grant",
                    error
                )

                presenter.contactListView.dismissFavoritePhotoSuggestion(contact)
                return Unit
            }

            else -> {
                // Any other id also expects a Throwable, but it dismisses the suggestion without
                // logging.
                p1 as Throwable

                presenter.contactListView.dismissFavoritePhotoSuggestion(contact)
                return Unit
            }
        }
    }
}
