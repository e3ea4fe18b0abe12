/*
 * Holds two pieces kept apart from the key handler. ContactKeyHandlerLegacyKinds is a
 * resource-load, resource and view-state callback whose only state is the shapeType its
 * constructor fixes. ContactKeyHandlerInlinedCall turns the list item at a position into a lookup
 * Uri and runs a BackgroundTask on the background scheduler. The task's result goes to a
 * PhoneDisambiguationConsumer and its error to an EventDispatcher, both bound to the presenter's
 * disambiguation helper.
 */
package app.ui3

import androidx.fragment.app.FragmentManager as FragmentManagerCompat
import app.holder.ActionHolder
import app.layout.LayoutDirection
import app.resource.Resource
import app.resource.ResourceCallback
import app.velvolia.datasource.VelvoLiaDataSource as SimContactDataSource
import app.viewstate.ViewStateMarker
import com.bumptech.glide.e_2
import app.bootstrap.ContactUtils
import app.contactlist2.EventDispatcher
import app.contactlist2.PhoneDisambiguationConsumer
import app.contacts.list2.ContactListUiModel
import app.contacts.list2.ContactsPresenterBase
import app.contacts.tasks.BackgroundTask
import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Observable
import app.rx.ResultObserver
import app.Logger2
import app.contacts.list2.ContactListPresenter
import app.text.DebugLog

// ContactKeyHandler's shape role (shapeType 0, "RectangleShape": onReleased / createDrawableTarget / cancelRequest and
// the three supertypes) and its (SimContactDataSource, FragmentManager) and no-argument constructors (shapeTypes 5 and
// 25) are constructed/called by nothing here; they stand here, out of the build.
internal class ContactKeyHandlerLegacyKinds(@JvmField val shapeType: Int) : ResourceLoadCallback, ResourceCallback, ViewStateMarker {

    /**
     * Release does nothing; only cancelRequest acts on the resource, by recycling it.
     */
    override fun onReleased(resource: Resource) {
    }

    override fun createDrawableTarget(size: Long, drawableType: LayoutDirection?): DrawableTarget {
        // The target wraps whatever e_2.b returns for 0 and the requested size; drawableType is
        // not read.
        return GameLauncherPresenter(e_2.b(0L, size))
    }

    override fun cancelRequest(resource: Resource) {
        resource.recycle()
    }

    /**
     * Both arguments are ignored; the instance only carries shapeType 5.
     */
    constructor(simState: SimContactDataSource, fragmentManager: FragmentManagerCompat) : this(5)

    constructor() : this(25) {
        ActionHolder()
    }

}

// The steps of ContactListPresenter.makeCallForSelectedItem as they stood inlined in ContactKeyHandler's Enter-key branch;
// the handler now calls the presenter's member. Moved here unchanged; out of the build.
internal object ContactKeyHandlerInlinedCall {
    fun makeCallForSelectedItem(presenter2: Any?, adjustedPosition: Int): Boolean {
        // A presenter that is not a ContactListPresenter, or null, makes this cast throw before
        // anything is logged or called.
        val presenter: ContactsPresenterBase = presenter2 as ContactListPresenter
        DebugLog.logIntValueInfo("makeCallForSelectedItem : ", adjustedPosition, "ContactListPresenter")
        val item = presenter.contactListModel.getItem(adjustedPosition)
        // With no item at the position, name and number stay null and reach the success consumer
        // as null.
        val name: String?
        val number: String?
        if (item != null) {
            name = item.displayName
            number = item.number
        } else {
            name = null
            number = null
        }
        // The item is fetched a second time to build the Uri; a null Uri skips the call and only
        // logs an error.
        val lookupUri = ContactUtils.getLookupUri(presenter.contactListModel.getItem(adjustedPosition))
        if (lookupUri != null) {
            val helper = presenter.phoneDisambiguationHelper
            val contactId = presenter.contactListModel.getContactId(adjustedPosition)
            Logger2.debug("ContactListPresenter.ContactListPhoneDisambiguationHelper", "makeCallForSelectedItem : $lookupUri")
            // The helper's target must be a ContactListUiModel, whose repository supplies the data
            // source the task reads.
            val owner = helper.target as ContactListUiModel
            val dataSource = owner.repository.getDataSource()
            val callable = BackgroundTask(17, dataSource, lookupUri)
            // A null lookup result fails with NullPointerException, as RxJava's fromCallable does.
            val wrapper = Observable.fromCallable<Any> { callable.call()!! }
            val single: Single<*> = wrapper.singleOrError()
            val scheduled = single.subscribeOn(Schedulers.background())
            val onSuccess = PhoneDisambiguationConsumer(helper, contactId, name, number)
            val onError = EventDispatcher(11, helper)
            val observer = ResultObserver(6, onSuccess, onError)
            // Subscribing starts the task on the background scheduler; the observer is then added
            // to the helper's CompositeDisposable, so disposing that composite also disposes this
            // subscription.
            scheduled.subscribe(observer)
            (helper.disposables as CompositeDisposable).add(observer)
            return true
        }
        Logger2.error("ContactListPresenter", "Cannot make call - lookupUri is null for position $adjustedPosition")
        // Both outcomes return true, so the Enter key counts as handled even when no call is
        // placed.
        return true
    }
}
