/*
 * Drives the contact detail screen. It loads a contact by lookup URI, contact id or raw contact
 * id, merging a one-shot load with a stream of later changes, and hands each result to
 * ContactDetailPresenterCallback on the main thread. It also holds the screen's state: intent
 * flags, tones, the loaded ContactData2 and the mime-keyed data map, which the fragment and the
 * card helper read back. Card actions (calls, messages, video, context menus, default data,
 * shortcuts, delete and the profile card preview) look up their card item through findDataItem or
 * the helper's cards and then call the models of the ServiceContainer. Background work runs as
 * RxJava chains that join compositeDisposable, so clearDisposables cancels them together.
 */
package contactdetail.presenter
import app.actions.ContactDetailUiModel
import app.di.AppGraph
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.ContactTones
import android.content.ContentValues
import android.content.ContentProviderOperation
import android.content.ContentUris
import account3.AccountInfo
import contacts.delta.ContactSaveError
import contacts.delta.ContactSaveResult
import com.samsung.android.dialtacts.common.contactdetail.view.DialogResultConsumer
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.util.CscFeatureUtil

import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

import app.telecom.account.AccountBundle
import app.telecom.account.PhoneAccountWrapper
import adapter.AdapterLambda
import app.dialer.ViewModelAdapter
import app.callmessage.SwitchCallable
import app.contact.update.Callee
import app.device2.DeviceCapabilityModel
import app.carddata.PlacesCardDataGenerator as PlaceCard
import app.carddata.ContactInfoCardDataGenerator
import app.contactcard.ContactSuggestion
import app.contactcard.CardItem
import app.contactcard.IconCardItem
import change.ContactChange
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.common.DeviceSpecHolder
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.StatisticLogger
import app.dialpad.CallbackAdapter as ShortcutConsumer
import app.contacts.detail.ContactDetail
import app.filter.ContactData2
import app.filter.RawContact2 as RawContactData
import contactmodel.ContactEntityTask
import contactmodel.ContactEntityTask2
import veldenor.ContactLoadTask
import app.di.ContactDetailContract
import app.di2.ServiceContainer
import app.contact2.ProfileBackupFunction
import app.contacts.detail.BackupProfileData
import app.contact.data.DataItem
import app.contact.data.PhoneDataItem
import dataupdate.ShortcutModelTask
import app.contacts.save.ContactSaveDataSource
import contact.detail.util.ContactDetailUtils
import app.calling.dialog.BaseDialogFragment
import app.calling.dialog.DeleteContactDialogFragment
import app.calling.dialog.SimplePhoneAccountWrapper
import app.calling.dialog.VideoCallMethodDialogFragment
import gesture.directcall.DirectCallingManager
import app.contract.DuoModelImpl
import app.contact2.SimStateSnapshot
import feature.SessionActionTask
import feature.SimStateTask
import adapter.MapDelegateAdapter
import idcontact.ContactLoadTask2
import app.ims.ImsUiManager
import shortcut.OnCreateShortcutListener as LauncherBridge
import loader.ContactLoaderTask
import app.text.DebugLog
import callbacks.CallbackHandler as ShortcutMapper
import app.places.PlacesActionHandler as RawContactMatcher
import menuresult.MenuResultLambda
import app.network.SearchTarget as SortOrder
import app.callmessage4.CallMessageUtils as PhotoringLauncher
import app.fenvotia.FunctionPredicate as PredicateAdapter
import primary.ContactTask
import media.layout.ProfileCardUtils
import calls.CallModels
import app.common.util.SharedUtils
import app.rx.RxHelper
import app.contacts5.ContactsHelper
import app.settings.SettingModel as SettingModelImpl
import app.dialpad.dsds.ShortcutIntentBuilder as ShortcutController
import shortcut.ShortcutModel
import app.shortcut.ShortcutIntentBuilder as ShortcutResultHandler
import contactdetail.presenter.PhoneShortcutTask as ShortcutCreateTask
import app.sim2.SimModel
import app.contacts.ContactBackgroundTask
import app.telephony.TelephonyModel
import analytics.tracker.NetworkHelper
import app.ims.model.ImsClickVtButtonData

/**
 * The fragment is kept only through the view contract and cast back to ContactDetailFragment where
 * fragment calls are needed. modelHolder's target and payload are cast to ServiceContainer and
 * SimStateSnapshot during construction, so a holder carrying other types fails with a
 * ClassCastException as the presenter is built.
 */
