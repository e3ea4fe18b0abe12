/*
 * Keeps the swipe-to-call and swipe-to-message state for one contact list row and acts on that
 * state when a swipe fires. requestSwipeActionData clears the cached numbers and loads the
 * contact's data rows on the io scheduler, delivering them on the main thread.
 * onLoadSwipeActionData takes one phone or email row at a time and stores it in the super-primary
 * fields, the first-seen fields and the ordered mNumberList. setSwipeConfig reads only those
 * cached fields, so it must run after the rows are in; it picks the call number and the message
 * target and passes labels and icons on. onSwipeActionFired3 logs an analytics event, then places
 * a call or sends a message, while isSwipeActionAllowed decides which rows may swipe at all.
 */
package app.contactlist2

import android.graphics.drawable.Drawable
import android.text.TextUtils
import app.bootstrap.ContactUtils
import app.bootstrap.ListType
import app.contactdata.ContactDataCallable
import app.contactphoto2.ContactListLabels
import app.contacts.callbacks.SwipeActionFiredData
import app.contacts.list2.ContactListUiModel
import app.data.ContactLoadHandler
import app.text.DebugLog
import app.contact.update.Callee
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.Schedulers as SchedulerProvider
import app.ims.ImsUiManager
import logging.LogFormatter
import app.contacts.account.AccountUtils
import app.profile6.ProfileModel
import app.Logger2
import app.PhoneNumbers
import app.SaLogger
import app.tab.TabViewTask
import app.calllog.JsonMapper as ModelTask
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.model.data.SwipeActionData
import com.samsung.android.dialtacts.model.data.TintedIcon
import java.util.ArrayList
import java.util.concurrent.TimeoutException
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.core.Flowable

open class ContactListSwipeActionPresenterHelper {
    /**
     * Set only by the constructors; loadSwipeActionDataFromSource uses the static
     * SchedulerProvider.io() and mainThread() rather than this instance.
     */
    @JvmField
    val mSchedulerProvider: SchedulerProvider

    /**
     * Leaves uiModel and callerActivityType unset; both are lateinit, so
     * getPreferredSimForContact, isSwipeActionAllowed and logSwipeActionEvent throw until they are
     * assigned.
     */
    constructor(schedulerProvider: SchedulerProvider) {
        this.mNumberList = ArrayList()
        this.mSchedulerProvider = schedulerProvider
    }

    @JvmField
    var mActivity: AppCompatActivity? = null
    /**
     * Chooses the analytics branch in logSwipeActionEvent; types other than PEOPLE_ACTIVITY and
     * PHONE log nothing.
     */
    lateinit var callerActivityType: ListType
    @JvmField
    var mContactListDataManager: ContactListDataManager? = null
    /**
     * Contact id of the current swipe, set by setSwipeConfig and sent with the call only in
     * buildCallRequest's first branch.
     */
    @JvmField
    var mContactId: Long = 0
    @JvmField
    var mDataType: String? = null
    @JvmField
    var mDisplayLabel: String? = null
    @JvmField
    var mFirstEmail: String? = null
    /**
     * Normalised numbers from the loaded phone rows, with super-primary ones inserted at the
     * front; passed whole to placeCallWithNumberList.
     */
    @JvmField
    var mNumberList: ArrayList<String> = ArrayList()
    /**
     * Call target chosen by setSwipeConfig; if it is null or empty, a call swipe is not handled.
     */
    @JvmField
    var mPhoneNumberToCall: String? = null
    /**
     * Message target chosen by setSwipeConfig; it can hold an email address as well as a phone
     * number.
     */
    @JvmField
    var mMessageNumber: String? = null
    @JvmField
    var mFirstPhoneNumber: String? = null
    /**
     * Zero selects the contact-linked Callee in buildCallRequest; requestSwipeActionData always
     * resets it to 0.
     */
    @JvmField
    var mRawContactId: Long = 0
    @JvmField
    var mSuperPrimaryEmail: String? = null
    @JvmField
    var mSuperPrimaryPhoneNumber: String? = null
    /**
     * Values 1, 14 and 17, together with mContactId > 0, keep the contact details in
     * buildCallRequest; requestSwipeActionData resets it to 0.
     */
    @JvmField
    var mSwipeType = 0
    lateinit var uiModel: ContactListUiModel

