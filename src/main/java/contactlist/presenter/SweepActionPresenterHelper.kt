/*
 * Drives swipe-to-call and swipe-to-message on one contact-list row. loadSweepAction checks
 * canSweepItem, clears the collected candidates and starts an asynchronous load through
 * loadSweepData. onLoadSweepActionData sorts phone and email rows into super-primary, first and
 * number-list fields. setSwipeConfig then picks the number to call and the number or email to
 * message, and fills the swipe tile. onSweepActionFired2 reads those picks when the swipe
 * completes, so setSwipeConfig must run between the load and the swipe.
 */
package contactlist.presenter
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import app.callmessage.SwitchCallable
import io.reactivex.rxjava3.core.Flowable
import app.Logger2
import app.common.PhoneNumberHelper
import app.common.StatisticLogger
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.contacts.account.AccountUtils
import app.contacts.list.SweepActionDataCallable
import app.dialer.dispatch.CallbackDispatcher
import app.settings.SettingModel as SettingModelImpl
import app.ims.ImsUiManager
import app.profile6.ProfileModel
import app.sim2.SimModel
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.model.data.SweepActionData
import com.samsung.android.dialtacts.model.data.TintedIcon
import contactlist.ContactListUiModel
import app.text.DebugLog as IntLogText
import app.text.DebugLog as LongLogText
import app.text.DebugLog as LogText
import app.contacts5.ContactsHelper as ContactListSchedulers
import sweep.data.SweepActionFiredData
import app.contactlist2.ContactListDataManager as ContactListDataManageHelper

/**
 * Instances made with the scheduler-only constructor leave context, presenterModel and dataManager
 * uninitialized, so any path that reads them throws UninitializedPropertyAccessException.
 */
open class SweepActionPresenterHelper {
    lateinit var context: Context
    var phoneNumber: String? = null
    var contactId: Long = 0
    var displayName: String? = null
    var label: String? = null
    var dataId: Long = 0
    var sourceType = 0
    /**
     * numberList gets its first list in resetSweepData, so it must run before
     * onLoadSweepActionData or placeCall reads it.
     */
    lateinit var numberList: ArrayList<String>
    var numberOrEmail: String? = null
    var superPrimaryPhoneNumber: String? = null
    var superPrimaryEmail: String? = null
    var firstPhoneNumber: String? = null
    var firstEmail: String? = null
    lateinit var presenterModel: ContactListUiModel
    val scheduler: ContactListSchedulers
    lateinit var dataManager: ContactListDataManageHelper
    var viewMode = 0
    /**
     * Holds the pending sweep-data loads; setSwipeConfig clears it once a tile has been filled.
     */
    val disposables: CompositeDisposable

    constructor(context: Context, presenterModel: ContactListUiModel, scheduler: ContactListSchedulers, dataManager: ContactListDataManageHelper, viewMode: Int) {
        this.context = context
        this.presenterModel = presenterModel
        this.scheduler = scheduler
        disposables = CompositeDisposable()
        this.dataManager = dataManager
        this.viewMode = viewMode
    }

    constructor(scheduler: ContactListSchedulers) {
        this.scheduler = scheduler
        disposables = CompositeDisposable()
    }

    /**
     * Does nothing when the row cannot be swiped or has no base contact.
     */
    fun loadSweepAction(position: Int, sweepAction: Int) {
        if (canSweepItem(position)) {
            val baseContact = dataManager.getBaseContact(position)
            baseContact?.let {
                // dataId and sourceType are zeroed and the candidates are cleared before the load
                // starts, so values from the previously swiped row do not mix into this one.
                dataId = 0
                sourceType = 0
                resetSweepData()
                this.loadSweepData(
                    baseContact.contactId,
                    baseContact.lookupKey,
                    dataId,
                    ContactListUpdateTask(this, baseContact, sweepAction, position)
                )
            }
        }
    }

