/*
 * Drives the expanded row of a contact list. updateExpandView records which position is open and
 * starts loadExpandData, which reads the row's photo at once and its data rows in the background.
 * doAction turns an action code from the row's buttons into a voice, message, video, RTT or
 * voicemail request on the managers reached through uiModel.target. The state these methods share
 * is the expanded position, the selected contactData and dataList, and the expanded item kept on
 * expandState. A load stores its rows only when its stream completes, then asks expandCallback to
 * redraw the row. Most actions end by collapsing the row through updateExpandView(-1, null).
 */
package contactlist.presenter

import sweep.data.CallActionListener
import app.dispatch.Schedulers as AppSchedulers
import sweep.data.DialerListItem
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.contact.update.Callee
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.model.data.ContactItem
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpecHolder
import app.common.FloatingFeatureUtil
import app.Logger2 as Logger
import app.contacts5.ContactsHelper
import app.contactdata.ContactQueryCallable as DataItemLoader
import contactdata.PhotoUriLoader
import contactdata.RecentlyAddedCleaner
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.dialer.ContextHolder
import app.ims.EntryPoint
import app.ims.ImsUiManager
import app.ims.model.ImsClickVtButtonData
import app.contactphoto2.ContactListItem
import expand.ExpandModelSet as ModelProvider
import rxsource.DeferredSource as CallableSingle
import app.voicemail.VoicemailIntentFactory as VoicemailModel
import java.util.ArrayList
import java.util.function.Consumer
import app.contactlist2.ContactListDataManager as ContactListAdapter

/**
 * Holds the expanded-row state for one list. expandType selects the list kind and is compared
 * against 1, 2, 6 and 7 by the is… checks below. On tablet layouts onPositionSelected receives the
 * position in place of opening a contact screen.
 */
