/*
 * Holds the state of one contact detail screen and carries out its card work: clipboard copies,
 * the relation and my-relation streams, the profile photo load, the assistant menu labels, and the
 * profile and birthday sharing cards. Rx subscriptions are kept both in the shared
 * CompositeDisposable and in single fields (relationObserver, myRelationObserver,
 * photoSubscriber). Each resubscribe removes and disposes the previous one first, so at most one
 * of each stays live. contactData is lateinit and must be assigned before any method that reads
 * it. Views are reached by casting contactDetailView to ContactDetailFragment and going through
 * its cardBinder, and a UI step is skipped when that binder or its card view is null.
 */
package contactdetail2

import adapter.ClickAdapter
import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.common.FloatingFeatureUtil
import app.Logger2
import app.PhoneNumbers
import app.SaLogger
import app.bootstrap.SettingsFactory
// The ui model's bound stream callbacks: ContactDetailCallback branches (ConsumerDispatcher modes 2/8 cast to it).
import contactdetail2.ContactDetailCallback as DispatchFunctionReference
import app.card.CardMessage
import app.card.ContactInfoCardData
import app.card.ContentsData
import app.common.util.DataUsageUtils
import app.contactinfo.CommunicationCardDataGenerator
import app.carddata.ContactDetailMenuDataGenerator
import app.contactinfo.ContactInfoCardDataGenerator
import app.contactinfo.GameInfoDataGenerator
import app.contactinfo.PlacesCardGenerator
import app.contacts.tasks.BackgroundTask
import app.contacts.ui.ContactCallbacks
import app.di.AppGraph
import app.di.ContactDetailContract
import app.dialer.ui2.ConsumerDispatcher
import app.dispatch.Schedulers as SchedulerProvider
import app.factory3.CommonUtils
import app.filter.ContactData2
import app.gesture.DirectCallingManager
import app.settings.SettingModel
import app.clipboard.model.ClipboardDataSource as ClipboardHelper
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView
import com.samsung.android.dialtacts.common.contactdetail.view.ProfilePictureAndSharingCardView
import com.samsung.android.dialtacts.model.data.ProfileCardData
import contactdetail.ContactDetailFragment
import contactdetail.ProfileCardAction
import contactdetail.SharingCardAction
import app.text.DebugLog
import device.DeviceCapabilityModel
import model.ContactDetailModel
import app.actions.SimState
import provider.ResolverHolder
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import observer.CallbackObserver
import io.reactivex.rxjava3.internal.functions.Functions

/**
 * dependencies and simState are read from the detail model once, when the object is built.
 * openProfilePhoto and updateProfileSharingCards instead go through detailModelHolder.appGraph
 * each time they run.
 */