    /**
     * The `!!` throws if the IMS manager returns no drawable for the slot.
     */
    open fun getSwipeIcon(simSlot: Int): Drawable {
        val imsEngine = app.phone.AppServices.shared.getImsUiManager()
        return imsEngine.getCallInterface(simSlot).getCallDrawable(
            imsEngine.context,
            simSlot
        )!!
    }

    open fun formatNumber(subInfo: Int, phoneNumber: String): String {
        val imsEngine = app.phone.AppServices.shared.getImsUiManager()
        return imsEngine.getCallLabel(subInfo, phoneNumber)
    }

    /**
     * If dataId is non-zero and the row is not source type 1 with a positive contact id, only the
     * number is sent. For example, dataId 5 with sourceType 0 drops the id, name and label.
     * phoneNumber must be non-null, or `!!` throws.
     */
    fun createCallRequest(): Callee {
        if (dataId != 0L && (sourceType != 1 || contactId <= 0L)) {
            return Callee(phoneNumber!!, null, null, null, true, context)
        }
        return Callee(phoneNumber!!, contactId, displayName, label, true, context)
    }

    open fun getSimSlot(position: Int): Int {
        return getPreferredSimSlot(dataManager.getContactIdAt(position))
    }

    /**
     * Returns -1 unless voice calls are available and more than one SIM is inserted.
     */
    open fun getPreferredSimSlot(contactId: Long): Int {
        var simSlot: Int = -1
        if (presenterModel.contactsListHelper.getAccountStore()
                .isVoiceCallAvailable() && (presenterModel.contactsListHelper
                .getPhotoLoader()).isMultiSimInserted()
        ) {
            // blockingGet waits on the calling thread for the per-contact preferred SIM.
            simSlot =
                (presenterModel.contactsListHelper
                    .getSubscriptions().getPreferredSim(contactId).blockingGet() as Int
                        ).also { preferredSim ->
                    Logger2.info(
                        TAG,
                        "CallData mContactListModel.getPreferredSim : $preferredSim"
                    )
                }
            // Without a per-contact preference, the general preferred voice SIM slot is used
            // instead.
            if (simSlot == -1) {
                simSlot = (presenterModel.contactsListHelper
                    .getPhotoLoader()).getPreferredVoiceSimSlot()
                    .also { simSlotId -> Logger2.info(
                        TAG,
                        "CallData mSimModel.getPreferredVoiceSimSlot() : $simSlotId"
                    ) }
            }
        }
        return simSlot
    }

    open fun getSwipeMessageIcon(phoneNumber: String?): TintedIcon {
        LogText.logString("getSwipeMessageIcon number : ", phoneNumber, TAG)
        val imsEngine = app.phone.AppServices.shared.getImsUiManager()
        return imsEngine.getMessageIcon(phoneNumber, 0, -1)
    }

    /**
     * Only the candidates are cleared; phoneNumber and numberOrEmail keep their values until
     * setSwipeConfig resets them.
     */
    fun resetSweepData() {
        superPrimaryPhoneNumber = null
        superPrimaryEmail = null
        firstPhoneNumber = null
        firstEmail = null
        numberList = ArrayList()
    }

    /**
     * `&&` binds tighter than `||`, so a voice-capable device is enough; otherwise CMC must be
     * enabled and the device must be secondary.
     */
    open val isSweepActionAvailable: Boolean
        get() = presenterModel.contactsListHelper.getWorkManager()
            .isVoiceCapable() || presenterModel.contactsListHelper.getSearchIndex().isCmcEnabled() && presenterModel.contactsListHelper
            .getSearchIndex().isSecondaryDevice()

    /**
     * Decides whether onLoadSweepActionData builds numberList. The value comes from the group
     * store's carrier-matching flag.
     */
    open val isContactSettingEnabled: Boolean
        get() = presenterModel.contactsListHelper
            .groupStore.value.isCarrierMatchingEnabled()