open class ExpandViewHelper(
    val context: Context,
    val uiModel: ContextHolder,
    val expandState: ContactListAdapter,
    val schedulers: AppSchedulers,
    val expandType: Int,
    val expandCallback: CallActionListener,
    val onPositionSelected: Consumer<Int>
) {
    val items = ArrayList<Any>()
    /**
     * Holds the running data load. loadExpandData clears it before each new load, which disposes
     * the earlier stream, so a late result for a previous contact cannot overwrite the new
     * contact's rows.
     */
    val disposables = CompositeDisposable()

    // -2 while no item is expanded
    var position = -2
    var defaultText = ""
    /**
     * Set from the expanded item's mainText at each load. Only profile-contact voice calls pass it
     * on as the callee name.
     */
    var displayName: String? = null
    /**
     * The first data row of the loaded contact. It is null until a load completes, and also when
     * the contact has no rows. doAction dials its data and passes its dataId on as simSlot.
     */
    var contactData: ContactItem? = null
    /**
     * Cached result of findEmailAddress, which resets it at the start of every search.
     */
    var emailAddress: String? = null
    var lastContact: ContactItem? = null
    /**
     * String form of the loaded photo uri. It is null when the item has no photo or when the
     * look-up fails.
     */
    var photoUri: String? = null
    /**
     * All data rows of the expanded contact, replaced as a whole on each completed load.
     * findEmailAddress scans it for e-mail rows.
     */
    val dataList = ArrayList<ContactItem>()
    /** The expanded contact's phone-number rows (no e-mail or game rows), as the row holder lists them. */
    val pendingItems = ArrayList<ContactItem>()
    /** The expanded contact's game info row, null when it has none. */
    var cachedItem: ContactItem? = null

    companion object {
        /**
         * Starts an activity for the intent. If no activity can handle it, the exception is logged
         * and swallowed, so callers get no result to check.
         */
        @JvmStatic
        fun launchIntent(context: Context, intent: Intent) {
            Logger.info("ExpandViewHelper", "launchIntent : $intent")
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.error("ExpandViewHelper", "No activity found : $e")
            }
        }
    }

    /**
     * Runs one expanded-row action. It first copies the selected row's number, dataId, name and
     * photo into locals; with nothing selected they are null and the slot is -1. It then
     * dispatches on actionCode and collapses the row at the end unless the branch cleared
     * hideExpand. An unknown code throws UnsupportedOperationException before any collapse
     * happens.
     */
    fun doAction(actionCode: Int, context: Context, view: View?) {
        Logger.info("ExpandViewHelper", "doAction : $actionCode")
        val contactItem = contactData
        var email: String?
        val name: String?
        val simSlot: Long
        val photoUri: String?
        if (contactItem != null) {
            email = contactItem.data
            name = displayName
            simSlot = contactItem.dataId
            photoUri = this.photoUri
        } else {
            simSlot = -1L
            name = null
            email = null
            photoUri = null
        }
        // Branch 33 always clears this, and branch 30 sometimes does, so the row stays open after
        // those actions.
        var hideExpand = true
        when (actionCode) {
            10 -> {
                // Profile contacts (directory id 0 or -101) get a callee that carries the slot id,
                // name and photo. All other contacts get a callee with the number only.
                val isProfile = isProfileContact()
                Logger.info("ExpandUiModel", "placeCall")
                Logger.secure("ExpandUiModel", "placeCall : $email")
                // An empty or null number skips the call without logging, and the row still
                // collapses.
                if (!TextUtils.isEmpty(email)) {
                    val models = uiModel.target as ModelProvider
                    if (isProfile) {
                        val callee = Callee(email!!, simSlot, name, photoUri, true, this.context)
                        models.callModelUiManager.placeCall(callee)
                    } else {
                        val callModelUiManager = models.callModelUiManager
                        callModelUiManager.placeCall(Callee(email!!, null, null, null, true, this.context))
                    }
                }
            }
            20 -> {
                // If the selected row has no number, the contact's e-mail address is used.
                // hasEmailAddress fills emailAddress as a side effect, unless the feature flag
                // makes it return false without searching.
                if (TextUtils.isEmpty(email) && hasEmailAddress()) {
                    email = emailAddress
                }
                if (!TextUtils.isEmpty(email)) {
                    Logger.info("ExpandUiModel", "sendMessage")
                    Logger.secure("ExpandUiModel", "sendMessage : $email")
                    if (!TextUtils.isEmpty(email)) {
                        (uiModel.target as ModelProvider).callModelUiManager.sendMessage(this.context, email!!)
                    }
                } else {
                    Logger.error("ExpandViewHelper", "phone number is empty")
                }
            }
            33 -> {
                // This branch requires the context to be an Activity; any other context type makes
                // the cast throw.
                val activity = context as Activity
                if (!TextUtils.isEmpty(email)) {
                    if (isProfileContact()) {
                        val callee = Callee(email!!, simSlot, null, null, true, null)
                        val clickData = ImsClickVtButtonData(view, activity, callee)
                        clickData.displayName = name
                        clickData.simSlot = -1
                        clickData.callType = -1
                        (uiModel.target as ModelProvider).imsUiManager.onLongClickVtButton(clickData)
                    } else {
                        val callee = Callee(email!!, null, null, null, true, null)
                        val clickData = ImsClickVtButtonData(view, activity, callee)
                        clickData.displayName = name
                        clickData.simSlot = -1
                        clickData.callType = -1
                        (uiModel.target as ModelProvider).imsUiManager.onLongClickVtButton(clickData)
                    }
                } else {
                    Logger.error("ExpandViewHelper", "phone number is empty")
                }
                // This branch always leaves the row expanded, even when the number is empty.
                hideExpand = false
            }
            40 -> {
                // Unlike the other call branches, this one checks only for null and not for an
                // empty string.
                if (email != null) {
                    val callee = Callee.of(email, simSlot, name, photoUri)
                    (uiModel.target as ModelProvider).callModelUiManager.placeCallWithSubNumber(context, callee, view)
                }
            }
            50 -> {
                // The variation is read only so it can be logged when no voicemail intent is
                // available.
                val opStyleVariation = CscFeatureUtil.getOpStyleVariation()
                // A non-null intent from the factory is started in a new task. Otherwise the
                // common voicemail call is placed with a null argument.
                val intent = VoicemailModel.createVoicemailIntent()
                if (intent != null) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    launchIntent(context, intent)
                } else {
                    Logger.info("ExpandViewHelper", "placeVVM : $opStyleVariation")
                    Logger.info("ExpandViewHelper", "placeCommonVVM")
                    (uiModel.target as ModelProvider).callModelUiManager.placeVvmCall(null)
                }
            }
            89 -> {
                Logger.info("ExpandViewHelper", "placeFenmeVanCall")
                launchIntent(
                    this.context,
                    (uiModel.target as ModelProvider).imsUiManager.imsDependency.fenmeVanModel.getFenmeVanIntent(email)!!
                )
            }
            // getSimItem stores 12 and 13 in the items it builds for slots 0 and 1. These codes
            // dial through placeCallSim with that fixed slot index; the row's dataId is passed
            // separately.
            12 -> {
                placeCallSim(context, email, name, photoUri, 0, simSlot)
            }
            13 -> {
                placeCallSim(context, email, name, photoUri, 1, simSlot)
            }
            30 -> {
                val models = uiModel.target as ModelProvider
                // The row stays open when the video menu status is 0 or a call is in progress.
                // Otherwise it stays open only if expandCallback.shouldKeepExpanded returns true
                // for the current position.
                if (models.imsUiManager.getVideoCallMenuStatus() != 0 && !models.callStateModel.isInCall()) {
                    if (expandCallback.shouldKeepExpanded(position)) {
                        hideExpand = false
                    }
                } else {
                    hideExpand = false
                }
                val activity = context as Activity
                Logger.info("ExpandViewHelper", "placeVideoCall")
                // The entry point records which list raised the video call: the phone list
                // (expandType 2), integrated search (6), or NONE for every other type.
                var entryPoint = EntryPoint.NONE
                if (isPhoneContact()) {
                    entryPoint = EntryPoint.PHONE_CONTACT_EXPAND
                } else if (isBelveRoContact()) {
                    entryPoint = EntryPoint.INTEGRATED_SEARCH_CONTACT_EXPAND
                }
                val callee = if (isProfileContact()) {
                    Callee(email!!, simSlot, null, null, true, activity)
                } else {
                    Callee(email!!, null, null, null, true, activity)
                }
                // The call type comes from uiModel for this row's dataId, while the slot sent in
                // the click data is always -1.
                val callType = uiModel.getCallType(simSlot)
                val clickData = ImsClickVtButtonData(view, activity, callee)
                clickData.displayName = name
                clickData.simSlot = -1
                clickData.callType = callType
                clickData.extraData = null
                clickData.entryPoint = entryPoint
                // videoMethod is looked up only when the callee carries a non-null contactId;
                // otherwise the click data keeps its own default.
                val dataId = callee.contactId
                if (dataId != null) {
                    clickData.videoMethod = uiModel.getVideoMethod(dataId)
                    Logger.info("ExpandUiModel", "setOnClickVtButton videoMethod : " + clickData.videoMethod)
                }
                uiModel.target.imsUiManager.onClickVtButton(clickData)
            }
            31 -> {
                Logger.info("ExpandViewHelper", "placeRTT")
                Logger.secure("ExpandViewHelper", "placeRTT : $email")
                // Uses the same profile split as the voice call: only profile contacts pass the
                // slot id along.
                if (!TextUtils.isEmpty(email)) {
                    if (isProfileContact()) {
                        val callee = Callee(email!!, simSlot, null, null, true, this.context)
                        (uiModel.target as ModelProvider).callModelUiManager.placeCallWithRtt(callee, null, null, null)
                    } else {
                        val callee = Callee(email!!, null, null, null, true, this.context)
                        (uiModel.target as ModelProvider).callModelUiManager.placeCallWithRtt(callee, null, null, null)
                    }
                } else {
                    Logger.error("ExpandViewHelper", "phone number is empty")
                }
            }
            else -> throw UnsupportedOperationException("Unknown tag : $actionCode")
        }
        // Passing -1 makes updateExpandView collapse whichever row is open; with nothing open it
        // does nothing.
        if (hideExpand) {
            updateExpandView(-1, null)
        }
    }

    /**
     * Builds a dialer item from the SIM icon for labelId, with the string resource as its title
     * and simSlot as the item's action code. Returns null when the icon manager reports an icon of
     * -1.
     */
    fun createSimSlotItem(labelId: Int, titleStringId: Int, simSlot: Int): DialerListItem? {
        val tintedIcon = (uiModel.target as ModelProvider).imsUiManager.getSimCallIcon(labelId, 2)
        if (tintedIcon.icon != -1) {
            return DialerListItem(tintedIcon, context.getString(titleStringId), simSlot)
        }
        return null
    }

    /**
     * @return the primary email address, else the first one, or null if the contact has none.
     */
    fun findEmailAddress(): String? {
        // Reset first, so a contact with no e-mail rows yields null instead of the previous
        // contact's address.
        emailAddress = null
        val emails = ArrayList<ContactItem>()

        // Collects e-mail rows in list order; dataKind is 2 only for the e-mail mime type.
        dataList.forEach(Consumer { dataItem: ContactItem ->
            if (dataItem.dataKind == 2) {
                emails.add(dataItem)
            }
        })

        // The loop takes the first row's address, then replaces it with the first later row
        // flagged super primary. Rows A, B(primary), C give B. Rows A(primary), B give A. A row
        // whose data is empty leaves the address empty, so the next row fills it.
        for (emailItem in emails) {
            if (TextUtils.isEmpty(emailAddress)) {
                emailAddress = emailItem.data
            } else if (emailItem.isPrimary) {
                emailAddress = emailItem.data
                break
            }
        }

        Logger.info("ExpandViewHelper", "emailAddress : $emailAddress")
        return emailAddress
    }

    /**
     * Returns the call item for the given SIM slot.
     * In case of simSlotId == SimConstants.PREFERRED_SIM_ASK_ALWAYS, it returns null
     */
    fun getSimItem(simSlotId: Int): DialerListItem? {
        // Returns null when multi-SIM is off, when the slot has no SIM, or when the SIM preference
        // is fixed.
        if (!uiModel.isMultiSimEnabled() || !(uiModel.target as ModelProvider).simModel.isSimInserted(simSlotId) || uiModel.isSimPreferenceFixed()) {
            return null
        }

        // Slot 0 gets action code 12 and slot 1 gets 13, the codes doAction sends to placeCallSim.
        // Slot -1 and any other slot yield null.
        if (simSlotId == 0) {
            return createSimSlotItem(0, 2131953207, 12)
        } else if (simSlotId == 1) {
            return createSimSlotItem(1, 2131953208, 13)
        } else if (simSlotId == -1) {
            Logger.info("ExpandViewHelper", "simSlot is SimConstants.PREFERRED_SIM_ASK_ALWAYS")
        }
        return null
    }

    /**
     * @return true if an email is available
     */
    fun hasEmailAddress(): Boolean {
        // While the feature flag is set no search runs, so emailAddress keeps whatever value it
        // already had.
        return if (FloatingFeatureUtil.isDisableCommonSupportForK05()) {
            false
        } else !TextUtils.isEmpty(findEmailAddress())
    }

    /**
     * @return true if video call is ready.
     */
    fun isVideoCallReady(): Boolean {
        // Video is ready when a data row is selected and either VT calling is enabled, or RCS is
        // enabled with video share available.
        if (contactData != null) {
            val models = uiModel.target as ModelProvider
            if (!models.imsUiManager.isVtCallEnabled()) {
                val rcsModel = models.rcsModel
                if (!rcsModel.isEnabled() || !rcsModel.isVideoShareAvailable()) {
                    return false
                }
            }
            return true
        }
        return false
    }

    fun isBelveRoContact(): Boolean {
        return this.expandType == 6
    }

    fun isPhoneContact(): Boolean {
        return this.expandType == 2
    }

    // expandType holds ListType's ordinal + 1 (PHONE = 2, INTEGRATED_SEARCH = 6, the values the
    // BelveRo presenters pass); the click handlers ask by these names.
    fun isPhone(): Boolean = isPhoneContact()

    fun isBelveRo(): Boolean = isBelveRoContact()

    fun isPeopleActivity(): Boolean = this.expandType == 1

    fun isContactSearch(): Boolean = this.expandType == 7

    /** The number shown in the expanded row: the selected data's value, null when none is selected. */
    val displayNumber: String?
        get() = contactData?.data

    /** The video button's orange dot: preference "ocp_show_orange_dot", true until the first click clears it. */
    var orangeDotEnabled: Boolean
        get() = (uiModel.target as ModelProvider).preferenceModel.getBoolean("ocp_show_orange_dot", true)
        set(value) {
            (uiModel.target as ModelProvider).preferenceModel.putBoolean("ocp_show_orange_dot", value)
        }

    /**
     * Read-only alias of orangeDotEnabled; each read goes back to the preference store.
     */
    val isOrangeDotEnabled: Boolean
        get() = orangeDotEnabled

    /**
     * The favourite view type the expanded row's list shows, which the expanded item logs with its
     * events (ExpandItemView.favoriteInfo). Null, so nothing extra is logged, until a list sets it:
     * no source in this tree names it.
     */
    var secondaryText: String? = null

    /**
     * Reads the item currently kept on expandState, so the answer follows whichever row is
     * expanded at call time. Returns false when no row is expanded.
     */
    fun isProfileContact(): Boolean {
        val contactListItem = expandState.expandContactListItem ?: return false
        val directoryId = contactListItem.directoryId
        return directoryId == 0L || directoryId == -101L
    }

    /**
     * Stores the new item on expandState and, when switching from one expanded row to another,
     * redraws the old row. It then loads the new contact's photo synchronously and its data rows
     * asynchronously. A null item only clears the expanded item.
     */
    fun loadExpandData(contactListItem: ContactListItem?, fromExpandedToExpanded: Boolean, oldContactListItem: ContactListItem?, oldPosition: Int) {
        expandState.expandContactListItem = contactListItem

        if (contactListItem == null) {
            Logger.info("ExpandViewHelper", "loadExpandDataItem, contactListItem == null ")
            return
        }

        // During a switch the old item is put back for a moment, so refreshView redraws the old
        // position (with fromExpand false) against its own item. The new item is then restored.
        if (fromExpandedToExpanded) {
            expandState.expandContactListItem = oldContactListItem
            refreshView(oldPosition, false, null)
            expandState.expandContactListItem = contactListItem
        }

        // Disposing the previous load first stops its completion from writing the old contact's
        // rows into dataList.
        disposables.clear()
        dataList.clear()
        contactData = null
        // These locals hold the contact id, lookup key and directory id, which are passed to the
        // loader in that order.
        val displayNumber = contactListItem.contactId
        val normalizedNumber = contactListItem.lookupKey
        val numberType = contactListItem.directoryId
        displayName = contactListItem.displayName

        // The photo look-up blocks the calling thread through blockingGet. A failure yields
        // Uri.EMPTY, which is compared by identity and turned into null.
        photoUri = if (contactListItem.photoUri != null) {
            val photoLoader = PhotoUriLoader((uiModel.target as ModelProvider).contactDataModel, contactListItem.photoId, 0)
            val photoUriSingle = CallableSingle(photoLoader, 2)
            val emptyUri = Uri.EMPTY
            val loadedUri = photoUriSingle.fallbackTo(emptyUri).blockingGet()
            if (loadedUri !== emptyUri) loadedUri.toString() else null
        } else {
            null
        }

        val list = ArrayList<ContactItem>()
        Logger.info("ExpandViewHelper", "loadExpandDataItem : " + contactListItem.contactId + " " + contactListItem.displayName)
        val dataLoader = DataItemLoader((uiModel.target as ModelProvider).contactDataModel, displayNumber, normalizedNumber, numberType, 3, false, false)
        // The loader returns its rows as a one-item Flowable of a list: one value per data row.
        val dataStream = io.reactivex.rxjava3.core.Observable.fromCallable(dataLoader)
                .flatMap { @Suppress("UNCHECKED_CAST") (it as io.reactivex.rxjava3.core.Flowable<Any>).toObservable() }
                .flatMapIterable { @Suppress("UNCHECKED_CAST") (it as Iterable<Any>) }.map { toContactItem(it as app.filter.ContactData2) }
        // Rows are queried on the io scheduler and collected into a local list on the ui
        // scheduler, so dataList is swapped in only once the stream has completed.
        val disposable = dataStream
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.ui())
                .subscribe(
                        { item: ContactItem ->
                            list.add(item)
                        },
                        { throwable: Throwable ->
                            Logger.error("ExpandViewHelper", "loadExpandDataItem : $throwable")
                        },
                        {
                            // This runs only on completion, so after an error dataList and
                            // contactData stay empty. contactData becomes null
                            // when the contact has no data items, and the refresh uses the
                            // position current at completion time.
                            dataList.clear()
                            dataList.addAll(list)
                            contactData = list.firstOrNull()
                            refreshView(position, true, null)
                        }
                )

        // Kept so the next loadExpandData can cancel this load.
        disposables.add(disposable)
    }

    /**
     * Builds a lookup uri from the expanded item's contact id, directory id and lookup key, hands
     * it to handleContactAdd, then collapses the row. Nothing happens when no row is expanded.
     */
    fun onDetailClick() {
        val contactListItem = expandState.expandContactListItem
        if (contactListItem == null) {
            Logger.info("ExpandViewHelper", "onDetailClick : mExpandContactListItem == null")
            return
        }

        val uri = ContactListUtils.getLookupUriWithDirectory(contactListItem.contactId, contactListItem.directoryId, contactListItem.lookupKey)

        handleContactAdd(contactListItem.contactId, contactListItem.directoryId, contactListItem.lookupKey, uri)

        updateExpandView(-1, null)
    }

    /**
     * The first argument is the contact id (onDetailClick passes contactId). On tablet layouts
     * only the current position is reported through onPositionSelected and no screen opens.
     * Otherwise a valid contact id opens the contact. An invalid id starts a fire-and-forget
     * clean-up on the io scheduler and opens the new-contact screen with the same uri.
     */
    open fun handleContactAdd(displayNumber: Long, type: Long, normalizedNumber: String?, actionUri: Uri?) {
        if (DeviceSpecHolder.spec.isTabletUi(context)) {
            onPositionSelected.accept(position)
            return
        }
        if (ContactListUtils.isValidContactId(displayNumber)) {
            expandCallback.viewContact(actionUri)
        } else {
            Logger.info("ExpandUiModel", "clearRecentlyAddedContact")
            val cleaner = RecentlyAddedCleaner((uiModel.target as ModelProvider).contactDataModel, displayNumber)
            io.reactivex.rxjava3.core.Completable.fromAction(cleaner).subscribeOn(AppSchedulers.io()).subscribe()
            expandCallback.viewNewContact(actionUri)
        }
    }

    /**
     * Sends a mailto SENDTO intent through expandCallback. If the callback reports that nothing
     * was launched, a toast is shown; the row collapses either way.
     */
    open fun sendEmail(email: String?) {
        Logger.secure("ContactListUtils", "getSendEmailIntent : $email")
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (!expandCallback.launchIntent(intent)) {
            expandCallback.showToast(Logger.appContext().getString(2131952923))
        }
        updateExpandView(-1, null)
    }

    /**
     * simSlot is the slot index the call is placed on, while simSlotId (the row's dataId) goes
     * only into a profile contact's callee. An empty number does nothing, and the VoLTE flag is
     * read only for the log line.
     */
    fun placeCallSim(context: Context, phoneNumber: String?, name: String?, photoUri: String?, simSlot: Int, simSlotId: Long) {
        val isProfile = isProfileContact()
        Logger.info("ExpandUiModel", "placeCallSim")
        Logger.secure("ExpandUiModel", "placeCallSim : $phoneNumber, $simSlot")
        if (!TextUtils.isEmpty(phoneNumber)) {
            val callee = if (isProfile) {
                Callee(phoneNumber!!, simSlotId, name, photoUri, true, context)
            } else {
                Callee(phoneNumber!!, null, null, null, true, context)
            }
            val models = uiModel.target as ModelProvider
            val callModelUiManager = models.callModelUiManager
            val isVolteCallEnabled = models.imsUiManager.imsDependency.imsModel.isVoLteAvailable()
            Logger.secure(
                "CallModelUiManager",
                "placeCallWithSubNumberOrSlotId $callee simSlot : $simSlot recentlyUsedSimSlot : null isVolteCallEnabled : $isVolteCallEnabled"
            )
            callModelUiManager.placeCallWithSlotId(callee, simSlot, null)
        }
    }

    /**
     * Closes all popups through popupModel first, then leaves showing the new popup to
     * expandCallback.
     */
    open fun showPopup(actionCode: Int, isPhone: Boolean, dataItems: ArrayList<Any>, number: String?, selectedId: Long, anchorView: View?) {
        (uiModel.target as ModelProvider).popupModel.dismissAll()
        expandCallback.showPopup(actionCode, isPhone, dataItems, number, selectedId, anchorView)
    }

    /**
     * This function will set data of the item at specified position to the mExpandContactListItem.
     * @param position item position, ( -1 is to only deselect )
     * @param runnable passed on when the expanded item is collapsed
     */
    open fun updateExpandView(position: Int, runnable: Runnable?) {
        Logger.info("ExpandViewHelper", "updateExpandView position : $position")
        val prePos = this.position
        lastContact = null

        var fromExpandedToExpanded = false
        // A new row opens when the position differs from the open one and is not -1, or when
        // nothing is open (prePos -2). Example: with row 3 open, tapping row 5 clears the item,
        // sets fromExpandedToExpanded, loads row 5 and redraws row 3. Tapping row 5 again, or
        // passing -1, takes the else branch instead: row 5 is redrawn with the runnable, the
        // position returns to -2 and the IMS popup closes.
        if ((position != prePos && position != -1) || prePos == -2) {
            if (prePos != -2) {
                expandState.expandContactListItem = null
                fromExpandedToExpanded = true
            }

            if (position != -1) {
                val item = expandState.getItem(position)
                // The position is stored before the load, so the load's completion refreshes this
                // row.
                this.position = position
                loadExpandData(item, fromExpandedToExpanded, expandState.getItem(prePos), prePos)
            }
        } else {
            refreshView(prePos, false, runnable)
            this.position = -2
            expandState.expandContactListItem = null

            val popup = (uiModel.target as ModelProvider).imsUiManager.solutionPopup
            popup?.dismiss()
        }
    }

    /**
     * updateExpandView under the name the list presenters and the search browser call (-1 only collapses).
     * The search browser overrides it with its partitioned positions.
     */
    open fun updateExpandView2(position: Int, runnable: Runnable?) {
        updateExpandView(position, runnable)
    }

    /**
     * Forwards to expandCallback.refreshItem. Every redraw in this class goes through here, so an
     * override changes them all.
     */
    open fun refreshView(position: Int, fromExpand: Boolean, runnable: Runnable?) {
        expandCallback.refreshItem(position, fromExpand, runnable)
    }

    /**
     * The expanded row's position under the name the contact list's click helper reads it
     * (ContactListClickHelper collapses it through the presenter's runAfterDialog); -2 while none.
     */
    val dialogType: Int
        get() = position

    /** Redraws the expanded row (ContactTab, after the list focused a new contact). */
    fun refresh() {
        // Redraws with fromExpand false and no runnable, at whatever position is open, including
        // -2.
        refreshView(position, false, null)
    }

    /** The game row's chat button (ClickDispatcher2 kind 26). No game-chat screen exists in this tree: it logs. */
    fun startGameChat(requestCode: Int, extra: Any?) =
        Logger.debug("ExpandViewHelper", "startGameChat($requestCode): no game-chat screen in this tree")
}