class ContactDetailPresenter(
    fragment: ContactDetailFragment,
    val schedulers: app.dispatch.Schedulers,
    val context: Context,
    val modelHolder: ViewModelAdapter,
    val contactLoader: DirectCallingManager,
    val featureFlags: NetworkHelper
) : ContactDetailContract.Presenter {

    /**
     * The same object as the constructor's fragment. Methods that need fragment-only calls
     * (dialNumber, finishOrReturn, showToast, the dialogs) cast it back.
     */
    val view: ContactDetailContract.View = fragment

    /**
     * Cast once from the holder's target, so later code reads the same ServiceContainer instance
     * the holder carries.
     */
    val models: ServiceContainer = (modelHolder.target as ServiceContainer)
    /** The same models under the name the screen and its cards read. */
    val modelSet: ServiceContainer
        get() = models
    /** The screen under the name the detail callbacks read. */
    val contactDetailView: ContactDetailContract.View
        get() = view
    /**
     * The holder's payload, shared with anything else reading that holder. loadContact overwrites
     * its capability flags at the start of each load, and simSlotId, showSelfManagedAccountDialog
     * and the name card menu read them.
     */
    val loadState: SimStateSnapshot = (modelHolder.payload as SimStateSnapshot)

    /**
     * Owns the subscriptions started here and the one handed to presenterHelper. clear() disposes
     * what it holds but, unlike dispose(), leaves the container usable, so a later load can add to
     * it again.
     */
    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    var items: List<Any?> = ArrayList<Any?>()
    /**
     * Set through refreshCards; an AtomicBoolean so it can be flipped and read from different
     * threads without a lock.
     */
    val isLoading = AtomicBoolean(false)
    /**
     * Data items of the loaded contact keyed by mime type string, such as
     * "vnd.android.cursor.item/phone_v2" or "vnd.sec.cursor.item/profile_card". Readers cast the
     * lists to DataItem or filter for PhoneDataItem. A key that is absent means the contact has no
     * rows of that type.
     */
    var mimeDataMap: HashMap<String, List<*>> = HashMap()

    /**
     * Per phone number of the loaded contact, whether it is allowed (not blocked); written by the
     * contact load task, read by the card loaders. Null until the first load.
     */
    var phoneNumberAllowedMap: Map<String, Boolean?>? = null

    val profileCardUtils: ProfileCardUtils = ProfileCardUtils

    val isDetached: MapDelegateAdapter = MapDelegateAdapter()

    /**
     * Built with this presenter's compositeDisposable, so work the helper subscribes is cancelled
     * by clearDisposables together with the presenter's own.
     */
    val presenterHelper: ContactDetailHelper = ContactDetailHelper(context, schedulers, this.compositeDisposable,
        fragment, modelHolder, contactLoader)

    /**
     * The card loaders' state, filled by PresenterTask before it starts them: the card manager
     * (presenterHelper) itself, which the card callbacks read.
     */
    val cardGenerator: ContactDetailHelper = presenterHelper

    /**
     * The card manager under the name the mobile service events read (MobileServiceEventHandler): after profile
     * sharing is switched on or off it redraws the share card, whose text follows isTrusted.
     */
    @JvmField val cardMenuHelper: ContactDetailHelper = presenterHelper

    val sortOrder: SortOrder = SortOrder(19)

    /**
     * Wraps this presenter; onLoadError resets it when the screen is embedded before the screen
     * closes or returns.
     */
    val viewBridge: ViewModelAdapter = ViewModelAdapter(this)

    var contactMap: LinkedHashMap<Any, Any>? = null

    var loadSubscription: Disposable? = null

    /**
     * The profile subscription; it is not added to compositeDisposable here, so clearDisposables
     * disposes and nulls it separately.
     */
    @JvmField
    var profileTask: Disposable? = null

    /**
     * Same handling as profileTask: disposed and nulled one by one in clearDisposables.
     */
    @JvmField
    var contactTask: Disposable? = null

    /**
     * The one live contact stream. subscribeContact removes and disposes the previous value before
     * storing a new one, so two loads never feed the callback at once.
     */
    var contactSubscription: Disposable? = null

    var pendingSubscription: Disposable? = null

    var updateSubscription: Disposable? = null

    var hasPendingUpdate = false

    /**
     * When set, loadContact takes the lookup URI path. It is also the row updateRingtone writes
     * and the contact updateDataItem edits.
     */
    var lookupUri: Uri? = null

    /**
     * Chooses the raw contact path in loadContact, where contactId is read as a raw contact id. It
     * also stops getPrimaryProfileCardData from matching by profileCardId and adds raw_contact_id
     * to the profile card intent.
     */
    var hasRawContactId = false

    /**
     * Chooses the contact id path in loadContact. It makes simSlotId return -1 and makes
     * updateAssistantMenu return early.
     */
    var isIdOnlyContact = false

    /**
     * Read as a contact id on the id-only path and as a raw contact id on the raw contact path.
     */
    var contactId = 0L

    /**
     * Chooses the profile branch of loadContact, the profile-entity route of setDataPrimary and
     * the profile card checks.
     */
    var isProfile = false

    var isEnabled = false

    /**
     * Read by openDeleteContactDialog: the keep-other-accounts checkbox is only considered when
     * this is set.
     */
    var isPrimary = false

    var primaryLabel: String? = null

    var isSelected = false

    @JvmField
    var isTrusted = false

    /**
     * Cleared by onSyncError so a failed sync does not leave the screen in its updating state.
     */
    var isUpdating = false

    @JvmField
    var contactData: ContactData2? = null

    /** The loaded contact's lookup key (null before the first load). */
    val lookupKey: String?
        get() = contactData?.lookupKey

    /**
     * The SIM slot the phone card is built for (the card generators take it as their slot count;
     * the twin contactdetail2 screen passes simSlotId at the same place).
     */
    fun displayMode(): Int = simSlotId

    /** Opened read only (intent read_only): the cards are built without their edit and action parts. */
    val isRestricted: Boolean
        get() = readOnly

    /** Opened for a discarded raw contact (intent is_discarded_raw_contact): no profile card is offered. */
    val isHidden: Boolean
        get() = isDiscardedRawContact

    /** Whether the contact info card shows all its rows (starts collapsed, as in the twin screen). */
    var isExpanded = false

    /**
     * The contact detail ui model over the shared dependency graph (display name wrapping, block
     * and restriction checks); built on first use.
     */
    val deps: ContactDetailUiModel by lazy { ContactDetailUiModel(AppGraph()) }

    var loadThread: Thread? = null

    var auxiliaryAdapter: ViewModelAdapter? = null

    // State the start-path detail screen (view.ContactDetailFragment) sets from its intent and
    // lifecycle and reads back.
    /** Tones restored from the saved instance state; used while ringtoneInfo is not loaded. */
    val savedUris: ContactTones = ContactTones()

    /** The contact's current tones; set once updateRingtone has stored them. */
    var ringtoneInfo: ContactTones? = null

    /** While set, the screen hides its bottom navigation and the assistant tip. */
    val actionsDisabled = AtomicBoolean(false)

    // Whether the detail is shown on the rear (cover) screen; SearchTarget flips it when a new intent arrives.
    @JvmField val rearFragmentFlag = AtomicBoolean(false)

    var isResumed = false

    var isDiscardedRawContact = false

    /** Started by the screen's onResume, joined by its onPause. */
    var registerThread: Thread? = null

    var excludeMimes: MutableList<String> = ArrayList()

    var readOnly = false

    var isFromTip = false

    var callerIsUsingContactFilter = false

    var callerActivity: String? = null

    var assistantModel: detail.DetailModel? = null

    /** The screen's background work: paused in onPause, released in onDestroyView. */
    val taskManager = com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailTaskManager()

    /** An observer the screen registered on the contacts provider, unregistered when its view goes away. */
    var contentObserver: android.database.ContentObserver? = null

    /** Each contact deleted from the trash through this screen is passed on here. */
    var trashResult: io.reactivex.rxjava3.subjects.Subject<Any>? = io.reactivex.rxjava3.subjects.PublishSubject.create()

    /**
     * The observer is unregistered first. The stored field is cleared only when it is this same
     * instance, so unregistering some other observer keeps the stored one. A null argument
     * unregisters nothing, and it clears the field only if the field is already null.
     */
    fun unregisterObserver(observer: android.database.ContentObserver?) {
        if (observer != null) {
            context.contentResolver.unregisterContentObserver(observer)
        }
        if (contentObserver === observer) {
            contentObserver = null
        }
    }

    // Set by the contactdetail screen from its intent ("is_game_profile", "is_from_contacts_app")
    // and saved state ("game_profile_view_logged"): a game profile is logged as viewed only once.
    var isGameProfile = false

    var isGameProfileViewLogged = false

    var isFromContactsApp = false

    /**
     * The contactdetail screen's event logger: onLog is whether the contact is the user's own
     * profile, logFeature the screen id the events go under (501 a contact, 508 the profile, 412
     * a discarded raw contact, 520/521 game profiles), both set when the screen applies its intent.
     */
    val eventLogger = androidx.room.EventLogger(false, "501")

    /** What refreshes the contactdetail screen while it is shown; the screen clears it on pause. */
    var mUiRefresher: Runnable? = null

    /** The id of the loaded contact's default (super primary) data row of mimeType; null when none. */
    fun getDefaultDataId(mimeType: String): Long? =
        contactData?.rawContacts?.flatMap { it.getDataItems(false) }
            ?.map { it as DataItem }
            ?.firstOrNull { it.mimeType == mimeType && it.isSuperPrimary() }
            ?.id

    /**
     * Whether the picked ringtone is the URI stored as the contact's call vibration; the screen
     * then stores no separate vibration with it.
     */
    fun isSameAsVibration(ringtoneUri: Uri?, vibrationUri: Any?): Boolean =
        ringtoneUri != null && vibrationUri != null && ringtoneUri.toString() == vibrationUri.toString()

    /** What the screen reads besides the presenter: the model set, the ringtone type, disposal. */
    val uiModel: com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailScreenModel =
        com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailScreenModel(this)

    /**
     * Stores the contact's call vibration and ringtone (null = default) on the contact row; the
     * write runs on the io scheduler. ringtoneInfo holds the new values at once, so a save or a
     * second picker result before the write ends reads them.
     */
    fun updateRingtone(vibrationUri: String?, ringtoneUri: String?) {
        // Without a lookup URI nothing is written and ringtoneInfo keeps its old value.
        val uri = lookupUri ?: return
        Logger2.info("ContactDetailPresenter", "updateRingtone : $ringtoneUri, $vibrationUri")
        // Set before the asynchronous write, so readers see the new tones even if the update later
        // fails; a failure is only logged.
        ringtoneInfo = ContactTones(ringtoneUri, vibrationUri)
        val values = ContentValues()
        // A null value puts SQL NULL into the column, which returns the contact to the default
        // tone.
        values.put("custom_ringtone", ringtoneUri)
        values.put("sec_custom_vibration", vibrationUri)
        val resolver = context.contentResolver
        // The update returns the number of rows changed, which is only logged; errors are logged
        // and not rethrown. Adding the subscription to the composite means clearDisposables
        // cancels a write that has not run yet.
        val observer = Single.fromCallable { resolver.update(uri, values, null, null) }
            .subscribeOn(AppSchedulers.io())
            .subscribe({ count -> Logger2.info("ContactDetailPresenter", "updateRingtone rows : $count") }, { t -> Logger2.error("ContactDetailPresenter", "updateRingtone : $t") })
        compositeDisposable.add(observer)
    }

    /** "Edit before call": the item's number goes to the dialer for editing. */
    fun editData(type: Int, id: Long) {
        // findDataItem tries the name card's primary item first, then the data card entry with
        // this id. A missing item or a non-text model gives null.
        val number = findDataItem(id)?.contentsInfo?.model as String?
        Logger2.info("ContactDetailPresenter", "editData : $type")
        // A null or empty number does nothing; the dialer is opened only with a non-empty number.
        if (!number.isNullOrEmpty()) {
            (view as ContactDetailFragment).dialNumber(number)
        }
    }

    init {
        // The callback is set before init() so that no update arrives without a handler.
        contactLoader.callback = ContactDetailPresenterCallback(this)
        contactLoader.init()
    }

    companion object {
        /**
         * The load error path: logs the message, shows a short toast, resets viewBridge only for
         * an embedded screen, and then lets the fragment close or return. It must run on the main
         * thread because it touches the fragment and shows a toast.
         */
        @JvmStatic
        fun onLoadError(presenter: ContactDetailPresenter, c: Throwable) {
            DebugLog.logMessage("onError while loading : ", c.message, "ContactDetailPresenter")
            val fragment = presenter.view as ContactDetailFragment
            Toast.makeText(fragment.requireContext(), 2131952364, Toast.LENGTH_SHORT).show()

            if (fragment.isEmbedded) {
                presenter.viewBridge.reset()
            }
            fragment.finishOrReturn()
        }

        @JvmStatic
        fun appendForceParam(c: Uri): Uri {
            return if (c.toString().length != 0) {
                c.buildUpon().appendQueryParameter("force", "true").build()
            } else {
                c
            }
        }
    }

    /**
     * Cancels all running work without making the presenter unusable. The two tasks kept outside
     * the composite are disposed and set to null, so later null checks see no task running.
     */
    override fun clearDisposables() {
        Logger2.info("ContactDetailPresenter", "clear composite disposable")
        compositeDisposable.clear()

        contactTask?.dispose()
        contactTask = null

        profileTask?.dispose()
        profileTask = null
    }

    /**
     * Marks the shown cards as loading: true when a contact change is signalled and a reload
     * follows (PresenterRefreshTask), false when the cards are generated from the loaded contact
     * (PresenterTask mode 1). Card generation reads the flag for the profile card and the loaders.
     */
    fun refreshCards(loading: Boolean) {
        isLoading.set(loading)
    }

    /**
     * Offers the local profile backup on the profile screen (restoreLocalProfileDataIfNeeded):
     * the backup is read on the scheduler's worker, ProfileBackupFunction kind 2 lets it through
     * only when it exists and the restore popup flag is still set (and clears the flag), and the
     * restore dialog is shown on the main thread. When the view can't show it, the flag is set
     * again, so the popup is offered on a later visit.
     */
    fun observeProfile(schedulers: app.dispatch.Schedulers, adapter: ViewModelAdapter, contactView: ContactDetailContract.View) {
        // The backup read is wrapped with the passed schedulers by RxHelper.withScheduler; the
        // decision step and the main-thread hop follow.
        val backup = RxHelper.withScheduler(schedulers, adapter.getBackupProfileData())
        val decision = ProfileBackupFunction(adapter, 2)
        // flatMapMaybe lets ProfileBackupFunction drop the value: an empty Maybe reaches neither
        // consumer, so no dialog is shown and nothing is logged.
        val disposable = backup
            .flatMapMaybe { data -> decision.invoke(data) as Maybe<BackupProfileData> }
            .observeOn(AppSchedulers.mainThread())
            .subscribe({ data ->
                Logger2.debug("ContactDetailPresenter", "show profile restore popup")
                val fragment = contactView as ContactDetailFragment
                // The dialog is only shown while the fragment can show menu items. Otherwise the
                // restore popup flag is set again on the analytics tracker.
                if (fragment.canShowMenuItems()) {
                    fragment.showRestorePreviousProfileDialog(data, false)
                } else {
                    Logger2.debug("ContactDetailPresenter", "view is not active!!!")
                    (adapter.target as ServiceContainer).analyticsTracker.setShowProfileRestorePopup(true)
                }
            }, { t -> Logger2.error("ContactDetailPresenter", "restoreLocalProfileDataIfNeeded : $t") })
        // Added to the composite, so a pending backup read stops when the presenter's work is
        // cleared.
        compositeDisposable.add(disposable)
    }

    /** The mobile service change subscription PresenterTask keeps while a sync is requested. */
    var mobileServiceDisposable: Disposable? = null

    /** The assistant action subscription PresenterTask keeps; disposed before it subscribes again. */
    var assistantActionDisposable: Disposable? = null

    /**
     * The two coroutine jobs PresenterTask launches once per presenter in the fragment view's
     * lifecycle scope while a sync is requested; each is started only while it is null.
     */
    var observeJob: kotlinx.coroutines.Job? = null

    var collectJob: kotlinx.coroutines.Job? = null

    /**
     * A contact load that is waiting to run. After generating the cards, PresenterTask runs it
     * 100 ms later (mode 2) if open communication is enabled, then clears the flag. The
     * contactdetail2 twin keeps the same flag as isLoadPending.
     */
    var hasPendingAction = false

    /** Runs the pending load: a fresh loadContact, as the twin's performPendingLoad. */
    fun runPendingAction() {
        loadContact()
    }

    /** Loads the contact again (PresenterTask's default mode; the twin's mode 0 runs loadContact). */
    fun reload() {
        loadContact()
    }

    /**
     * Unblocks the numbers in place (the block menu's "unblock" item when no settings intent is
     * given): each number is removed through the block model on the io thread, the way
     * BoundAction 26 blocks them, and the contact is loaded again on the main thread so the menu
     * shows the new state. The anchor is where the menu item sat; the in-place unblock shows no
     * dialog, so it is not needed here.
     */
    fun unblockNumbers(numbers: List<*>, anchor: View?) {
        // The block model is read from the container's stateStore.
        val blockModel = models.stateStore
        // Each number is cast to String inside the action. A non-String entry throws there, skips
        // the numbers after it, and ends in the error consumer, which only logs.
        val disposable = io.reactivex.rxjava3.core.Completable.fromAction {
            for (number in numbers) {
                blockModel.unblockNumber(number as String)
            }
        }
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .subscribe(
                { reload() },
                { t -> DebugLog.logMessage("unblockNumbers onError : ", t.message, "ContactDetailPresenter") }
            )
        compositeDisposable.add(disposable)
    }

    /**
     * delete() takes the disposable out of the composite without disposing it, and dispose()
     * follows. The composite then does not keep a dead entry, and a null argument is ignored.
     */
    fun disposeSafely(disposable: Disposable?) {
        if (disposable != null) {
            this.compositeDisposable.delete(disposable)
            disposable.dispose()
        }
    }

    /**
     * Only resets isUpdating and logs; no retry and no screen message.
     */
    override fun onSyncError(t: Throwable) {
        isUpdating = false
        DebugLog.logMessage("requestUpdateSync onError : ", t.message, "ContactDetailPresenter")
    }

    /**
     * Refuses the SIM action when the SIM the contact belongs to has no room, and otherwise
     * subscribes restoreFromTrash for the contact's account type. The account type comes from the
     * first raw contact. Example: slot 0 reports 0 free entries and the account type is
     * "vnd.sec.contact.sim" (compared case-insensitively), so a toast is shown and nothing is
     * restored.
     */
    fun startSimContactAction() {
        val adapter = modelHolder
        // Remaining entries per SIM, slot 0 then slot 1; a value of zero or less means that SIM is
        // full.
        val firstSlotCount = (models.simModel as SimModel).remainingSimCapacity(0)
        val secondSlotCount = (models.simModel as SimModel).remainingSimCapacity(1)
        val accountType: String? = contactData?.rawContacts?.get(0)?.accountType
        if (firstSlotCount <= 0 && "vnd.sec.contact.sim".equals(accountType, ignoreCase = true)) {
            (view as ContactDetailFragment).showToast(context.getString(2131952685))
            return
        }
        // The same check for the second SIM account type against slot 1's capacity.
        if (secondSlotCount <= 0 && "vnd.sec.contact.sim2".equals(accountType, ignoreCase = true)) {
            (view as ContactDetailFragment).showToast(context.getString(2131952686))
            return
        }
        val subscription = contactSubscription!!
        val disposable = restoreFromTrash(accountType)
        // The restore subscription joins the composite, so clearDisposables cancels it.
        compositeDisposable.add(disposable)
    }

    /**
     * Picks the load source in a fixed order: lookup URI, then contact id, then raw contact id;
     * with none of them the screen closes or returns. Each path merges a one-shot load with a
     * change stream and passes the result to subscribeContact.
     */
    override fun loadContact() {
        Logger2.info("ContactDetailPresenter", "[dts] loadContact: lookupUri is $lookupUri")
        val adapter = modelHolder
        val modelSet = adapter.target as ServiceContainer
        val state = loadState
        (state.primaryTelephonyState.value as AtomicBoolean).set((modelSet.telephonyModel as TelephonyModel).isVoiceCapable())
        (state.secondaryTelephonyState.value as AtomicBoolean).set((modelSet.telephonyModel as TelephonyModel).isSmsCapable())
        (state.cmcState.value as AtomicBoolean).set((modelSet.cmcModel as CmcSettingManager).isCmcEnabled())
        (state.deviceCapabilityState.value as AtomicBoolean).set((modelSet.deviceCapabilityModel as DeviceCapabilityModel).isCallCapable())
        (state.deviceSpecState.value as AtomicBoolean).set(DeviceSpecHolder.spec.softphoneSupported)

        // Logs the snapshot just written, so the flags behind a card layout appear in the log.
        Logger2.warn("ContactDetailPresenter", state.describe())
        // The mobile service model (jobScheduler) reports whether profile sharing is on; the
        // sharing events of MobileServiceEventHandler update isTrusted afterwards.
        isTrusted = modelSet.jobScheduler.isSupported()

        val uri = lookupUri
        val contactView = view
        // Example: a lookup URI with isProfile false takes the second branch below, even if
        // hasRawContactId is also set; the id flags are only checked when lookupUri is null.
        if (uri != null) {
            if (isProfile) {
                // The profile branch observes changes with the first argument true and maps each
                // change through a SimStateTask in mode 1.
                val callback = PresenterRefreshTask(this, 0)
                val repository = modelSet.networkMonitor
                // fromCallable runs the first load when subscribed. Merged with the update stream,
                // both the initial result and each later change reach the same callback, in
                // whatever order they arrive.
                val source = Flowable.fromCallable(ContactLoadTask(repository, uri))
                val updates = adapter.observeContactChanges(true, callback)
                val stateTask = SimStateTask(contactView, adapter, uri, 1)
                subscribeContact(
                    Flowable.merge(source, updates.flatMap(ContactLoaderTask(stateTask, 25)))
                )
                // The local backup restore popup is only considered on the profile screen, and
                // each profile load subscribes it again.
                observeProfile(schedulers, adapter, contactView)
            } else {
                // Non-contact-profile branch: the same shape as the profile branch, with the
                // change stream first in the merge, refresh mode 1 and SimStateTask mode 0.
                val callback = PresenterRefreshTask(this, 1)
                val updates = adapter.observeContactChanges(false, callback)
                val stateTask = SimStateTask(contactView, adapter, uri, 0)
                val mapped = updates.flatMap(ContactLoaderTask(stateTask, 23))
                val repository = modelSet.networkMonitor
                subscribeContact(
                    Flowable.merge(mapped, Flowable.fromCallable(ContactLoadTask(repository, uri)))
                )
            }
        } else if (isIdOnlyContact) {
            // The contact id branch watches ContactsContract.Contacts.CONTENT_URI through
            // observeUri instead of observeContactChanges, so any change under that URI triggers
            // the mapped reload.
            val id = contactId
            val source = Flowable.fromCallable(ContactLoadTask2(modelSet, id, 0))
            val updates = modelSet.networkMonitor.observeUri(ContactsContract.Contacts.CONTENT_URI)
            val actionTask = SessionActionTask(contactView, adapter, id, 1)
            subscribeContact(
                Flowable.merge(source, updates.flatMap(ContactLoaderTask(actionTask, 24)))
            )
        } else if (hasRawContactId) {
            // The raw contact branch loads with ContactEntityTask2 by raw contact id and reacts to
            // changes with SessionActionTask mode 0.
            val id = contactId
            val callback = PresenterRefreshTask(this, 2)
            val updates = adapter.observeContactChanges(false, callback)
            val actionTask = SessionActionTask(contactView, adapter, id, 0)
            val mapped = updates.flatMap(ContactLoaderTask(actionTask, 20))
            val repository = modelSet.networkMonitor
            subscribeContact(
                Flowable.merge(mapped, Flowable.fromCallable(ContactEntityTask2(id, repository, 5)))
            )
        } else {
            (contactView as ContactDetailFragment).finishOrReturn()
        }
    }

    /**
     * Replaces the current contact stream. The old one is disposed first. Each item goes to a new
     * ContactDetailPresenterCallback on the main thread, errors go to the mode 9 action, and
     * completion is ignored. The new subscription is kept both in contactSubscription and in the
     * composite.
     */
    override fun subscribeContact(c: Flowable<*>) {
        Logger2.info("ContactDetailPresenter", "[dts] subscribe")
        disposeSafely(contactSubscription)
        val observed = RxHelper.withScheduler(schedulers, c as Flowable<Any>).observeOn(AppSchedulers.mainThread())
        val onNext = ContactDetailPresenterCallback(this)
        val onError = FunctionConsumer(15, ContactActionLambda(this, 9))
        val subscription = observed.subscribe(onNext, onError, Functions.EMPTY_ACTION)
        contactSubscription = subscription
        compositeDisposable.add(subscription)
    }

    /**
     * -1 when the contact was opened by contact id or when the snapshot's primary flag is off.
     * Otherwise it is the contact's own SIM slot, falling back to SimModel's default slot when the
     * contact has none. Example: primary enabled, contact slot null, so intValue is -1 and the
     * default slot is returned.
     */
    override val simSlotId: Int
        get() {
            var slot: Int = -1
            if (!isIdOnlyContact && loadState.isPrimaryEnabled()) {
                val contactSlot = contactData?.getSimSlot()
                val intValue = contactSlot ?: -1
                val simModel = (modelHolder.target as ServiceContainer).simModel as SimModel
                slot = if (intValue == -1) simModel.getDefaultSlotId() else intValue
            }
            return slot
        }

    /**
     * Returns the id of the first item flagged primary in the list for that mime type. It returns
     * null when the type is absent or no item is primary.
     */
    fun findPrimaryItemId(str: String): Long? {
        val primaryItem = mimeDataMap[str] as List<DataItem>?
        return primaryItem?.firstOrNull {
            it.isPrimary()
        }?.id
    }

    /**
     * Returns null when the contact has no profile card rows. Outside the raw contact path it
     * prefers the card whose id equals contactData.profileCardId. If that is not found, it logs
     * and uses the first card in the list.
     */
    override fun getPrimaryProfileCardData(): ProfileCardData? {
        val profileCards = mimeDataMap["vnd.sec.cursor.item/profile_card"] ?: return null
        var currentProfile: DataItem? = null
        if (!hasRawContactId) {
            currentProfile = profileCards.firstOrNull {
                val data = contactData
                data != null && (it as DataItem).id == data.profileCardId
            } as DataItem?
        }

        // Example: profileCardId 12 with cards of ids 10 and 11 finds no match, so card 10 (the
        // first) is used.
        if (currentProfile == null) {
            Logger2.warn("ContactDetailPresenter", "getPrimaryProfileCardData : set first profile card")
            currentProfile = profileCards[0] as DataItem
        }

        // isProfile is passed through so the card data knows whether it belongs to the user's own
        // profile.
        return ProfileCardData.fromDataItem(currentProfile, isProfile)
    }

    /**
     * True as soon as one raw contact of the loaded contact has the account type compared in the
     * loop. It is false when no contact is loaded or none matches.
     */
    override val isElsaNorLinked: Boolean
        get() {
            var c = false
            if (contactData != null) {
                color@ for (aaData: RawContactData in contactData?.rawContacts ?: return false) {

                    if (aaData.accountType == "com.osp.app.signin") {
                        c = true
                        break@color
                    }

                }
            }
            return c
        }

    /**
     * Edits one field of the contact at lookupUri, from originalField to updatedValue, off the
     * main thread. The result goes to the mode 7 action on the main thread. With ON_ERROR_MISSING
     * a failure is passed to RxJavaPlugins.onError as an OnErrorNotImplementedException instead of
     * being handled here.
     */
    override fun updateDataItem(originalField: String?, updatedValue: String?) {
        val task = ShortcutModelTask(ContactSaveDataSource(), lookupUri, updatedValue, originalField, 0)
        val single = Single.fromCallable(task)
        val observed = RxHelper.withScheduler(schedulers, single).observeOn(AppSchedulers.mainThread())
        val onSuccess = FunctionConsumer(16, ContactActionLambda(this, 7))
        val observer = ConsumerSingleObserver(onSuccess, Functions.ON_ERROR_MISSING)
        observed.subscribe(observer)
        compositeDisposable.add(observer)
    }

    /**
     * Sets or clears a default data row. Setting on a normal contact goes through
     * primaryModel.setPrimary(id); setting on the profile runs ContactEntityTask mode 1 on the
     * matching data item. Clearing on the profile runs mode 0, and clearing on a normal contact
     * runs ContactTask mode 1. On the profile paths, an id that matches no data item of the loaded
     * contact does nothing.
     */
    override fun setDataPrimary(id: Long, isPrimary: Boolean) {
        val onError = Functions.ON_ERROR_MISSING
        if (isPrimary) {
            if (!isProfile) {
                val primaryModel = (modelHolder.target as ServiceContainer).networkMonitor.primaryModel
                compositeDisposable.add(
                    RxHelper.withScheduler(schedulers, primaryModel.setPrimary(id)).observeOn(AppSchedulers.mainThread()).subscribe()
                )
                return
            }

            // The profile paths need the DataItem itself, searched across all raw contacts by id,
            // not only its id.
            val data = contactData?.rawContacts?.flatMap { it.getDataItems(false) }
                ?.firstOrNull { it.id == id }
            if (data != null) {
                val task = ContactEntityTask(data, models.featureFlags, 1)
                val observed = Single.fromCallable(task)
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                // The mode 1 result comes back to the mode 8 action on the main thread; the
                // clearing path below reports to mode 3.
                val observer = ConsumerSingleObserver(FunctionConsumer(23, ContactActionLambda(this, 8)), onError)
                observed.subscribe(observer)
                compositeDisposable.add(observer)
            }
            return
        }

        if (isProfile) {
            val data = contactData?.rawContacts?.flatMap { it.getDataItems(false) }
                ?.firstOrNull { it.id == id }
            if (data != null) {
                val task = ContactEntityTask(data, models.featureFlags, 0)
                val observed = Single.fromCallable(task)
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                val observer = ConsumerSingleObserver(FunctionConsumer(24, ContactActionLambda(this, 3)), onError)
                observed.subscribe(observer)
                compositeDisposable.add(observer)
            }
        } else {
            // On a normal contact, clearing only runs the task; the empty subscribe() means the
            // result is not read here.
            val primaryModel = (modelHolder.target as ServiceContainer).networkMonitor.primaryModel
            val task = ContactTask(primaryModel, id, 1)
            compositeDisposable.add(
                Single.fromCallable(task)
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribe()
            )
        }
    }

    /**
     * Asks the network monitor to sync the loaded contact, passing isLinked and isElsaNorLinked.
     * The result goes to CapabilityCheckLambda mode 1 on the main thread.
     */
    override fun requestUpdate(isLinked: Boolean) {
        // Takes the lookup URI from the loaded contact rather than the presenter's lookupUri
        // field, so before the first load it is null.
        val lookupUri: Uri? = contactData?.lookupUri
        val isElsaNorLinked = isElsaNorLinked
        val single = (modelHolder.target as ServiceContainer).networkMonitor.requestSync(lookupUri, isLinked, isElsaNorLinked)
        val observed = single.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
        val onSuccess = FunctionConsumer(20, CapabilityCheckLambda(this, isLinked, 1))
        val observer = ConsumerSingleObserver(onSuccess, Functions.ON_ERROR_MISSING)
        observed.subscribe(observer)
        compositeDisposable.add(observer)
    }

    /**
     * No subscribeOn is applied, so the work runs on whatever scheduler the returned Single uses.
     * Success goes to the mode 4 action and errors to ResultCallbacks(2), the same pair
     * saveContactToAccount uses.
     */
    fun updateContact(contact: ContactDetail, change: ContactChange) {
        val single = (modelHolder.target as ServiceContainer).rcsDependencies.updateContact(contact, change)
        val onSuccess = FunctionConsumer(25, ContactActionLambda(this, 4))
        val observer = ConsumerSingleObserver(onSuccess, ResultCallbacks(2))
        single.subscribe(observer)
        compositeDisposable.add(observer)
    }

    /**
     * Saves the shown contact (one the screen shows without it being stored, the save menu's
     * contact) as a new raw contact of the given account: its data rows (the vCard rows when it
     * came from one, else its raw contacts' rows, kept to the insertable columns) go in one batch
     * after the raw contact row. The result goes to the same handler as a contact update, which
     * opens the saved raw contact and closes this screen.
     */
    fun saveContactToAccount(contact: ContactData2, account: AccountInfo) {
        // The whole batch is built and applied inside fromCallable, so the provider calls run on
        // the io scheduler set below.
        val single = Single.fromCallable {
            // vCard values win when present. Otherwise every data row of every raw contact is
            // copied, read-only rows included, through their ContentValues.
            val rows: List<ContentValues> = contact.vCardValues
                ?: contact.rawContacts.flatMap { it.getDataItems(false) }.map { it.values }
            val operations = ArrayList<ContentProviderOperation>()
            // The raw contact insert goes first: data rows refer back to index 0 for their
            // RAW_CONTACT_ID, and results[0] is read as its URI.
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
                    .withValue(ContactsContract.RawContacts.DATA_SET, account.dataSet)
                    .build()
            )
            for (row in rows) {
                val values = ContentValues()
                // Only the columns listed in ContactSaveDataSource.ALLOWED_DATA_COLUMNS are
                // copied; ids and other provider-owned columns of the source rows are dropped.
                for (key in row.keySet()) {
                    if (ContactSaveDataSource.ALLOWED_DATA_COLUMNS.contains(key)) {
                        values.putObject(key, row.get(key))
                    }
                }
                // A row left with no allowed column is skipped instead of inserting an empty data
                // row. Example: three rows, one with only disallowed keys, give three operations,
                // and the log reports rows 2.
                if (values.size() == 0) {
                    continue
                }
                operations.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValues(values)
                        .build()
                )
            }
            Logger2.info("ContactDetailPresenter", "saveContactToAccount : ${account.type}, rows ${operations.size - 1}")
            // applyBatch can throw RemoteException or OperationApplicationException; either ends
            // in ResultCallbacks(2).
            val results = context.contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
            val rawContactUri = results[0].uri
            // A null URI for the raw contact insert becomes a failed result with
            // ContactSaveError.UNKNOWN. Otherwise the result carries the URI and the id parsed
            // from its last segment.
            if (rawContactUri == null) {
                ContactSaveResult(ContactSaveError.UNKNOWN)
            } else {
                ContactSaveResult(true, rawContactUri, ContentUris.parseId(rawContactUri), null)
            }
        }
        val observed = single.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
        val onSuccess = FunctionConsumer(25, ContactActionLambda(this, 4))
        val observer = ConsumerSingleObserver(onSuccess, ResultCallbacks(2))
        observed.subscribe(observer)
        compositeDisposable.add(observer)
    }

    override fun updateContactGroup(groupId: Long) {
        // Non-positive group ids are ignored and nothing is subscribed.
        if (groupId > 0L) {
            // ContactTask mode 2 on the primary data model with the group id. The result goes to
            // the mode 5 action, and errors to ResultCallbacks(3).
            val task = ContactTask(models.primaryDataModel, groupId, 2)
            val single = Single.fromCallable(task)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
            val onSuccess = FunctionConsumer(27, ContactActionLambda(this, 5))
            val observer = ConsumerSingleObserver(onSuccess, ResultCallbacks(3))
            single.subscribe(observer)
            compositeDisposable.add(observer)
        }
    }

    /**
     * Checks capabilities for the contact's phone numbers while the screen can show menus. It
     * skips the IMS op styles listed below and contacts without phone data.
     */
    override fun checkCapability(fragment: Boolean) {
        if (!(view as ContactDetailFragment).canShowMenuItems()) {
            Logger2.info("ContactDetailPresenter", "checkCapability: Contact details is not active")
            return
        }
        val imsOpStyle = CscFeatureUtil.getImsOpStyle()
        when (imsOpStyle) {
            "ATT", "BMA", "BMC", "VMC", "BMR", "SOL", "PCM" ->
                Logger2.info(
                    "ContactDetailPresenter",
                    "checkCapability: It is ${CscFeatureUtil.getImsOpStyle()} model, so return"
                )

            else -> {
                DebugLog.logFlag("checkCapability: useDisabledType= ", "ContactDetailPresenter", fragment)
                val phoneNumberList = mimeDataMap["vnd.android.cursor.item/phone_v2"]
                if (phoneNumberList == null) {
                    Logger2.info("ContactDetailPresenter", "checkCapability: There is no phone data")
                    return
                }
                val single = Single.fromCallable(SwitchCallable(21, phoneNumberList))
                // The result is observed on the io scheduler, not the main thread, so the
                // CapabilityCheckLambda consumer must not touch views directly.
                val observed = RxHelper.withScheduler(schedulers, single).observeOn(AppSchedulers.io())
                val onSuccess = FunctionConsumer(28, CapabilityCheckLambda(this, fragment, 0))
                val observer = ConsumerSingleObserver(onSuccess, Functions.ON_ERROR_MISSING)
                observed.subscribe(observer)
                compositeDisposable.add(observer)
            }
        }
    }

    /**
     * Picks the number for the menu: from the data card entry when type is 2, otherwise from the
     * name card's primary item, or an empty string. For a primary item it shows the block dialog
     * with call and message options; otherwise it shows the context menu for that one number. The
     * view parameter is the anchor and hides the presenter's view field, which is reached as
     * this.view.
     */
    override fun showActionMenu(id: Long, isPrimary: Boolean, type: Int, view: View?) {
        var str = ""
        val helper = presenterHelper
        if (type == 2) {
            val text = helper.actionHandler?.getEntry(id)?.contentsInfo?.model as String?
            if (text != null) {
                str = text
            }
        } else {
            val text = helper.communicationData?.primaryCard?.contentsInfo?.model as String?
            if (text != null) {
                str = text
            }
        }

        val list = ArrayList<String>()
        list.add(str)

        if (isPrimary) {
            // The call option needs the call action allowed and the call icon rule to pass for the
            // current voice and connected-device state.
            val isSupported = ContactDetailUtils.isCallActionAllowed()
            val modelSet = modelHolder.target as ServiceContainer
            val firstOption = isSupported && ContactDetailUtils.isCallIconShown(
                "ContactDetailUiModel",
                (modelSet.telephonyModel as TelephonyModel).isVoiceCapable(),
                (modelSet.cmcModel as CmcSettingManager).isCmcEnabled()
            )
            // The message option needs the message package enabled and the message icon rule to
            // pass for the SMS and connected-device state.
            val secondOption = Logger2.isPackageEnabled(FloatingFeatureUtil.getMessagePackageName()) &&
                ContactDetailUtils.isMessageIconShown(
                    "ContactDetailUiModel",
                    (modelSet.telephonyModel as TelephonyModel).isSmsCapable(),
                    (modelSet.cmcModel as CmcSettingManager).isCmcEnabled()
                )

            (this.view as ContactDetailFragment).showBlockDialog(list, firstOption, secondOption, view)
            return
        }
        showContactMenu(view, list)
    }

    /**
     * ContactBackgroundTask mode 21 prepares the menu data for these numbers on the scheduler.
     * MenuResultLambda shows it on the main thread at the anchor view, and errors go to the mode
     * 10 action.
     */
    override fun showContactMenu(view: View?, phoneNumbers: List<*>) {
        val task = ContactBackgroundTask(this, 21, phoneNumbers)
        val single = Single.fromCallable(task)
        val observed = RxHelper.withScheduler(schedulers, single).observeOn(AppSchedulers.mainThread())
        val onSuccess = FunctionConsumer(21, MenuResultLambda(this, 28, view))
        val onError = FunctionConsumer(22, ContactActionLambda(this, 10))
        val observer = ConsumerSingleObserver(onSuccess, onError)
        observed.subscribe(observer)
        compositeDisposable.add(observer)
    }

    /**
     * With isFavorite set, it dials the data card entry's number instead of deleting. Type 1
     * handles the name card's primary item, type 2 a data card entry and type 3 a places card. An
     * unknown type or an id that matches nothing changes nothing.
     */
    override fun deleteData(type: Int, id: Long, isFavorite: Boolean) {
        val helper = presenterHelper
        if (isFavorite) {
            var str = ""
            val text = helper.actionHandler?.getEntry(id)?.contentsInfo?.model as String?
            if (text != null) {
                str = text
            }
            (helper.view as ContactDetailFragment).dialNumber(str)
            return
        }

        when (type) {
            1 -> {
                val nameCard = helper.communicationData
                if (nameCard != null) {
                    val item = nameCard.primaryCard
                    // Name card and places card items are matched by comparing their timestamp
                    // field with the given id.
                    if (item != null && item.timestamp == id) {
                        helper.handleItemValue(item)
                    }
                }
            }
            2 -> {
                val item = helper.actionHandler?.getEntry(id)
                if (item != null) {
                    helper.handleItemValue(item)
                }
            }
            3 -> {
                val placeItems = helper.cards
                if (placeItems != null) {
                    val item = placeItems.firstOrNull { it.timestamp == id } ?: return
                    helper.handleItemValue(item)
                }
            }
        }
    }

    /**
     * Runs a card action on a phone item: type 0 (view) and type 1 (primary) place a call, 2 sends
     * a message, 3 starts a video call and 4 handles the fourth icon. Unknown types, non-phone
     * items and items without text return without effect.
     */
    override fun performAction(action: Int, type: Int, id: Long) {
        DebugLog.logPair("performAction: ", action, ", ", type, "ContactDetailPresenter")

        val item = findDataItem(id)
        // Only phone-type card items get an action (the name card's phone item or a data card
        // entry); anything else is ignored silently.
        if (item != null) {
            if ("vnd.android.cursor.item/phone_v2" == item.title) {
                val contentsInfo = item.contentsInfo
                // The shown text must be non-empty. The number actually dialed comes from
                // contentsInfo.loadDisposables and is checked separately below.
                val text = contentsInfo.model as String?
                if (text == null || text.length == 0) {
                    Logger2.info("ContactDetailPresenter", "ContentsInfo is null or text is empty")
                    return
                }
                val number = (contentsInfo.model as String?) ?: ""
                val DataClickReceiver2 = presenterHelper.displayName()
                // A contact id is passed on only for a loaded contact that is not the profile;
                // otherwise the callee carries null.
                val l: Long? = if (contactData != null && !contactData!!.isProfile()) contactData!!.contactId else null
                val k: String? = contactData?.lookupKey
                // Built before the type is known but used only by type 3; it carries the data id,
                // action, number, contact id, display name and lookup key.
                val videoCall = VideoCallAction(this, id, action, number, l, DataClickReceiver2, k)
                val context = context
                val n = models
                val h = contentsInfo.loadDisposables as String?
                if (h.isNullOrEmpty()) {
                    Logger2.info("PhoneNumberAction", "phone number is empty")
                    return
                }
                val h2 = Callee(h, l, DataClickReceiver2, k, true, context)
                // Starts at 1 but is overwritten before use on the type 3 path, the only reader.
                var slotIndex = 1
                // The calls are placed through the service container's CallModelUiManager.
                val u = n.sessionManager
                val dataClickReceiver = item.primaryIconInfo
                when (type) {
                    0, 1 -> {
                        // Type 1 reads the slot choice from the primary icon's position, type 0
                        // from contentsInfo.viewMode; the value g is then checked against 2 and 3.
                        val g = if (type == 1) {
                            Logger2.info("PhoneNumberAction", "TYPE_PRIMARY_ACTION")
                            dataClickReceiver.position
                        } else {
                            Logger2.info("PhoneNumberAction", "TYPE_VIEW_ACTION")
                            contentsInfo.viewMode
                        }
                        val intent = dataClickReceiver.intent
                        // When the icon's intent carries the conference extra set to true, the
                        // number from that extra is called instead of the item's number, without
                        // the context the main callee carries.
                        if (intent != null && intent.getBooleanExtra("janskyConference", false)) {
                            val stringExtra = intent.getStringExtra("janskyNumber")
                            Logger2.info("PhoneNumberAction", "JANSKY_EXTRA_CONFERENCE: $stringExtra")
                            u.placeCall(Callee(stringExtra!!, l, h2.contactName, k, true, null))
                            return
                        } else if (contentsInfo.model as String? == context.getString(2131951848)) {
                            Logger2.info("PhoneNumberAction", "CALL_PLUS")
                            try {
                                context.startActivity(intent)
                                return
                            } catch (unused: ActivityNotFoundException) {
                                Logger2.info("PhoneNumberAction", "ActivityNotFoundException")
                                return
                            }
                        } else if (g == 2) {
                            Logger2.info("PhoneNumberAction", "EXTRA_TYPE_ACTION_CALL_SIM_SLOT_1")
                            u.placeCallWithSlotId(h2, 0, null)
                            return
                        } else if (g == 3) {
                            Logger2.info("PhoneNumberAction", "EXTRA_TYPE_ACTION_CALL_SIM_SLOT_2")
                            u.placeCallWithSlotId(h2, 1, null)
                            return
                        } else {
                            Logger2.info("PhoneNumberAction", "PLACE_CALL")
                            u.placeCall(h2)
                            return
                        }
                    }
                    2 -> {
                        Logger2.info("PhoneNumberAction", "TYPE_SECONDARY_ACTION ACTION_SENDTO")
                        // Sends a message to the same number used for calls, not to the shown
                        // text.
                        u.sendMessage(context, h)
                        return
                    }
                    3 -> {
                        Logger2.info("PhoneNumberAction", "TYPE_THIRD_ACTION")
                        // The third icon's position chooses the slot: 5 gives slot 0, 6 gives slot
                        // 1, and anything else gives -1 for no slot choice.
                        when ((item as IconCardItem).thirdIconInfo.position) {
                            5 -> slotIndex = 0
                            6 -> slotIndex = 1
                            else -> slotIndex = -1
                        }
                        Logger2.debug("PhoneNumberAction", "MAKE_VIDEO_CALL $slotIndex")
                        videoCall.invoke(slotIndex)
                        return
                    }
                    4 -> {
                        Logger2.info("PhoneNumberAction", "TYPE_FORTH_ACTION")
                        // Position 3 calls on slot index 1, position 7 is the RTT icon, and any
                        // other position places a normal call.
                        val extraType = (item as IconCardItem).fourthIconInfo.position
                        if (extraType == 3) {
                            Logger2.info("PhoneNumberAction", "EXTRA_TYPE_ACTION_CALL_SIM_SLOT_2")
                            u.placeCallWithSlotId(h2, 1, null)
                            return
                        } else if (extraType != 7) {
                            Logger2.info("PhoneNumberAction", "PLACE_CALL")
                            u.placeCall(h2)
                            return
                        } else {
                            Logger2.info("PhoneNumberAction", "EXTRA_TYPE_ACTION_RTT")
                            // A flagged RTT icon is dimmed: RTT is not usable on the call's SIM.
                            if (item.fourthIconInfo.flagged) {
                                u.placeCall(h2)
                                return
                            } else {
                                u.placeCallWithRtt(h2, null, null, null)
                                return
                            }
                        }
                    }
                    else -> return
                }
            }
        }
    }

    /** The text of the data item the last context menu was built for (the data popup's header). */
    var dataMenuHeader: String? = null

    /**
     * The data popup's form of createContextMenu: the same items (type 1 name card, 2 data card,
     * 3 places card) go into the popup's menu, and the item's text comes back as its header (null
     * when no item matched).
     */
    fun buildDataMenu(id: Long, menu: Menu, type: Int): String? {
        // Cleared first so a header from an earlier menu is not returned when this id matches no
        // item.
        dataMenuHeader = null
        createContextMenu(id, PopupContextMenu(menu), type)
        return dataMenuHeader
    }

    /** A popup menu seen as a context menu; the popup's header is set by its owner, not here. */
    class PopupContextMenu(val menu: Menu) : ContextMenu, Menu by menu {
        override fun setHeaderTitle(titleRes: Int): ContextMenu = this
        override fun setHeaderTitle(title: CharSequence?): ContextMenu = this
        override fun setHeaderIcon(iconRes: Int): ContextMenu = this
        override fun setHeaderIcon(icon: android.graphics.drawable.Drawable?): ContextMenu = this
        override fun setHeaderView(view: View?): ContextMenu = this
        override fun clearHeader() {}
    }

    /**
     * Fills the long-press menu for an item. Type 1 is the name card item, type 3 a places card
     * and type 2 a data card entry. Each added item carries an intent with menuItemDataId and
     * menuItemCardType, so the click handler can find the item again. The ids used are 0, 2 and 3
     * for set-default, 4, and 5 and 6 for block and unblock.
     */
    override fun createContextMenu(id: Long, contextMenu: ContextMenu, type: Int) {
        val helper = presenterHelper
        var str = ""
        when (type) {
            1 -> {
                val nameCard = helper.communicationData
                if (nameCard != null) {
                    var contactSuggestion: CardItem? = nameCard.primaryCard
                    // The name card item only counts when its timestamp equals the id; otherwise
                    // no item is added.
                    if (contactSuggestion == null || contactSuggestion.timestamp != id) {
                        contactSuggestion = null
                    }
                    if (contactSuggestion != null) {
                        val text = contactSuggestion.contentsInfo.model as String?
                        if (text != null) {
                            str = text
                            dataMenuHeader = text
                        }
                        val intent = Intent().apply {
                            putExtra("menuItemDataId", id)
                            putExtra("menuItemCardType", 1)
                        }
                        // The menu is cleared first for the name card, so entries already in it
                        // are dropped before item 0 is added.
                        contextMenu.clear()
                        val context = nameCard.context
                        contextMenu.add(0, 0, 0, context.getString(2131952009)).intent = intent
                        val p = nameCard.contact
                        // logic1 fails only for the user's profile when its source package is the
                        // one named here; logic2 fails only for a non-profile contact that has
                        // call actions. Example: a normal contact with hasCallActions gets no
                        // block or unblock item.
                        val logic1 = (!p.isUserProfile() || "com.samsung.android.smartcallprovider" != p.sourcePackage)
                        val logic2 = (p.isUserProfile() || !p.hasCallActions)
                        if (logic1 && logic2 && ContactDetailUtils.hasDialableDigits(str)) {
                            val r = nameCard.model
                            val featureState = r.payload as SimStateSnapshot
                            // The block items need voice or SMS, call action permission, a
                            // call-capable device or SMS, no CHN op style and the operator phone
                            // service; r is given the contact before the blocked check.
                            if (featureState.isPrimaryEnabled() ||
                                (featureState.secondaryTelephonyState.value as AtomicBoolean).get()) {
                                r.setContactData(p)
                                if (!CscFeatureUtil.isOpStyleCHN() && ContactDetailUtils.isCallActionAllowed() &&
                                    ((featureState.deviceCapabilityState.value as AtomicBoolean).get() ||
                                        (featureState.secondaryTelephonyState.value as AtomicBoolean).get()) &&
                                    ContactDetailUtils.isOperatorPhoneServiceEnabled()) {
                                    // The number is checked both as shown and with separators
                                    // stripped. A blocked number gets item 6, any other number
                                    // gets item 5.
                                    val item1: MenuItem = if (r.isNumberBlocked(str, PhoneNumberUtils.stripSeparators(str))) {
                                        contextMenu.add(0, 6, 0, context.getString(2131952573))
                                    } else {
                                        contextMenu.add(0, 5, 0, context.getString(2131952532))
                                    }
                                    item1.intent = intent
                                }
                            }
                        }
                        val s1 = ContactDetailUtils.getVolteCallIncludeMessage(context)
                        if (s1 != null && s1.length != 0) {
                            // For the one op style variation compared here, a number of six digits
                            // or fewer stops the method, so no item 4 is added. Example: "12-34"
                            // normalizes to "1234", four digits, and returns.
                            if (CscFeatureUtil.getOpStyleVariation() == "SKT" &&
                                PhoneNumberUtils.normalizeNumber(str).length <= 6) {
                                return
                            }
                            contextMenu.add(0, 4, 0, s1).intent = intent
                        }
                    }
                }
                return
            }
            3 -> {
                // Places cards are matched by timestamp, and only item 0 is offered, when the
                // places generator exists.
                val contactSuggestion = helper.cards?.firstOrNull { it.timestamp == id }
                if (contactSuggestion != null) {
                    val placeCard = helper.placesDataGenerator
                    if (placeCard != null) {
                        val item = contextMenu.add(0, 0, 0, placeCard.context.getString(2131952009))
                        val intent = Intent().apply {
                            putExtra("menuItemDataId", contactSuggestion.timestamp)
                            putExtra("menuItemCardType", 3)
                        }
                        item.intent = intent
                    }
                }
                return
            }
            2 -> {
                val l = helper.actionHandler
                if (l != null) {
                    // isEnable gates the set-default items, and isCmc gates the block and unblock
                    // items below.
                    val isEnable = helper.menuGenerator!!.isEditable()
                    // Gates the block and unblock items below (the menu generator's block check).
                    val isCmc = helper.menuGenerator!!.canBlockContact()
                    val e = l.getEntry(id)
                    if (e != null) {
                        val contentsInfo = e.contentsInfo
                        val str2 = contentsInfo.model as String?
                        if (str2 != null) {
                            str = str2
                            dataMenuHeader = str2
                        }
                        val intent2 = Intent().apply {
                            putExtra("menuItemDataId", id)
                            putExtra("menuItemCardType", 2)
                        }
                        val mimeType = e.title
                        // Long presses on phone and email entries are counted under the profile
                        // screen id or the contact screen id, with a different event per mime
                        // type.
                        if (l.isProfile) {
                            if ("vnd.android.cursor.item/phone_v2" == mimeType) {
                                StatisticLogger.sendLog("508", "8305")
                            } else if ("vnd.android.cursor.item/email_v2" == mimeType) {
                                StatisticLogger.sendLog("508", "8309")
                            }
                        } else if ("vnd.android.cursor.item/phone_v2" == mimeType) {
                            StatisticLogger.sendLog("501", "5106")
                        } else if ("vnd.android.cursor.item/email_v2" == mimeType) {
                            StatisticLogger.sendLog("501", "5107")
                        }
                        // Entries of these three mime types get no menu items at all, and the
                        // method returns before item 0 is added.
                        if ("vnd.android.cursor.item/com.skype4life.phone" == mimeType
                            || "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile" == mimeType
                            || "vnd.android.cursor.item/vnd.com.tencent.mobileqq.voicecall.profile" == mimeType
                        ) {
                            return
                        }
                        val context = l.context
                        contextMenu.add(0, 0, 0, context.getString(2131952009)).intent = intent2
                        // Set-default items appear only for editable, non-profile contacts. On
                        // email, the non-IMS variant needs more than one email address.
                        // The contact is the profile when this screen shows the profile (ContactDetail has no profile flag).
                        if (!isProfile && isEnable) {
                            // The entry keeps its icon resource ids in contentsInfo.accounts.
                            val hasImsType = (contentsInfo.accounts as List<*>).contains(2131231170)
                            val item: MenuItem? = if ("vnd.android.cursor.item/phone_v2" == mimeType) {
                                // A set-default item appears for a phone only when the contact has
                                // more than one phone number. Example: two numbers give item 2 or
                                // 3, and one number gives no item.
                                if (((l.dataItemsMap["vnd.android.cursor.item/phone_v2"] as List<*>?)?.size ?: 0) > 1) {
                                    if (hasImsType) {
                                        contextMenu.add(0, 2, 0, context.getString(2131952575))
                                    } else {
                                        contextMenu.add(0, 3, 0, context.getString(2131952565))
                                    }
                                } else {
                                    null
                                }
                            } else if ("vnd.android.cursor.item/email_v2" == mimeType) {
                                // An email entry with the icon checked above gets item 2 even when
                                // it is the contact's only email address.
                                if (hasImsType) {
                                    contextMenu.add(0, 2, 0, context.getString(2131952574))
                                } else {
                                    val emailList = l.dataItemsMap["vnd.android.cursor.item/email_v2"] as List<*>?
                                    if ((emailList?.size ?: 0) > 1) {
                                        contextMenu.add(0, 3, 0, context.getString(2131952564))
                                    } else {
                                        null
                                    }
                                }
                            } else {
                                null
                            }
                            // Only the item actually added gets the intent; when no set-default
                            // item applies, this does nothing.
                            item?.intent = intent2
                        }
                        if ("vnd.android.cursor.item/phone_v2" == mimeType) {
                            val s3 = ContactDetailUtils.getVolteCallIncludeMessage(context)
                            if (s3 != null && s3.length != 0) {
                                // Here the same short-number rule only skips item 4 and does not
                                // end the method, so the block items below are still considered.
                                // Example: "123456" has six digits and gets no item 4.
                                if (CscFeatureUtil.getOpStyleVariation() == "SKT") {
                                    if (PhoneNumberUtils.normalizeNumber(str).length > 6) {
                                        contextMenu.add(0, 4, 0, s3).intent = intent2
                                    }
                                } else {
                                    contextMenu.add(0, 4, 0, s3).intent = intent2
                                }
                            }
                            if (!isProfile && ContactDetailUtils.hasDialableDigits(str) && isCmc) {
                                val stripped = PhoneNumberUtils.stripSeparators(str)
                                // Blocked numbers are looked up on the view model the data card was built with.
                                val item: MenuItem = if (modelHolder.isNumberBlocked(str, stripped)) {
                                    contextMenu.add(0, 6, 0, context.getString(2131952573))
                                } else {
                                    contextMenu.add(0, 5, 0, context.getString(2131952532))
                                }
                                item.intent = intent2
                            }
                        }
                    }
                }
                return
            }
            else -> return
        }
    }

    /**
     * Adds a home screen shortcut for one data row. actionType 0 becomes 110, 1 becomes 120, 2
     * becomes 170 under the JPN op style or 150 otherwise, 3 becomes 125, and anything else 0.
     * Type 2 uses the SENDTO action and all others CALL_PRIVILEGED.
     */
    override fun createPhoneShortcut(actionType: Int, dataId: Long) {
        val content = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, dataId.toString())

        val actionTypeIntent = when (actionType) {
            0 -> 110
            1 -> 120
            2 -> if (CscFeatureUtil.isOpStyleJPN()) {
                170
            } else {
                150
            }
            3 -> 125
            else -> 0
        }

        val action = if (actionType == 2) "android.intent.action.SENDTO" else "android.intent.action.CALL_PRIVILEGED"
        // The id joins the two numbers as text. Example: data id 42 with action type 1 gives
        // "421".
        val shortcutId = "" + dataId + actionType
        val fragment = view as ContactDetailFragment
        Logger2.info("ContactDetailFragment", "createPhoneShortcut shortcutId : $shortcutId")
        val creator = fragment.featureHelper
        val shortcutModel = SharedUtils.createShortcutModel()
        val repository = CallModels.createCallModel()
        // The controller is created lazily on first use and then reused.
        if (creator.primary as ShortcutController? == null) {
            creator.primary = ShortcutController(creator.tertiary, shortcutModel, repository)
        }
        val controller = (creator.primary as ShortcutController?)!!
        val model = controller.shortcutModel as ShortcutModel
        val task = ShortcutCreateTask(model, content, actionTypeIntent, action)
        // doOnError passes a failure to the mode 29 callback before it reaches ON_ERROR_MISSING.
        val single = Single.fromCallable(task).doOnError(ShortcutMapper(29))
        // Both the task and its result handler run on the io scheduler; no view is touched here.
        // The observer is not added to the composite, so clearDisposables does not cancel it.
        val observed = single.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.io())
        val consumer = ShortcutConsumer(2, ShortcutResultHandler(controller, shortcutId, 1) as (Any?) -> Any?)
        observed.subscribe(ConsumerSingleObserver(consumer, Functions.ON_ERROR_MISSING))
    }

    /**
     * Sends the current menu actions to the assistant model, keyed by the context's class name.
     * Nothing is sent for a contact opened by contact id, when the helper gives no actions, or
     * when the assistant menu setting is off.
     */
    override fun updateAssistantMenu() {
        if (isIdOnlyContact) {
            return
        }

        val isEmbedded = (view as ContactDetailFragment).isEmbedded

        // The action list depends on whether the screen is embedded.
        val list = presenterHelper.getMenuActions(isEmbedded)
        if (list.isEmpty()) {
            return
        }

        val className = context.javaClass.name

        val n2 = modelHolder.target as ServiceContainer
        if ((n2.settingModel as SettingModelImpl).isAssistantMenuEnabled()) {
            Logger2.info("ContactDetailUiModel", "updateAssistantMenu")
            val a = n2.assistantModel
            a.setContext(className)
            a.setMenu(className, list)
        }
    }

    /**
     * Offers a choice of video call apps. The list holds the self-managed accounts, then a
     * recent-app entry with id "-1" and weight 500 when the primary flag is on, then a chooser
     * entry with id "9" and weight 1000. The contact's stored video call account preselects an
     * entry; without one, the chooser package is preselected.
     */
    fun showSelfManagedAccountDialog() {
        val baseList = models.imsModel.getSelfManagedAccounts()
        val showRecentApp = loadState.isPrimaryEnabled()
        val selfManagedList = ArrayList<PhoneAccountWrapper>(baseList)

        if (showRecentApp) {
            val title = context.getString(2131953489)
            selfManagedList.add(
                PhoneAccountWrapper(
                    "-1",
                    null,
                    title,
                    "com.samsung.android.dialer",
                    AccountBundle(15),
                    500
                )
            )
        }

        val dialerAppLabel = context.getString(2131951699)
        selfManagedList.add(PhoneAccountWrapper("9", null, dialerAppLabel, "com.samsung.android.dialer.chooser", AccountBundle(15), 1000))

        val defaultPackageName = contactData?.videoCallAccountName ?: "com.samsung.android.dialer.chooser"

        val duoLabel = (models.duoModel as DuoModelImpl).duoAppName

        val obj_f = VideoCallMethodResultConsumer(this)
        val contactDetailFragment = view as ContactDetailFragment
        val anchorView = contactDetailFragment.getAnchorView()
        val launcher = contactDetailFragment.dialogDelegator
        val targetFragment = launcher.targetFragment

        val bundle = Bundle()
        // Only label, package name and icon are passed to the dialog. The ids, bundles and weights
        // set above are not put into the bundle.
        val accounts = selfManagedList.mapTo(ArrayList<SimplePhoneAccountWrapper>(selfManagedList.size)) {
            SimplePhoneAccountWrapper(it.label, it.packageName, it.icon)
        }
        bundle.putParcelableArrayList("self_managed_accounts", accounts)
        bundle.putString("selected_package_name", defaultPackageName)
        bundle.putString("duo_label", duoLabel)

        // The dialog is shown for the dialog delegator's target fragment at the fragment's anchor
        // view, and its result goes to VideoCallMethodResultConsumer for this presenter.
        BaseDialogFragment.showForResult(
            targetFragment,
            VideoCallMethodDialogFragment::class.java,
            bundle,
            anchorView,
            obj_f
        )
    }

    /** The video call dialog under the name the communication card's long press calls (the same as showVideoCall). */
    fun showVideoCallWithDialog(cardType: Int, dataId: Long) = showVideoCall(cardType, dataId)

    /**
     * When the IMS model supports the video call dialog, it builds a callee from the item and
     * shows the dialog anchored at the item's video button. Otherwise it falls back to
     * performPhotoringAction with action 3. An id that matches no item is only logged.
     */
    override fun showVideoCall(cardType: Int, dataId: Long) {
        val imsManager = (modelHolder.target as ServiceContainer).imsModel
        if (imsManager.isVideoCallDialogSupported()) {
            val suggestion = findDataItem(dataId)
            if (suggestion != null) {
                val el = presenterHelper.displayName()
                val str = (suggestion.contentsInfo.model as String?) ?: ""
                // As in performAction, the contact id is passed only for a loaded contact that is
                // not the profile.
                val l = if (contactData != null && !contactData!!.isProfile()) contactData!!.contactId else null
                val str2 = contactData?.lookupKey

                val videoCallMethod = models.imsModel
                val k_2Callee = Callee(str, l, el, str2, true, null)
                val imsSlotId = simSlotId

                val fragment = view as ContactDetailFragment
                Logger2.info("ContactDetailFragment", "showVideoCallWithDialog: $imsSlotId")
                var viewToUseForVTButton: View? = null
                // Card type 2 looks for the button inside the info card row for this data id, and
                // type 1 inside the communication card. Any other type leaves the anchor null, but
                // the dialog is still shown.
                if (cardType == 2) {
                    val itemView = fragment.contactInfoCard.findItemById(dataId)
                    if (itemView != null) {
                        viewToUseForVTButton = itemView.findViewById(2131363908)
                    }
                } else if (cardType == 1) {
                    viewToUseForVTButton = fragment.communicationCard?.findViewById(2131362229)
                } else {
                    Logger2.info("ContactDetailFragment", "Invalid card type")
                }

                val buttonData = ImsClickVtButtonData(viewToUseForVTButton, fragment.requireActivity(), k_2Callee)
                buttonData.displayName = el
                buttonData.simSlot = imsSlotId
                videoCallMethod.showVideoCallDialog(buttonData)
                return
            }
            Logger2.info("ContactDetailPresenter", "Failed to call showVideoCallWithDialog")
        } else {
            performPhotoringAction(3, dataId)
        }
    }

    /**
     * Runs only for phone items; other items and unknown ids do nothing.
     */
    override fun performPhotoringAction(actionType: Int, dataId: Long) {
        Logger2.info("ContactDetailPresenter", "performPhotoringAction")
        val suggestion = findDataItem(dataId)
        if (suggestion != null && "vnd.android.cursor.item/phone_v2" == suggestion.title) {
            val str = suggestion.contentsInfo.model as String?
            val imsSlotId = simSlotId
            // The slot is passed as 0 or 1, and anything else becomes -1. Example: simSlotId is -1
            // for a contact opened by id, so no slot is chosen.
            val i = if (imsSlotId == 0) {
                0
            } else if (imsSlotId == 1) {
                1
            } else {
                -1
            }
            val context = context
            val n2 = models
            // actionType 3 is passed as 1 and every other value as 0.
            PhotoringLauncher.handleCallMessage(context, str, n2.telephonyModel as TelephonyModel, n2.imsModel, if (actionType == 3) 1 else 0, i)
        }
    }

    /**
     * Runs ContactBackgroundTask mode 20 for the phone item with this id, off the main thread.
     * Nothing happens when the contact has no phone rows or the id is not a PhoneDataItem among
     * them.
     */
    override fun requestTrustedContact(dataId: Long) {
        Logger2.info("ContactDetailPresenter", "requestToTrustedContact : $dataId")
        val phoneList = mimeDataMap["vnd.android.cursor.item/phone_v2"] ?: return

        val trustedPhone = phoneList.filterIsInstance<PhoneDataItem>().find { it.id == dataId }
        if (trustedPhone != null) {
            val source = Maybe.fromCallable(ContactBackgroundTask(this, 20, trustedPhone))
            val observed = source.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
            // MaybeCallbackObserver takes success, error and completion in that order. An empty
            // result reaches PresenterResultLambda mode 4 instead of the success consumer.
            val observer = MaybeCallbackObserver(AdapterLambda(28), AdapterLambda(29), PresenterResultLambda(this, 4))
            observed.subscribe(observer)
            compositeDisposable.add(observer)
        }
    }

    /**
     * True only when the primary profile card's background is one of the nine preload sources;
     * false when there is no profile card.
     */
    override fun hasPreloadBackground(): Boolean {
        val profileCardData = getPrimaryProfileCardData() ?: return false
        val bgSource = profileCardData.bgSource
        return when (bgSource) {
            ProfileCardData.BackgroundSource.PRELOAD_1,
            ProfileCardData.BackgroundSource.PRELOAD_2,
            ProfileCardData.BackgroundSource.PRELOAD_3,
            ProfileCardData.BackgroundSource.PRELOAD_4,
            ProfileCardData.BackgroundSource.PRELOAD_5,
            ProfileCardData.BackgroundSource.PRELOAD_6,
            ProfileCardData.BackgroundSource.PRELOAD_7,
            ProfileCardData.BackgroundSource.PRELOAD_8,
            ProfileCardData.BackgroundSource.PRELOAD_9 -> true
            else -> false
        }
    }

    /**
     * True only when a vibration value is given, the device supports haptic playback, the chosen
     * ringtone has no haptic channels and the vibration equals the one provider URI compared here.
     * Any other vibration is kept.
     */
    fun shouldDeleteVibration(uri: Uri, str: String?): Boolean {
        if (str != null) {
            if (AudioManager.isHapticPlaybackSupported()) {
                if (!RingtoneManager.hasHapticChannels(context, uri)) {
                    if (TextUtils.equals(str, "content://com.android.settings.personalvibration.PersonalVibrationProvider/50000")) {
                        Logger2.warn("ContactDetailPresenter", "delete vibration(sync with ringtone). Selected ringtone hasn't haptic channels")
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Shows the delete dialog for the loaded contact and does nothing before the first load. The
     * bundle carries three flags: the keep-other-accounts checkbox, trash on or off, and read-only
     * delete.
     */
    override fun openDeleteContactDialog(isRefreshRequired: Boolean) {
        val data = contactData ?: return

        val accountState = models.interceptors.getContactListFilter()
        val isPrimary = isPrimary
        val mode = accountState.filterType
        Logger2.warn("ContactDetailPresenter", "openDeleteContactDialog : $isPrimary, $mode")

        val isVzw = "VZW" == CscFeatureUtil.getImsOpStyle()
        // Set only under the one IMS op style compared above and with attribute bit 8 set. It
        // stops such a contact from being shown as read-only.
        val isVzwProtected = if (isVzw && (data.attributeFlags and 8) != 0) 1 else 0

        val data2 = contactData
        // The checkbox needs more than one raw contact, the presenter's isPrimary flag and filter
        // type 0. It is then shown unless every raw contact matches the matcher built from the
        // current list filter.
        val showCheckBox = if (data2 != null && data2.rawContacts.size > 1 && this.isPrimary && mode == 0) {
            !data2.rawContacts.stream().allMatch(PredicateAdapter(RawContactMatcher(9, accountState), 15))
        } else false

        val isTrashOn = (models.settingModel as SettingModelImpl).isTrashBinEnabled()
        // Example: attributeFlags 0x28 on a read-only contact has bit 0x20 set, so the read-only
        // flag stays false; with 0x08 alone under that op style it is also false.
        val isReadOnlyContact = data.isReadOnly() && (data.attributeFlags and 0x20) == 0 && isVzwProtected == 0
        val activityView = view as ContactDetailFragment

        // An anchor is only used when a refresh is required: the delete button when the toolbar
        // anchor applies, otherwise a view found in the detail layout.
        val anchorView: View? = if (isRefreshRequired) {
            if (activityView.shouldUseToolbarAnchor()) {
                activityView.deleteButton
            } else {
                activityView.contactDetailView!!.findViewById(2131361963)
            }
        } else {
            null
        }

        val resultConsumer = DialogResultConsumer(activityView, 3)
        val launcher = activityView.dialogDelegator
        val bundle = Bundle().apply {
            putBoolean("showCheckBox", showCheckBox)
            putBoolean("isTrashOn", isTrashOn)
            putBoolean("isReadOnlyDeleteContact", isReadOnlyContact)
        }

        BaseDialogFragment.showForResult(
            launcher.targetFragment,
            DeleteContactDialogFragment::class.java,
            bundle,
            anchorView,
            resultConsumer
        )
    }

    /**
     * Builds the set-place intent for a places card. The card's label maps to a category index,
     * found by comparing it with the label strings from index 1 upward; custom labels and
     * unmatched labels stay at 4. Only category 4 carries place_name. Without a places generator
     * or a matching card, an empty Intent is returned.
     */
    override fun createSetPlaceIntent(id: Long): Intent {
        val d = presenterHelper
        val suggestion = d.cards?.firstOrNull { it.timestamp == id }
        val k = d.placesDataGenerator
        return if (k == null || suggestion == null) {
            Intent()
        } else {
            val intent = Intent()
            val str = suggestion.contentsInfo.storageView as String? ?: ""
            // Known place labels map to their category index; anything else is a custom place (4).
            var category = 4
            if (!k.customLabels.contains(str)) {
                val categories = PlaceCard.labelIds
                for (index in 1 until categories.size) {
                    // Example: a label equal to the string at index 2 gives category 2, and the
                    // name is not added.
                    if (k.context.getString((categories[index] as Number).toInt()) == str) {
                        category = index
                        break
                    }
                }
            }
            intent.action = "com.samsung.android.elsanor.action.SET_PLACE"
            intent.putExtra("place_category", category)
            if (category == 4) {
                intent.putExtra("place_name", str)
            }
            intent
        }
    }

    /**
     * Builds the profile card preview intent with the profile card data and the resolved display
     * name. A thumbnail over 524288 bytes (512 KiB) is scaled to 360x360 and JPEG-compressed.
     * Quality starts at 80 and drops by 10 until the bytes fit or the quality 10 pass is done.
     */
    override fun createProfileCardIntent(): Intent {
        val isProfile = isProfile
        var scaledThumbnail: ByteArray? = null
        val str = contactData?.displayName
        val str2 = contactData?.displayNameAlt
        val j = contactData?.displayNameSource ?: 0
        val modelHolder = modelHolder
        // The name is resolved from the display name, the alternative name and the name source.
        // isProfile is passed so the holder can treat the profile's name in its own way.
        val displayName: String = modelHolder.resolveDisplayName(isProfile, str, str2, j, false)
        val lookupUri = lookupUri
        val contactId = contactId
        val hasRawContactId = hasRawContactId
        var primaryProfileCardData: ProfileCardData? = getPrimaryProfileCardData()

        val intent = Intent().apply {
            setClassName(
                "com.samsung.android.app.contacts",
                "com.samsung.android.contacts.profilecard.preview.ProfileCardPreviewActivity"
            )
            if (hasRawContactId) {
                putExtra("raw_contact_id", contactId)
            }
            data = lookupUri
            if (primaryProfileCardData?.thumbnail != null) {
                if (primaryProfileCardData.thumbnail!!.size > 524288) {
                    val mutableProfileCardData = primaryProfileCardData.toMutable()
                    var byteArray = mutableProfileCardData.thumbnail!!
                    val decodeByteArray = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                    if (decodeByteArray != null) {
                        val createScaledBitmap =
                            Bitmap.createScaledBitmap(decodeByteArray, 360, 360, false)
                        var quality = 80
                        try {
                            // Example: quality 80 gives 600000 bytes and 70 gives 500000, so the
                            // loop stops at 70. If even quality 10 is too large, the loop ends
                            // with quality 0 logged, and the quality 10 bytes are kept.
                            while (quality >= 10) {
                                byteArray = ByteArrayOutputStream().use { byteArrayOutputStream ->
                                    createScaledBitmap.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        quality,
                                        byteArrayOutputStream
                                    )
                                    byteArrayOutputStream.toByteArray()
                                }
                                if (byteArray.size <= 524288) {
                                    break
                                }
                                quality -= 10
                            }
                            // Both bitmaps are recycled after the loop has finished with them,
                            // and on the failure path too.
                            createScaledBitmap.recycle()
                            decodeByteArray.recycle()
                            Logger2.info(
                                "ProfileCardUtils",
                                "Thumbnail scale down: $quality, ${byteArray.size}"
                            )
                            // Reached only after the loop. A bitmap that cannot be decoded or a
                            // failed compression leaves scaledThumbnail null, so the card is sent
                            // without a thumbnail.
                            scaledThumbnail = byteArray
                        } catch (e: Throwable) {
                            Logger2.error("ProfileCardUtils", "Scaling thumbnail is failed: $e")
                            createScaledBitmap.recycle()
                            decodeByteArray.recycle()
                        }
                    }
                    mutableProfileCardData.thumbnail = scaledThumbnail
                    primaryProfileCardData = mutableProfileCardData.build()
                }
            }
            putExtra("KEY_PROFILE_CARD_DATA", primaryProfileCardData)
            putExtra("KEY_DISPLAYED_NAME", displayName)
            // CLEAR_TOP with SINGLE_TOP reuses a preview activity already on top of the task,
            // which then receives the new intent, instead of stacking another one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return intent
    }

    /**
     * The name card's primary item wins when its timestamp equals dataId. Otherwise the data card
     * entry for that id is returned, or null when neither card has it.
     */
    override fun findDataItem(dataId: Long): CardItem? {
        val d = presenterHelper
        val nameCard = d.communicationData
        var item: CardItem? = nameCard?.primaryCard
        if (nameCard == null || item == null || item.timestamp != dataId) {
            item = null
        }
        if (item == null) {
            item = d.actionHandler?.getEntry(dataId)
        }
        return item
    }

    /**
     * False outside the profile screen. Only the first raw contact's data rows are searched for a
     * profile card row, and the result is logged before it is returned.
     */
    override fun hasProfileCard(): Boolean {
        if (!isProfile) {
            return false
        }
        var cardItem: DataItem? = null
        val firstItem = contactData?.rawContacts?.get(0)
        if (firstItem != null) {
            for (item in firstItem.getDataItems(false)) {
                if ("vnd.sec.cursor.item/profile_card" == item.mimeType) {
                    cardItem = item
                    break
                }
            }
        }
        DebugLog.logFlag("doesUserProfileHaveProfileCard : ", "ContactDetailPresenter", cardItem != null)
        return cardItem != null
    }

    /**
     * Logs the outcome of a game-character (MiviLor) menu action taken on the contact's game data
     * item: 4001 = add as friend, 4002 = invite to guild (FriendInviteResultHandler). Only logged
     * locally; the tree names no screen-log event for these menu ids.
     */
    fun logMiviLorMenuClick(menuId: Long, item: app.contact.data.MiscDataItem, success: Boolean) {
        // Only writes a log line; nothing is sent to the statistics logger and no state changes.
        Logger2.info("ContactDetailPresenter", "MiviLor menu $menuId for data ${item.id}: " + if (success) "done" else "failed")
    }
}