    /**
     * Checks run in this order: the swipe-to-call setting, action mode, the position range, then
     * the contact itself. With 10 contacts, position 10 or -1 is rejected.
     */
    fun canSweepItem(position: Int): Boolean {
        if (!(presenterModel.contactsListHelper
                .getTaskRunner() as SettingModelImpl).isSwipeToCall()
        ) {
            return false
        }
        if (dataManager.actionMode) {
            return false
        }
        if (position < 0 || dataManager.getContactCount() <= position) {
            return false
        }
        val baseContact = dataManager.getBaseContact(position)
        if (baseContact != null) {
            val contactId = baseContact.contactId
            // Reserved contact ids cannot be swiped.
            if (contactId == -1L || contactId == 9223372034707292159L || contactId == -2L) {
                return false
            }
            // The adapter is synced before the expanded-item check, so the check sees the current
            // item.
            dataManager.syncAdapter()
            if (dataManager.isExpandedItem(dataManager.getItem(position))) {
                LogText.logInt(
                    position,
                    "blocked sweep action - expanded item = ",
                    "ContactListPresenter.ContactListDataManageHelper"
                )
                return false
            }
            // A contact id that isValidTimestamp accepts is treated as an enterprise contact and
            // blocked.
            if (ContactListUtils.isValidTimestamp(baseContact.contactId)) {
                LongLogText.appendAndLog(
                    StringBuilder("EnterpriseContact, contactId"),
                    baseContact.contactId,
                    "ContactListPresenter.ContactListDataManageHelper"
                )
                return false
            }
            return true
        }
        return false
    }

    /**
     * Each branch emits one value from its callable on the default scheduler and delivers it on
     * the override scheduler. The value goes to the first consumer, an error goes to the second,
     * and callback runs on completion. The `!!` throws if no default scheduler is set.
     */
    fun loadSweepData(
        contactId: Long,
        lookupKey: String,
        dataId: Long,
        callback: Action
    ) {
        // The profile row is read from ProfileModel rather than from the subscriptions data
        // source.
        if ("profile" == lookupKey) {
            val contactsHelper =
                presenterModel.contactsListHelper.photoCache.value as ProfileModel
            Logger2.secureInfo("ProfileModel", "getSweepActionData")
            disposables.add(
                Flowable.fromCallable(
                    SwitchCallable(
                        10,
                        contactsHelper
                    )
                )
                    .subscribeOn(ContactListSchedulers.getDefaultScheduler()!!)
                    .observeOn(ContactListSchedulers.getOverrideScheduler())
                    .subscribe(SweepActionConsumer(this, 0), SweepActionConsumer(this, 1), callback)
            )
            // Returning here keeps the general load below from also starting for the profile.
            return
        }
        val dataSource = presenterModel.contactsListHelper.getSubscriptions()
        disposables.add(
            Flowable.fromCallable(
                SweepActionDataCallable(
                    dataSource,
                    contactId,
                    lookupKey,
                    dataId
                ) as java.util.concurrent.Callable<Any>
            )
                .subscribeOn(ContactListSchedulers.getDefaultScheduler()!!)
                .observeOn(ContactListSchedulers.getOverrideScheduler())
                .subscribe(SweepActionConsumer(this, 0), SweepActionConsumer(this, 1), callback)
        )
    }