/**
 * The expanded row is kept on the list's data manager (the one list2.ContactListPresenter builds), whose field is
 * `expandedItem`; this class reads and writes it as expandContactListItem.
 */
private var ContactListAdapter.expandContactListItem: ContactListItem?
    get() = expandedItem
    set(value) {
        expandedItem = value
    }

/** The row's contact id, which ContactListItem keeps as `id`. */
private val ContactListItem.contactId: Long
    get() = id

/** The row's shown name, which ContactListItem keeps as `mainText` (the display name, or its fallback). */
private val ContactListItem.displayName: String?
    get() = mainText

/** The contact list data source the expanded row's loaders read (the models' contactListModel). */
private val ModelProvider.contactDataModel: app.contactdata.ContactListDataSource
    get() = contactListModel

/** findEmailAddress's row kind: 2 for an e-mail address row, 1 for any other row. */
private val ContactItem.dataKind: Int
    get() = if (mimeType == android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) 2 else 1

/** The contact's default row for its kind: the provider's super primary flag that ContactItem keeps. */
private val ContactItem.isPrimary: Boolean
    get() = isSuperPrimary

/** The photo look-up's value, or [fallback] when it fails (RxJava's onErrorReturnItem). */
private fun io.reactivex.rxjava3.core.Single<Any>.fallbackTo(fallback: Uri): io.reactivex.rxjava3.core.Single<Any> =
    onErrorReturnItem(fallback)

/**
 * The data rows come from ContactDataSource.queryContactEntities (ContactQueryCallable) as
 * ContactData2; the expanded row keeps them as ContactItem. The fields both have are carried over.
 */
private fun toContactItem(row: app.filter.ContactData2): ContactItem {
    // Copies field by field, with type going to dataType, label to typeString and isRcsNumber to
    // isRcsAvailable. Any ContactItem field not set here keeps the value a new ContactItem starts
    // with.
    val item = ContactItem()
    item.contactId = row.contactId
    item.rawContactId = row.rawContactId
    item.dataId = row.dataId
    item.data = row.data
    item.data4 = row.data4
    item.data11 = row.data11
    item.formattedData = row.formattedData
    item.mimeType = row.mimeType
    item.dataType = row.type
    item.typeString = row.label
    item.accountType = row.accountType
    item.accountName = row.accountName
    item.isSuperPrimary = row.isSuperPrimary
    item.isRcsAvailable = row.isRcsNumber
    item.displayName = row.displayName
    item.displayNameAlt = row.displayNameAlt
    item.lookupKey = row.lookupKey
    return item
}