    /**
     * The only constructor that sets uiModel and the data manager, and it fixes callerActivityType
     * to PHONE.
     */
    constructor(
        activity: DialtactsActivity?,
        uiModel: ContactListUiModel,
        schedulerProvider: SchedulerProvider,
        contactListDataManager: ContactListDataManager
    ) {
        mSchedulerProvider = schedulerProvider
        mNumberList = ArrayList()
        mActivity = activity
        this.uiModel = uiModel
        mContactListDataManager = contactListDataManager
        callerActivityType = ListType.PHONE
    }

    /**
     * Returns -1 when there is no ICC card or only one SIM. Otherwise it returns the contact's own
     * preferred slot, or the device's preferred voice slot if the contact has none. Example: with
     * two SIMs and a contact lookup of -1, the result is preferredVoiceSimIndex.
     */
    open fun getPreferredSimForContact(contactId: Long): Int {
        if (!uiModel.serviceLocator.deviceModel.hasIccCard() || !uiModel.serviceLocator
                .simModel.hasMultipleSimCards()
        ) {
            return -1
        }
        // blockingGet makes the calling thread wait for the lookup; setSwipeConfig calls this
        // method twice, so it waits twice.
        val preferredSim = uiModel
            .serviceLocator
            .contactDataModel.getPreferredSimIndex(contactId).blockingGet()
        DebugLog.logValue("CallData mContactListModel.getPreferredSim : ", preferredSim, "ContactListPresenter.ContactListSwipeActionPresenterHelper")
        if (preferredSim != -1) {
            return preferredSim
        }
        val preferredVoiceSimIndex = uiModel
            .serviceLocator
            .simModel.preferredVoiceSimIndex
        DebugLog.logValue("CallData mSimModel.getPreferredVoiceSimSlot() : ", preferredVoiceSimIndex, "ContactListPresenter.ContactListSwipeActionPresenterHelper")
        return preferredVoiceSimIndex
    }

    /**
     * The icon comes from the call interface for the given slot and must be non-null, because a
     * null drawable throws NullPointerException at the !! below.
     */
    open fun getSwipeActionIcon(sim: Int): Drawable {
        val imsUiManager = uiModel.components.imsManager() as ImsUiManager
        val drawable = imsUiManager.getCallInterface(sim).getCallDrawable(imsUiManager.context, sim)

        return drawable!!
    }

    open fun getSwipeActionText(sim: Int, phoneNumber: String): String {
        return (uiModel.components.imsManager() as ImsUiManager).getCallActionText(sim, phoneNumber)
    }

    /**
     * The number is written only through Logger2.secure; it can be null when setSwipeConfig found
     * no call number.
     */
    open fun getSwipeMessageIcon(primaryContact: String?): TintedIcon {
        Logger2.secure("ContactListPresenter.ContactListSwipeActionPresenterHelper", "getSwipeMessageIcon number : $primaryContact")
        return (uiModel.components.imsManager() as ImsUiManager).getMessageIcon(primaryContact, 0, -1)
    }

    /**
     * Because this reads isAmdC, onLoadSwipeActionData adds numbers to mNumberList only while
     * carrier matching is enabled.
     */
    open fun isSwipeEnabled(): Boolean {
        return uiModel.serviceLocator.accountTypeHelper.value.isAmdC
    }

