package contactdetail.presenter

import app.accessibility.AccessibilityDataSource
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter
import app.dialer.support2.ProfileModel as MobileServiceProfileModel
import app.filter.ContactData2
import app.text.DebugLog
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.CoroutineScope

/*
 * What PresenterTask's card generation (mode 1) reads under names its neighbours do not have:
 * the mobile service model and its sync request, the assistant action source, and the two
 * coroutine jobs it launches while a sync is requested.
 */

/** The mobile service model: the container's jobScheduler (the profile sharing service). */
val ServiceContainer.mobileServiceModel: MobileServiceProfileModel
    get() = jobScheduler

/**
 * The mobile service sync the screen asked for (requestMobileServiceSync); completes when the sync
 * is done, after which PresenterTask mode 3 clears the presenter's sync-requested flag. The
 * birthday sharing is not refreshed by it.
 */
fun MobileServiceProfileModel.observeChanges(): Completable = setAutoSync(false)

/**
 * The source of the assistant menu's actions (add/remove favourite, edit, delete): the
 * accessibility model's action broadcasts.
 */
val ServiceContainer.contactInfoStateModel: AccessibilityDataSource
    get() = accessibilityModel

/**
 * The job the presenter keeps as observeJob: collects the mobile service events
 * (MobileServiceObserver), which set isTrusted and reload after a profile merge.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ContactDetailPresenter3(presenter: ContactDetailPresenter, continuation: Any?): suspend CoroutineScope.() -> Unit =
    { MobileServiceObserver(presenter).observe() }

/**
 * The job the presenter keeps as collectJob: collects the profile card state
 * (ProfileCardObserver), which updates the shown profile card.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ContactDetailPresenter4(presenter: ContactDetailPresenter, continuation: Any?): suspend CoroutineScope.() -> Unit =
    { ProfileCardObserver(presenter).observe() }

/**
 * The loaded contact handed to the adapter once its phone numbers are known. The adapter's own
 * updateContactData takes the welnetix contact and reads nothing from it; this overload stands
 * for it with the detail's contact.
 */
fun ViewModelAdapter.updateContact(contact: ContactData2) {
    DebugLog.logMessage("updateContact : ", contact.lookupUri, "ContactDetailPresenter")
}

/**
 * The user profile model (app.profile6.ProfileModel: the Samsung account and provider sides of
 * the profile), built by the places service supplier's kind 3, as the contact list's components
 * and the call history model set build it.
 */
val ServiceContainer.profileModel: Any
    get() = decorator.Decorator.decorate(app.places.factory.ServiceSupplier(3))!!

/** The profile model answers for its stored profile card itself (hasProfileCard). */
val app.profile6.ProfileModel.repository: app.profile6.ProfileModel
    get() = this

/**
 * The order PresenterTask's item map sorts each MIME type's data items in: ElementComparator
 * kind 2 (within one group key the primary item first, then the secondary one).
 */
class DataItemOrder {
    val comparator: java.util.Comparator<Any?> = sorting.ElementComparator(2)
}

/** What PresenterTask mode 0 reads as the list adapter: only its data item order. */
val ContactDetailPresenter.contactListAdapter: DataItemOrder
    get() = DataItemOrder()

/**
 * The first card pass for a new view: the numbers' capabilities are checked (checkCapability
 * with the disabled type off), which also brings the assistant menu up to date once they are
 * known (CapabilityCheckLambda).
 */
fun ContactDetailPresenter.loadCards() {
    checkCapability(false)
}

/** What PresenterTask's later card passes refresh: the menus that follow the reloaded contact. */
class ContactDetailCardDelegate(val presenter: ContactDetailPresenter) {
    /**
     * The assistant menu is rebuilt from the reloaded contact, by the screen itself when it is
     * not embedded and through the view bridge when it is (as CapabilityCheckLambda does).
     */
    fun refresh() {
        if (!(presenter.view as com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment).isEmbedded) {
            presenter.updateAssistantMenu()
        } else {
            presenter.viewBridge.updateDetailAssistantMenu()
        }
    }
}

val ContactDetailPresenter.cardDelegate: ContactDetailCardDelegate
    get() = ContactDetailCardDelegate(this)