    fun onLoadSweepActionData(sweepActionData: SweepActionData) {
        Logger2.info(TAG, "onLoadSweepActionData")
        val isSuperPrimary = sweepActionData.isSuperPrimary
        Logger2.secureInfo(TAG, "onLoadSweepActionData : sweepActionData$sweepActionData")
        val mimeType = sweepActionData.mimeType
        // Only phone and email data rows are kept; any other MIME type leaves the state unchanged.
        if ("vnd.android.cursor.item/phone_v2" != mimeType && "vnd.android.cursor.item/email_v2" != mimeType) {
            return
        }
        val data = sweepActionData.data
        if (isSuperPrimary) {
            if ("vnd.android.cursor.item/email_v2" == mimeType) {
                superPrimaryEmail = data
            }
            if ("vnd.android.cursor.item/phone_v2" == mimeType) {
                superPrimaryPhoneNumber = data
            }
        }
        // firstPhoneNumber and firstEmail keep the first row of each kind they receive, unless
        // overridden below.
        if (firstPhoneNumber == null && "vnd.android.cursor.item/phone_v2" == mimeType) {
            firstPhoneNumber = data
        }
        if (firstEmail == null && "vnd.android.cursor.item/email_v2" == mimeType) {
            firstEmail = data
        }
        // A phone row with sort index 2 whose lookup key and display name pass isMatchingAccount
        // replaces firstPhoneNumber, even one that is already set.
        if ("vnd.android.cursor.item/phone_v2" == mimeType && 2 == sweepActionData.sortIndex) {
            val lookupKey = sweepActionData.lookupKey
            val displayName = sweepActionData.displayName
            if (AccountUtils.isMatchingAccount(lookupKey, displayName)) {
                firstPhoneNumber = data
            }
        }
        // Numbers go to numberList only while isContactSettingEnabled holds. A super-primary
        // number goes to the front: a plain A followed by a super-primary B gives [B, A]. Empty
        // results are skipped.
        if ("vnd.android.cursor.item/phone_v2" == mimeType && isContactSettingEnabled) {
            val item = PhoneNumberHelper.stripPunctuation(data)
            Logger2.secureInfo(TAG, "makeNumber :" + item + " - isSuperPrimary: " + isSuperPrimary)
            if (!TextUtils.isEmpty(item)) {
                if (isSuperPrimary) {
                    numberList.add(0, item)
                } else {
                    numberList.add(item)
                }
            }
        }
    }