    /**
     * The checks run in order, and the first one that matches returns false: swipe setting off, a
     * filtered list, an index outside 0 until getTotalCount, no base contact, a reserved id, a
     * section start, view type 46 or 47, an expanded item, or an enterprise contact. After those,
     * the swipe is allowed only when hasNormalizedNumber() is false. Example: with 10 items, i =
     * 10 is rejected by getTotalCount() <= i.
     */
    fun isSwipeActionAllowed(i: Int): Boolean {
        if (!uiModel.serviceLocator.settingModel.isSwipeActionEnabled()) {
            return false
        } else if (mContactListDataManager!!.isFiltered || i < 0 || mContactListDataManager!!.getTotalCount() <= i) {
            return false
        }
        else  {
            val BaseContact = mContactListDataManager!!.getBaseContact(i)
            if (BaseContact == null) {
                return false
            }
            val contactId = BaseContact.contactId
            // Placeholder and reserved contact ids have no swipe actions
            if (contactId == -1L || contactId == -3L || contactId == 9223372034707292159L || contactId == -2L || mContactListDataManager!!.isSectionStart(i) || mContactListDataManager!!.getItem(i).viewType == 46 || mContactListDataManager!!.getItem(i).viewType == 47) {
                return false
            }
            mContactListDataManager!!.ensureExpandState()
            if (mContactListDataManager!!.isExpandedItem(mContactListDataManager!!.getItem(i))) {
                DebugLog.printValue("blocked swipe action - expanded item = ", i, "ContactListPresenter.ContactListDataManageHelper")
                return false
            } else if (android.provider.ContactsContract.Contacts.isEnterpriseContactId(BaseContact.contactId)) {
                Logger2.secure("ContactListPresenter.ContactListDataManageHelper", "EnterpriseContact, contactId" + BaseContact.contactId)
                return false
            } else if (!BaseContact.hasNormalizedNumber()) {
                return true
            }
            // Reached only when the contact has a normalized number, and that blocks the swipe.
            Logger2.secure("ContactListPresenter.ContactListDataManageHelper", "isMiviLor or GameProfile, contactId" + BaseContact.contactId)
            return false
        }

    }