class ContactDetailUiModel(
    val context: Context,
    val schedulerProvider: SchedulerProvider,
    val compositeDisposable: CompositeDisposable,
    val contactDetailView: ContactDetailContract,
    val detailModelHolder: ContactDetailModel,
    val resourceProvider: DirectCallingManager,
) {
    val dependencies: AppGraph = detailModelHolder.appGraph
    val simState: SimState = detailModelHolder.simState
    /**
     * Values may be null. cacheMap reads this field on every access, so replacing the map also
     * changes what cacheMap returns.
     */
    var itemMap: HashMap<String, List<app.contact.data.DataItem>?> = HashMap()
    val apiClient = com.google.android.gms.common.api.internal.a_2(29)
    var position = -1
    val primaryLoader = DataUsageUtils.createLazy(SettingsFactory(25))
    val secondaryLoader = DataUsageUtils.createLazy(SettingsFactory(26))
    /**
     * Starts empty, so the observer made in getRelationGroups gets nothing until a value is
     * pushed. After that, each new subscriber first receives the latest value.
     */
    val relationSubject: BehaviorSubject<Any> = BehaviorSubject.create()
    // Read with .value as Boolean: seeded with false, "no update running yet".
    val updateSubject: BehaviorSubject<Any> = BehaviorSubject.createDefault(false)
    var timeStamp: Long = 0L
    var isChanged = false
    var extraText: String? = null
    var isProfileSharingOn = false
    /**
     * Holds the current relation subscription. It can also be read and replaced through
     * relationDisposable.
     */
    var relationObserver: CallbackObserver? = null
    var updateObserver: CallbackObserver? = null
    var cardMap: LinkedHashMap<Any, Any>? = null
    var profileCardData: ProfileCardData? = null
    var hasProfileCard = false
    var communicationCardGenerator: CommunicationCardDataGenerator? = null
    var menuDataGenerator: ContactDetailMenuDataGenerator? = null
    internal var contactInfoCardGenerator: ContactInfoCardDataGenerator? = null
    var placesCardGenerator: PlacesCardGenerator? = null
    internal var gameInfoGenerator: GameInfoDataGenerator? = null
    var cardMessage: CardMessage? = null
    var contactInfoCardData: ContactInfoCardData? = null
    var cardItems: ArrayList<Any>? = null
    var myRelationObserver: CallbackObserver? = null
    var photoSubscriber: Disposable? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     * isSpecialContact, isGameOrReadOnly and openProfilePhoto all read it, and
     * updateProfileSharingCards reads it for a profile screen.
     */
    lateinit var contactData: ContactData2
    var isLoaded = false
    var isExpanded = false
    var isProfile = false
    var isEditMode = false

    /** Opened for one raw contact (intent is_raw_contact_detail): the linked-contact cards and actions stay off. */
    var isRawContact = false
    /** Opened for a discarded raw contact (intent is_discarded_raw_contact): only its own data is shown. */
    var isDiscardedContact = false
    /** Calls and messages to the contact are blocked by policy, so the history and messenger buttons are disabled. */
    var isInteractionBlocked = false
    /** The screen is waiting for a reload; card requests are held until it arrives. */
    var isLoadPending = false
    /** The contact's cards are ready on screen, so no second profile card request is made. */
    var isDataReady = false
    /** The detail view is attached to its window. */
    var isAttached = false
    /** A profile suggestion is shown, so no profile card is requested. */
    var isSuggestionShown = false
    /** The profile picture card has been inflated. */
    var isProfileCardCreated = false
    /** The text the screen showed last for the contact's name, handed to the relation card. */
    var lastDisplayedText: String? = null

    /** Emits true while a save of the contact is running (next to updateSubject for updates). */
    // Read with .value as Boolean: seeded with false, "no save running yet".
    val saveSubject: BehaviorSubject<Any> = BehaviorSubject.createDefault(false)
    /** Emits true once the profile card state is stored. */
    val profileSubject: BehaviorSubject<Any> = BehaviorSubject.create()

    /** The per-screen cache the card generators share. */
    val cacheMap: HashMap<String, List<app.contact.data.DataItem>?> get() = itemMap
    val isProfileSharingAllowed: Boolean get() = isProfileSharingOn
    /**
     * These accessors alias backing fields. Writing through relationDisposable, contactNumberInfo
     * or contactNameInfo sets relationObserver, contactInfoCardData or cardMessage.
     */
    var relationDisposable: CallbackObserver?
        get() = relationObserver
        set(value) { relationObserver = value }
    var contactNumberInfo: ContactInfoCardData?
        get() = contactInfoCardData
        set(value) { contactInfoCardData = value }
    var contactNameInfo: CardMessage?
        get() = cardMessage
        set(value) { cardMessage = value }

    /** A game (special) contact: its card is built from the game info, and it never asks for a profile card. */
    fun isSpecialContact(): Boolean = contactData.hasGameInfo

    /**
     * Copies only when the item's number is non-empty. Phone and email items each send a screen
     * log first, and other titles are copied without logging. The name and the resulting text go
     * to the clipboard helper together.
     */
    fun copyToClipboard(contentsData: ContentsData) {
        val str = contentsData.title
        val callLogSection = contentsData.contentsInfo
        var number = callLogSection.number ?: ""
        val name = callLogSection.name
        if (!TextUtils.isEmpty(number)) {
            if ("vnd.android.cursor.item/phone_v2" == str) {
                SaLogger.sendScreenLog("501", "5134")
                val pattern: Pattern = PhoneNumbers.LETTER_PATTERN
                // stripSeparators keeps only dialable characters, so "555-123 4567" becomes
                // "5551234567". If nothing is left, for example from "--", the copy is skipped.
                number = PhoneNumberUtils.stripSeparators(number)!!
                if (TextUtils.isEmpty(number)) return
            } else if ("vnd.android.cursor.item/email_v2" == str) {
                SaLogger.sendScreenLog("501", "5133")
            }
            (dependencies.clipboard.helper as ClipboardHelper).copyText(name, number)
        }
    }

    /**
     * Deletes the disposable from the composite before disposing it, so the composite no longer
     * holds it. A null argument is ignored.
     */
    fun removeDisposable(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.delete(disposable)
            disposable.dispose()
        }
    }

    /**
     * Does two independent steps. First it redraws the relation items on the info card when the
     * binder and card exist. Then, if a subject is given, it replaces the earlier my-relation
     * subscription. A null subject leaves any earlier subscription running.
     */
    fun showMyRelations(myRelationViewItems: ArrayList<Any>, rejectedDataIdSubject: io.reactivex.rxjava3.subjects.ReplaySubject<Any>?) {
        val hapticEnabled = (dependencies.deviceCapability as DeviceCapabilityModel).isHapticEnabled()
        val fragment = contactDetailView as ContactDetailFragment
        val binder = fragment.cardBinder
        if (binder != null) {
            val onMyRelationClick = binder::onMyRelationClick
            val infoCardView: ContactInfoCardView? = binder.contactInfoCard
            if (infoCardView != null) {
                // The haptic setting is read before the binder check, and clicks on an item go
                // back to the binder's onMyRelationClick through a ClickAdapter.
                infoCardView.updateMyRelations(myRelationViewItems, hapticEnabled, ClickAdapter(7, onMyRelationClick))
            }
        }
        if (rejectedDataIdSubject != null) {
            removeDisposable(myRelationObserver)
            // Items are delivered on the main thread to ContactDetailCallback branch 9 through a
            // dispatcher, and errors go to ContactCallbacks. A ReplaySubject also sends earlier
            // items to this new observer.
            val contactSingle = rejectedDataIdSubject.observeOn(SchedulerProvider.mainThread())
            val callback9 = DispatchFunctionReference(this, 9)
            val dispatcher9 = ConsumerDispatcher(8, callback9)
            val errorCallbacks = ContactCallbacks(6)
            val errorDispatcher = ConsumerDispatcher(9, errorCallbacks)
            val completeAction = Functions.EMPTY_ACTION
            val disposable = CallbackObserver(dispatcher9, errorDispatcher, completeAction)
            contactSingle.subscribe(disposable)
            // Both the field and the composite hold the observer, so either removeDisposable or
            // clearing the composite ends it.
            myRelationObserver = disposable
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Starts a background load only for a contact that is neither a game nor read-only and is not
     * the profile, when the gallery package is both installed and enabled and a name raw contact
     * uuid exists. Every other case shows the profile photo directly. The load runs on io,
     * delivers on the main thread, and replaces any earlier photo load.
     */
    fun openProfilePhoto() {
        if (!isGameOrReadOnly() && !isProfile) {
            val isGalleryPresent = Logger2.isPackageInstalled("com.sec.android.gallery3d")
            var available = false
            // Both checks must pass: an installed but disabled gallery counts as unavailable.
            if (Logger2.isPackageEnabled(0, "com.sec.android.gallery3d") && isGalleryPresent) {
                available = true
            }
            DebugLog.infoWithBoolean("isGalleryAppAvailable : ", "ContactDetailUiModel", available)
            if (available) {
                if (contactData.nameRawContactUuid != null) {
                    val current = photoSubscriber
                    val disposables = compositeDisposable
                    if (current != null) {
                        disposables.delete(current)
                        current.dispose()
                    }
                    val uuid: String = contactData.nameRawContactUuid!!
                    val dataSource = detailModelHolder.appGraph.rawContactDataSource
                    val task = BackgroundTask(2, dataSource, uuid)
                    // The task is cast to Callable for fromCallable. A null result from it reaches
                    // the subscriber as an error, not as a value.
                    val flowable = Flowable.fromCallable(task as java.util.concurrent.Callable<Any>)
                    val scheduled = flowable.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
                    val onNext = DispatchFunctionReference(this, 5)
                    val onError = DispatchFunctionReference(this, 10)
                    // Plain RxJava in place of RxKotlin's subscribeBy: the first reference is
                    // the value consumer and the second the error consumer, in the positions
                    // subscribeBy passed them.
                    val subscription = scheduled.subscribe(
                        { value -> onError.invoke(value) },
                        { error -> onNext.invoke(error) },
                        Functions.EMPTY_ACTION,
                    )
                    // Stored so that the next call disposes this load before starting another. It
                    // is also kept in the composite, so disposing the screen's composite ends it.
                    photoSubscriber = subscription
                    disposables.add(subscription)
                    // Returning here means showProfilePhoto below runs only when no load was
                    // started.
                    return
                }
            }
        }
        (contactDetailView as ContactDetailFragment).showProfilePhoto()
    }

    /**
     * Builds the action labels offered to the assistant; with no menu generator the list is empty.
     * Game contacts get no labels, edit-only contacts get only "Edit", and default profiles and
     * group contacts get none. Otherwise the order is Delete, Edit, then one favourite label, and
     * z set to true suppresses Delete. Example: a deletable, editable, unrestricted, non-favourite
     * contact with z false gives [Delete, Edit, Add to Favourites].
     */
    fun getMenuItemList(z: Boolean): ArrayList<String> {
        val contactCard = menuDataGenerator
        if (contactCard != null) {
            // This is the generator's own contactData, which hides the class field inside this
            // method.
            val contactData = contactCard.contactData
            val actionList = ArrayList<String>()
            if (contactData.isMiviLor() || contactCard.isGameMode) {
                Logger2.info("ContactDetailMenuDataGenerator", "skip assistant menu for game contact")
            } else if (contactData.isEditOnly) {
                actionList.add("Edit")
            } else {
                if (!contactData.isDefaultProfile() && !contactData.isGroupContact()) {
                    if (contactCard.canDelete() && !z) {
                        actionList.add("Delete")
                    }
                    // Edit also needs either forced editability or no restriction reported by the
                    // data provider for this contact.
                    if (contactCard.canEdit() && (contactCard.isForceEditable || !contactCard.dataProvider.isRestricted(contactData))) {
                        actionList.add("Edit")
                    }
                    if (contactCard.canFavorite()) {
                        if (contactData.isFavorite) {
                            actionList.add("Remove from Favourites")
                        } else {
                            actionList.add("Add to Favourites")
                        }
                    }
                }
            }
            DebugLog.infoWithInt("actionList : ", actionList.size, "ContactDetailMenuDataGenerator")
            return actionList
        } else {
            return ArrayList()
        }
    }

    fun getContactName(): String {
        // Falls back to the missing_name string when there is no card message or its header is
        // null.
        val header = cardMessage?.header
        if (header != null) {
            return header
        } else {
            return CommonUtils.getStringResource(context, R.string.missing_name, "getString(...)")
        }
    }

    fun isGameOrReadOnly(): Boolean {
        // True when isMiviLor holds or the contact is read-only. openProfilePhoto skips the
        // gallery path for these contacts.
        return contactData.isMiviLor() || contactData.isReadOnly()
    }

    /**
     * Replaces any earlier relation subscription with a main-thread observer of relationSubject.
     * Values go to ContactDetailCallback branch 1 and errors to ContactCallbacks. Because the
     * subject replays its latest value, calling this again after data has arrived delivers that
     * value at once.
     */
    fun getRelationGroups() {
        removeDisposable(relationObserver)
        val mainThread = SchedulerProvider.mainThread()
        val contactSingle = relationSubject.observeOn(mainThread)
        val callback = DispatchFunctionReference(this, 1)
        val relationDisposable = CallbackObserver(
            ConsumerDispatcher(2, callback), ConsumerDispatcher(3, ContactCallbacks(3)), Functions.EMPTY_ACTION)
        contactSingle.subscribe(relationDisposable)
        relationObserver = relationDisposable
        compositeDisposable.add(relationDisposable)
    }

    /**
     * Sharing cards appear only on the user's own profile, when isMiviLor is false and the
     * common-support feature flag is not disabled; any other screen hides both the profile sharing
     * and birthday sharing cards. For a profile, the profile card slot first takes one of three
     * states, and then the birthday card is shown or hidden separately.
     */
    fun updateProfileSharingCards() {
        val profile = isProfile
        val view = contactDetailView
        if (profile) {
            if (!contactData.isMiviLor() && !FloatingFeatureUtil.isDisableCommonSupportForK05()) {
                val cardCreated = hasProfileCard
                val model = detailModelHolder
                // With no profile card yet, the create-profile prompt is shown. With one, the
                // sharing card is shown when sharing is supported and is either on here or already
                // shared by the model, and hidden otherwise.
                if (!cardCreated) {
                    val fragment = view as ContactDetailFragment
                    Logger2.info("ContactDetailFragment", "showCreateProfileCard")
                    val binder = fragment.cardBinder
                    if (binder != null) {
                        val action = ProfileCardAction(binder, 0)
                        val cardView: ProfilePictureAndSharingCardView? = binder.obtainProfileSharingCardView()
                        if (cardView != null) {
                            cardView.showCreateProfileCard(action)
                        }
                    }
                } else if (model.appGraph.eventBus.isProfileSharingSupported() && (isProfileSharingOn || model.isProfileShared())) {
                    val fragment = view as ContactDetailFragment
                    Logger2.info("ContactDetailFragment", "showProfileSharingCard")
                    val binder = fragment.cardBinder
                    if (binder != null) {
                        val presenter = binder.presenter
                        val presenterModel = presenter.detailModel
                        val graph = presenterModel.appGraph
                        val resolver: ContentResolver = (graph.resolverHolder as ResolverHolder).resolverSource.contentResolver
                        // The badge needs the global flag, a saved shareable profile and no restriction
                        var showBadge = true
                        // getInt defaults to 1 when the global setting is absent, so a missing
                        // setting still allows the badge. Example: a stored 0 makes the badge
                        // false whatever the other checks say.
                        if (Settings.Global.getInt(resolver, "need_to_show_profile_picture_and_card_badge", 1) != 1 || !presenter.isProfile
                            || !(graph.settingModel as SettingModel).isProfileSharingEnabled() || graph.eventBus.isRestricted()
                            || !presenter.isProfileSaved()
                        ) {
                            showBadge = false
                        }
                        Logger2.info("ContactDetailPresenter", "needToShowProfileSharingCardBadge : $showBadge")
                        val shared = presenterModel.isProfileShared()
                        val cardShared = presenter.isProfileCardShared
                        val action = SharingCardAction(binder, 1)
                        val cardView: ProfilePictureAndSharingCardView? = binder.obtainProfileSharingCardView()
                        if (cardView != null) {
                            cardView.showProfileSharingCard(showBadge, shared, cardShared, action)
                        }
                    }
                } else {
                    val fragment = view as ContactDetailFragment
                    Logger2.info("ContactDetailFragment", "hideProfileSharingCard")
                    val binder = fragment.cardBinder
                    if (binder != null) {
                        val cardView = binder.profileSharingCardView
                        if (cardView != null) {
                            cardView.hideProfileSharingCard()
                        }
                    }
                }
                // The birthday card needs the same sharing condition as the sharing card plus
                // birthday sharing support. It is decided even when the create-profile prompt was
                // shown above.
                if (model.appGraph.eventBus.isProfileSharingSupported() && (isProfileSharingOn || model.isProfileShared())
                    && model.appGraph.eventBus.isBirthdaySharingSupported()
                ) {
                    val fragment = view as ContactDetailFragment
                    Logger2.info("ContactDetailFragment", "showBirthdaySharingCard")
                    val binder = fragment.cardBinder
                    if (binder != null) {
                        val presenter = binder.presenter
                        val shared = presenter.detailModel.isProfileShared()
                        val birthdayShared = presenter.isBirthdayCardShared
                        val action = SharingCardAction(binder, 0)
                        val cardView: ProfilePictureAndSharingCardView? = binder.obtainProfileSharingCardView()
                        if (cardView != null) {
                            cardView.showBirthdaySharingCard(shared, birthdayShared, action)
                            // Each return ends the method after the birthday step, so the
                            // hide-both block below runs only for the screens excluded by the
                            // first two checks.
                            return
                        }
                    }
                    return
                }
                val fragment = view as ContactDetailFragment
                Logger2.info("ContactDetailFragment", "hideBirthdaySharingCard")
                val binder = fragment.cardBinder
                if (binder != null) {
                    val cardView = binder.profileSharingCardView
                    if (cardView != null) {
                        cardView.hideBirthdaySharingCard()
                        return
                    }
                }
                return
            }
        }
        // Reached for a non-profile screen, or a profile where isMiviLor holds or the feature flag
        // disables common support. Hiding reads profileSharingCardView and skips the step when it
        // is null, while the show paths go through obtainProfileSharingCardView.
        val fragment = view as ContactDetailFragment
        Logger2.info("ContactDetailFragment", "hideProfileSharingCard")
        val binder = fragment.cardBinder
        if (binder != null) {
            val cardView = binder.profileSharingCardView
            if (cardView != null) {
                cardView.hideProfileSharingCard()
            }
        }
        Logger2.info("ContactDetailFragment", "hideBirthdaySharingCard")
        val currentBinder = fragment.cardBinder
        if (currentBinder != null) {
            val cardView = currentBinder.profileSharingCardView
            if (cardView != null) {
                cardView.hideBirthdaySharingCard()
            }
        }
    }
}