    /**
     * The event is logged before the action is tried. Returns false when a call or message was
     * started. Returns true when the needed target is empty or the action is neither 0 nor 1.
     */
    fun onSweepActionFired2(sweepActionFired: SweepActionFiredData): Boolean {
        val builder = StringBuilder("onSweepActionFired() / itemIndex = ").append(sweepActionFired.position)
            .append(", flickDirection = ")
        val sweepAction = sweepActionFired.sweepAction
        IntLogText.appendAndLog(builder, sweepAction, TAG)

        logSweepActionEvent(sweepAction, sweepActionFired)
        when (sweepAction) {
            0 -> {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    placeCall(sweepActionFired)
                    return false
                }
            }
            1 -> {
                if (!TextUtils.isEmpty(numberOrEmail)) {
                    sendMessage()
                    return false
                }
            }
        }
        return true
    }

    /**
     * The call carries the request from createCallRequest, the SIM slot for the swiped position
     * and the full numberList.
     */
    open fun placeCall(sweepActionFired: SweepActionFiredData) {
        val position: Int = sweepActionFired.position
        Logger2.info(TAG, "placeCall : $position")
        app.phone.AppServices.shared.getCallModelUiManager().placeCallWithNumberList(
            createCallRequest(), getSimSlot(position), numberList
        )
    }

    /**
     * Only reached through onSweepActionFired2, which first checks that numberOrEmail is not
     * empty.
     */
    open fun sendMessage() {
        app.phone.AppServices.shared.getCallModelUiManager().sendMessage(
            context,
            numberOrEmail!!
        )
    }

    /**
     * Both targets are cleared first, so a contact with no candidates leaves both null.
     */
    fun setSwipeConfig(
        callbackDispatcher: CallbackDispatcher?,
        contactId: Long,
        dataId: Long,
        displayName: String?,
        label: String?
    ) {
        Logger2.secureInfo(TAG, "setSwipeConfig")
        phoneNumber = null
        numberOrEmail = null
        this.contactId = contactId
        this.displayName = displayName
        this.label = label
        this.dataId = dataId
        // For calls, the super-primary phone number wins over the first phone number; emails are
        // never called.
        if (superPrimaryPhoneNumber != null) {
            LogText.appendAndLog(
                StringBuilder("this is mSuperPrimaryPhoneNumber to call : "),
                superPrimaryPhoneNumber,
                TAG
            )
            phoneNumber = superPrimaryPhoneNumber
        } else if (firstPhoneNumber != null) {
            LogText.appendAndLog(StringBuilder("this is mFirstPhoneNumber to call : "), firstPhoneNumber, TAG)
            phoneNumber = firstPhoneNumber
        }
        // For messages, the order is the super-primary number, the super-primary email, the first
        // number, then the first email. A contact with only emails thus gets a null phoneNumber
        // and an email message target.
        if (superPrimaryPhoneNumber != null) {
            LogText.appendAndLog(
                StringBuilder("this is mSuperPrimaryPhoneNumber to msg : "),
                superPrimaryPhoneNumber,
                TAG
            )
            numberOrEmail = superPrimaryPhoneNumber
        } else if (superPrimaryEmail != null) {
            LogText.appendAndLog(StringBuilder("this is mSuperPrimaryEmail to msg : "), superPrimaryEmail, TAG)
            numberOrEmail = superPrimaryEmail
        } else if (firstPhoneNumber != null) {
            LogText.appendAndLog(StringBuilder("this is mFirstPhoneNumber to msg : "), firstPhoneNumber, TAG)
            numberOrEmail = firstPhoneNumber
        } else if (firstEmail != null) {
            LogText.appendAndLog(StringBuilder("this is mFirstEmail to msg : "), firstEmail, TAG)
            numberOrEmail = firstEmail
        }
        // With no phone number, the call text is null. getPreferredSimSlot runs again for the
        // icon, and each run may block on the SIM lookup.
        val contactDescription =
            if (phoneNumber == null) null else formatNumber(
                getPreferredSimSlot(contactId),
                phoneNumber!!
            )
        val actions =
            if (numberOrEmail == null) null else context.getString(2131952576)
        // A null dispatcher skips the tile, but the descriptions and icons are still computed.
        callbackDispatcher?.populateTile(
            contactDescription, actions,
            getSwipeIcon(getPreferredSimSlot(contactId)), getSwipeMessageIcon(phoneNumber)
        )
        // Clearing disposes any sweep-data load still running, so it cannot change the candidates
        // after the tile is set.
        disposables.clear()
    }

    /**
     * Only view modes 1 and 2 log; any other mode, or an action other than 0 or 1, sends nothing.
     */
    open fun logSweepActionEvent(sweepAction: Int, sweepActionFired: SweepActionFiredData) {
        if (viewMode == 1) {
            if (sweepAction == 0) {
                StatisticLogger.sendLog(
                    "401",
                    "4106"
                )
            } else if (sweepAction == 1) {
                StatisticLogger.sendLog(
                    "401",
                    "4107"
                )
            }
        } else if (viewMode == 2) {
            if (sweepAction == 0) {
                // In view mode 2, the call event reads the multi-window state, so context must be
                // an Activity there or the cast throws.
                if ((context as Activity).isInMultiWindowMode()) {
                    StatisticLogger.sendLog(
                        "120",
                        "2018"
                    )
                } else {
                    StatisticLogger.sendLog(
                        "120",
                        "1419"
                    )
                }
            } else if (sweepAction == 1) {
                StatisticLogger.sendLog(
                    "120",
                    "1420"
                )
            }
        }
    }

    companion object {
        private const val TAG: String = "ContactListPresenter.ContactListSweepActionPresenterHelper"
    }
}

/**
 * The sweep listener's tile fill: the swiped row's call and message texts and icons go to the
 * row's swipe configuration. The one filler of that shape in the tree is the swipe holder's
 * androidx.work.multiprocess.i.j (kind 17), so a listener that wraps one hands the values on to it;
 * any other listener has no tile to fill.
 */
private fun CallbackDispatcher.populateTile(callText: String?, messageText: String?, callIcon: Drawable?, messageIcon: TintedIcon?) {
    (target as? androidx.work.multiprocess.i)?.j(callText, messageText, callIcon, messageIcon)
}