    /**
     * A lookup key of exactly "profile" loads from the profile model, with consumer type 0 and
     * error type 19. Any other key loads the contact's rows through ContactDataCallable, with
     * types 1 and 20. In both cases, rows and onComplete arrive on the main thread.
     */
    fun loadSwipeActionDataFromSource(contactId: Long, lookupKey: String, rawContactId: Long, onComplete: Action) {
        if ("profile" == lookupKey) {
            val profileModel = uiModel.components.getProfileModel() as ProfileModel
            Logger2.info("ProfileModel", "getSwipeActionData")
            // The task returns the row stream itself, so it is deferred (each row reaches the consumer).
            Flowable.defer { ModelTask(12, profileModel).call() as org.reactivestreams.Publisher<Any> }
                .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()).subscribe(SwipeActionDataConsumer(this, 0), ContactLoadHandler(19, this), onComplete)
            return
        }
        val contactDataModel = uiModel.serviceLocator.contactDataModel
        // Flowable.defer postpones call() until subscription, so with subscribeOn the row query
        // itself runs on the io scheduler and not on the caller's thread.
        Flowable.defer { ContactDataCallable(contactDataModel, contactId, lookupKey, rawContactId).call() as org.reactivestreams.Publisher<Any> }
            .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()).subscribe(SwipeActionDataConsumer(this, 1), ContactLoadHandler(20, this), onComplete)
    }
    /**
     * Rows that are neither phone nor email change nothing, and neither does a null row. A later
     * super-primary row overwrites an earlier one. mFirstPhoneNumber and mFirstEmail keep the
     * first value seen, except that a priority-2 phone row on a matching account replaces the
     * phone. Example: phone rows A, B (super primary) and C with swiping enabled give mNumberList
     * [B, A, C].
     */
    fun onLoadSwipeActionData(actionData: SwipeActionData?) {
        Logger2.info("ContactListPresenter.ContactListSwipeActionPresenterHelper", "onLoadSwipeActionData")
        var superPrimary: Boolean? = null
        if (actionData != null) {
            superPrimary = actionData.isSuperPrimary
        }
        var mimeType: String? = null
        if (actionData != null) {
            mimeType = actionData.mimeType
        }
        var data: String? = null
        if (actionData != null) {
            data = actionData.data
        }
        Logger2.secure("ContactListPresenter.ContactListSwipeActionPresenterHelper", "onLoadSwipeActionData : swipeActionData$actionData")
        if ("vnd.android.cursor.item/phone_v2" == mimeType || "vnd.android.cursor.item/email_v2" == mimeType) {
            if (java.lang.Boolean.TRUE == superPrimary) {
                if ("vnd.android.cursor.item/email_v2" == mimeType) {
                    mSuperPrimaryEmail = data;
                }
                if ("vnd.android.cursor.item/phone_v2" == mimeType) {
                    mSuperPrimaryPhoneNumber = data;
                }
            }
            if (mFirstPhoneNumber == null && "vnd.android.cursor.item/phone_v2" == mimeType) {
                mFirstPhoneNumber = data;
            }
            if (mFirstEmail == null && "vnd.android.cursor.item/email_v2" == mimeType) {
                mFirstEmail = data;
            }
            // actionData!! cannot fail here, because mimeType is non-null only when the row is
            // non-null.
            if ("vnd.android.cursor.item/phone_v2" == mimeType && 2 == actionData!!.priority && AccountUtils.isMatchingAccount(actionData.note, actionData.label)) {
                mFirstPhoneNumber = data;
            }
            if ("vnd.android.cursor.item/phone_v2" == mimeType && isSwipeEnabled()) {
                val makeNumber = PhoneNumbers.makeNumber(data)
                Logger2.secure("ContactListPresenter.ContactListSwipeActionPresenterHelper", "makeNumber :$makeNumber - isSuperPrimary: $superPrimary")
                // An empty result from makeNumber is dropped and not added to the list.
                if (!TextUtils.isEmpty(makeNumber)) {
                    if (java.lang.Boolean.TRUE == superPrimary) {
                        mNumberList.add(0, makeNumber)
                    } else {
                        mNumberList.add(makeNumber)
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun logError(throwable: Throwable) {
            // A TimeoutException from the load gets the time-out message; any other error is
            // logged by its message alone.
            if (throwable is TimeoutException) {
                LogFormatter.logConcat("loadSwipeActionData time out ", throwable.message, "ContactListPresenter.ContactListSwipeActionPresenterHelper")
                return
            }
            Logger2.error("ContactListPresenter.ContactListSwipeActionPresenterHelper", throwable.message)
        }
    }

    fun buildCallRequest(): Callee {
        // Contact id, label and data type are kept when mRawContactId is 0, or when the swipe type
        // is 1, 14 or 17 with a positive contact id; otherwise only the number is sent. Example:
        // mRawContactId 5 and mSwipeType 0 give the number-only Callee. mPhoneNumberToCall must be
        // non-null, which onSwipeActionFired3 checks before placeCall.
        return if (this.mRawContactId == 0L || this.mSwipeType == 1 && this.mContactId > 0 || this.mSwipeType == 14 && this.mContactId > 0 || this.mSwipeType == 17 && this.mContactId > 0) {
            Callee(
                this.mPhoneNumberToCall!!,
                java.lang.Long.valueOf(this.mContactId),
                this.mDisplayLabel,
                this.mDataType,
                true,
                mActivity)
        } else {
            Callee(mPhoneNumberToCall!!, null, null, null, true, mActivity)
        }
    }


     /**
      * Returns false when the swipe was acted on and true when it was not. Action 0 calls if
      * mPhoneNumberToCall is non-empty, and action 1 sends a message if mMessageNumber is
      * non-empty; any other action is only logged. The event is logged before either check, so
      * unhandled swipes are counted too.
      */
     fun onSwipeActionFired3(data: SwipeActionFiredData): Boolean {
        val itemIndex = data.position
        val swipeAction = data.swipeAction
        DebugLog.logValues(itemIndex, swipeAction, "onSwipeActionFired() / itemIndex = ", ", flickDirection = ", "ContactListPresenter.ContactListSwipeActionPresenterHelper")
        logSwipeActionEvent(swipeAction, data)
        if (swipeAction != 0) {
            if (swipeAction == 1 && !TextUtils.isEmpty(this.mMessageNumber)) {
                sendMessage()
                return false
            }
            return true
        } else if (TextUtils.isEmpty(this.mPhoneNumberToCall)) {
            return true
        } else {
            placeCall(data)
            return false
        }

    }
     open fun placeCall(data: SwipeActionFiredData) {
        Logger2.info("ContactListPresenter.ContactListSwipeActionPresenterHelper", "placeCall : " + data.position)
        // The SIM is looked up from the contact id at the row position in the data manager, not
        // from mContactId.
        val sim = getPreferredSimForIndex(data.position)
        val model = uiModel
        val callee = buildCallRequest()
        app.phone.AppServices.shared.getCallModelUiManager().placeCallWithNumberList(callee, sim, mNumberList)
    }

     open fun sendMessage() {
         val model = uiModel
         // The !! relies on onSwipeActionFired3 having checked that mMessageNumber is non-empty.
         val number = mMessageNumber!!
         app.phone.AppServices.shared.getCallModelUiManager().sendMessage(mActivity, number)
    }
     /**
      * The call number prefers the super-primary phone, then the first phone. The message target
      * prefers the super-primary phone, then the super-primary email, then the first phone, then
      * the first email. Example: with only a first phone P and a super-primary email E, the call
      * goes to P and the message goes to E.
      */
     fun setSwipeConfig(data: androidx.work.multiprocess.i?, contactId: Long, rawContactId: Long, displayLabel: String?, dataType: String?) {
        Logger2.info("ContactListPresenter.ContactListSwipeActionPresenterHelper", "setSwipeConfig")
        this.mPhoneNumberToCall = null
        // Both targets start as null, so a contact with no usable rows leaves no number from the
        // previous swipe.
        this.mMessageNumber = this.mPhoneNumberToCall
        this.mContactId = contactId
        this.mDisplayLabel = displayLabel
        this.mDataType = dataType
        this.mRawContactId = rawContactId
        if (mSuperPrimaryPhoneNumber != null) {
            Logger2.secure("ContactListPresenter.ContactListSwipeActionPresenterHelper", "this is mSuperPrimaryPhoneNumber to call : " + mSuperPrimaryPhoneNumber)
            mPhoneNumberToCall = mSuperPrimaryPhoneNumber
        } else if (mFirstPhoneNumber != null) {
            Logger2.secure("ContactListPresenter.ContactListSwipeActionPresenterHelper", "this is mFirstPhoneNumber to call : " + mFirstPhoneNumber)
            mPhoneNumberToCall = mFirstPhoneNumber
        }
        val primaryContact: String?
        if (mSuperPrimaryPhoneNumber != null) {
            Logger2.secure("ContactListPresenter.ContactListSwipeActionPresenterHelper", "this is mSuperPrimaryPhoneNumber to msg : " + mSuperPrimaryPhoneNumber)
            mMessageNumber = mSuperPrimaryPhoneNumber
        } else if (mSuperPrimaryEmail != null) {
            Logger2.secure("ContactListPresenter.ContactListSwipeActionPresenterHelper", "this is mSuperPrimaryEmail to msg : " + mSuperPrimaryEmail)
            mMessageNumber = mSuperPrimaryEmail
        } else if (mFirstPhoneNumber != null) {
            Logger2.secure("ContactListPresenter.ContactListSwipeActionPresenterHelper", "this is mFirstPhoneNumber to msg : ${mFirstPhoneNumber}")
            mMessageNumber = mFirstPhoneNumber
        } else if (mFirstEmail != null) {
            Logger2.secure("ContactListPresenter.ContactListSwipeActionPresenterHelper", "this is mFirstEmail to msg : $mFirstEmail")
            mMessageNumber = mFirstEmail
        }
        // The action text is built only when there is a call number, but the call icon below is
        // requested even when there is none.
        if (mPhoneNumberToCall == null) {
            primaryContact = null
        } else {
            primaryContact = getSwipeActionText(getPreferredSimForContact(contactId), mPhoneNumberToCall!!)
        }
        data?.j(
            primaryContact,
            if (mMessageNumber == null) {
                null
            } else {
                if (mActivity == null) null else mActivity!!.getString(
                    R.string.message
                )
            },
            getSwipeActionIcon(getPreferredSimForContact(contactId)),
            getSwipeMessageIcon(mPhoneNumberToCall)
        )
    }

     fun clearSwipeData() {
        this.mSuperPrimaryEmail = null
        this.mSuperPrimaryPhoneNumber = this.mSuperPrimaryEmail
        this.mFirstPhoneNumber = this.mSuperPrimaryPhoneNumber
        this.mFirstEmail = this.mFirstPhoneNumber
        // A new list is assigned instead of clearing the old one, so a list object handed out
        // earlier keeps its contents.
        this.mNumberList = ArrayList()
        this.mPhoneNumberToCall = null
        this.mMessageNumber = this.mPhoneNumberToCall
    }
    /**
     * A null contact does nothing. Otherwise the raw contact id and swipe type reset to 0 and all
     * cached numbers are cleared before loading, so rows from the previous contact never mix in.
     * lookupKey must be non-null.
     */
    fun requestSwipeActionData(contactData: ContactInfo?, itemIndex: Int) {
        if (contactData == null) {
            return
        }
        mRawContactId =  0L
        mSwipeType = 0
        clearSwipeData()
        loadSwipeActionDataFromSource(
            contactData.contactId,
            contactData.lookupKey!!,
            mRawContactId,
            TabViewTask(this, contactData, itemIndex, 1)
        )
    }


    open fun getPreferredSimForIndex(position: Int) :Int{
        // Reads the row's contact id through the data manager, which must be set.
        return getPreferredSimForContact(mContactListDataManager!!.getContactId(position))
    }

    /**
     * Turns the list position into a section title, then a screen id, then an event. The header
     * row is taken off the position, and so is one more row when search is enabled and favorites
     * exist. Section counts are then subtracted until the position goes negative. Example: with
     * counts [3, 5] and position 4 and no header, 4-3=1 and 1-5=-4, so the section is 1. Position
     * 8 runs past every section and gives an empty title.
     */
    open fun logSwipeActionEvent(swipeAction: Int, data: SwipeActionFiredData) {
        var section: String? = null
        var position = data.position
        if (mContactListDataManager != null) {
            // Map the list position to the title of the section it falls in
            val headerCounts = mContactListDataManager!!.sectionCounts
            var sectionIndex = 0

            if (mContactListDataManager!!.hasHeader) {
                --position
            }

            if (mContactListDataManager!!.isSearchEnabled() && mContactListDataManager!!.favoriteCount > 0) {
                --position
            }

            while (sectionIndex < headerCounts.size) {
                position -= headerCounts.get(sectionIndex)
                if (position < 0) {
                    break
                }
                ++sectionIndex
            }

            section = if (sectionIndex >= headerCounts.size) "" else mContactListDataManager!!.sectionTitles[sectionIndex]
        }

        val favorite = if (mActivity != null) (mActivity as AppCompatActivity).getString(R.string.contactsFavoritesLabel) else null
        val contactListLabels = ContactListLabels.LABELS
        val screenId: String
        // Screen id is "a" for label 1, label 5 or the favorites title, "b" for label 0, label 6
        // or the frequently-contacted title, and "c" otherwise. With no data manager and no
        // activity, section and favorite are both null and compare equal, which gives "a".
        if (!contactListLabels[1].equals(section, true) && !contactListLabels[5].equals(section, true) && favorite != section) {
            val favorites = if (mActivity != null) (mActivity as AppCompatActivity).getString(R.string.favoritesFrequentContacted) else null
            screenId = if (!contactListLabels[0].equals(section, true) && !contactListLabels[6].equals(section, true) && favorites != section) {
                "c"
            } else {
                "b"
            }
        } else {
            screenId = "a"
        }

        // Only PEOPLE_ACTIVITY and PHONE send events, and only for actions 0 and 1; PHONE sends a
        // different event for action 0 in multi-window mode.
        when(callerActivityType) {
            ListType.PEOPLE_ACTIVITY ->
                if (swipeAction == 0) {
                SaLogger.sendEvent("401", "4106", screenId)
            } else if (swipeAction == 1) {
                    SaLogger.sendEvent("401", "4107", screenId)
            }
            ListType.PHONE ->
            if (swipeAction != 0) {
                if (swipeAction == 1) {
                    SaLogger.sendEvent("120", "1420", screenId)
                }
            } else if (mActivity != null && (mActivity as AppCompatActivity).isInMultiWindowMode()) {
                SaLogger.sendEvent("120", "2018", screenId)
            } else {
                SaLogger.sendEvent("120", "1419", screenId)
            }
            else -> return
        }
    }



}

// The models this helper reads through the list model's service locator, under the names it reads them: the
// running model set (AppServices) hands each out, as the list's other helpers read them.

/** The device's SIM side (the card check). */
private val app.bootstrap.AppComponents.deviceModel: app.sim2.SimModel
    get() = app.phone.AppServices.shared.getSimModel() as app.sim2.SimModel

/** The SIM model (multi-SIM and the preferred voice SIM). */
private val app.bootstrap.AppComponents.simModel: app.sim2.SimModel
    get() = app.phone.AppServices.shared.getSimModel() as app.sim2.SimModel

/** The contact list data source (the contact's data rows and its preferred SIM). */
private val app.bootstrap.AppComponents.contactDataModel: app.contactdata.ContactListDataSource
    get() = app.phone.AppServices.shared.getContactListModel()

/** The setting model (the swipe-to-call switch). */
private val app.bootstrap.AppComponents.settingModel: app.settings.SettingModel
    get() = app.phone.AppServices.shared.getSettingModel() as app.settings.SettingModel

/**
 * The carrier match check that enables swiping (BelveRoSwipeActionHelper.isSwipeEnabled reads the same
 * check on its carrier match model).
 */
private val app.bootstrap.AppComponents.accountTypeHelper: Lazy<carrier.match.CarrierMatchChecker>
    get() = lazyOf(app.phone.AppServices.shared.getCarrierMatchModel())

/**
 * Swipe enabling follows isCarrierMatchingEnabled().
 */
private val carrier.match.CarrierMatchChecker.isAmdC: Boolean
    get() = isCarrierMatchingEnabled()

/** The swipe-to-call / message setting (swipe_to_call_message). */
private fun app.settings.SettingModel.isSwipeActionEnabled(): Boolean = isSwipeToCall()

/**
 * Counts as multi-SIM when isMultiSimInserted() is true.
 */
private fun app.sim2.SimModel.hasMultipleSimCards(): Boolean = isMultiSimInserted()

private val app.sim2.SimModel.preferredVoiceSimIndex: Int
    get() = getPreferredVoiceSimSlot()

/** The contact's preferred SIM slot (-1 for none), as the data source's preferred-SIM lookup gives it. */
private fun app.contactdata.ContactListDataSource.getPreferredSimIndex(contactId: Long): io.reactivex.rxjava3.core.Single<Int> =
    getPreferredSim(contactId).map { (it as Number).toInt() }

/** The call action's text for the swipe (the SIM's call interface's swipe text for the number). */
private fun app.ims.ImsUiManager.getCallActionText(sim: Int, phoneNumber: String): String =
    getCallInterface(sim).getCallSwipeText(context, phoneNumber, sim)

/** The row's data type (46 and 47 are special rows without swipe actions), under the name this helper reads. */
private val app.contactphoto2.ContactListItem.viewType: Int
    get() = dataType
