/*
 * Supplies swipe-action behaviour for list rows on top of SweepActionPresenterHelper, casting
 * members of AppComponents to call, SIM, telephony and settings models to get its inputs.
 * getPreferredSimSlot chooses the SIM for a contact and feeds getSimSlot, loadDetails and the
 * calls placed by placeCall. loadSweepActionData loads a contact's sweep data on background
 * schedulers but blocks the caller until the load ends. It hands rows to handleSweepAction and
 * completion to a SweepActionTask that calls setSwipeConfig. The base-class fields context,
 * phoneNumber, numberOrEmail, contactId and dataId are the shared state these methods set and
 * read.
 */
package app.fenvotia
import io.reactivex.rxjava3.core.Flowable
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.core.Scheduler

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import app.welnetix.handler.AppComponents
import app.callbacks.SwitchLambda
import app.Logger2
import app.common.StatisticLogger
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contacts.list.SweepActionDataCallable
import app.contacts5.ContactsHelper
import app.device2.DeviceCapabilityModel
import app.dialer.dispatch.CallbackDispatcher
import app.dialer.misc.MappingFunction
import app.ims.ImsUiManager
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.model.data.SweepActionData
import com.samsung.android.dialtacts.model.data.TintedIcon
import contactlist.presenter.SweepActionPresenterHelper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import sweep.data.SweepActionFiredData
import carrier.match.CarrierMatchChecker

class BelveRoSweepActionHelper(
    context: Context,
    val modelSet: AppComponents,
    contactsHelper: ContactsHelper,
    val contactIdMapper: MappingFunction
) : SweepActionPresenterHelper(contactsHelper) {

    init {
        // Sets the base class's context, which sendMessage, loadDetails and logSweepActionEvent
        // read later.
        this.context = context
    }

    override fun getSwipeIcon(slot: Int): Drawable {
        val imsUiManager = modelSet.scheduler as ImsUiManager
        val callInterface = imsUiManager.getCallInterface(slot)
        // The !! throws a NullPointerException when the call interface returns no drawable.
        return callInterface.getCallDrawable(imsUiManager.context, slot)!!
    }

    override fun formatNumber(slot: Int, number: String): String {
        return (modelSet.scheduler as ImsUiManager).getCallLabel(slot, number)
    }

    override fun getSimSlot(slot: Int): Int {
        // Maps the row position to a contact id through contactIdMapper, whose result must be a
        // Number, then resolves that contact's slot.
        return getPreferredSimSlot((contactIdMapper.apply(slot) as Number).toLong())
    }

    /**
     * Returns -1 unless voice calls are available, multiple SIMs are inserted and the id is
     * positive; for example, contactId 0 gives -1 without any lookup. Otherwise blockingGet waits
     * for the contact's stored preference. When that is -1, the method falls back to the SIM
     * model's preferred voice slot.
     */
    override fun getPreferredSimSlot(contactId: Long): Int {
        var slot = -1
        if ((modelSet.feedbackSink as DeviceCapabilityModel).isVoiceCallAvailable && (modelSet.imageLoader as SimModel).isMultiSimInserted && contactId > 0) {
            slot = modelSet.contactModel.createContactCountTask(contactId).blockingGet()
            ModelNameUtils.logInfoWithInt(slot, "CallData mContactListModel.getPreferredSim : ", "BelveRoPresenter.BelveRoSweepActionPresenterHelper")
            if (slot == -1) {
                slot = (modelSet.imageLoader as SimModel).getPreferredVoiceSimSlot()
                ModelNameUtils.logInfoWithInt(slot, "CallData mSimModel.getPreferredVoiceSimSlot() : ", "BelveRoPresenter.BelveRoSweepActionPresenterHelper")
            }
        }
        return slot
    }

    override fun getSwipeMessageIcon(number: String?): TintedIcon {
        DebugLog.logString("getSwipeMessageIcon number : ", number, "BelveRoPresenter.BelveRoSweepActionPresenterHelper")
        return (modelSet.scheduler as ImsUiManager).getMessageIcon(number, 0, -1)
    }

    override val isSweepActionAvailable: Boolean
        get() = (modelSet.configStore as TelephonyModel).isVoiceCapable() || (modelSet.navigator as CmcSettingManager).isCmcActive()

    override val isContactSettingEnabled: Boolean get() {
        return modelSet.preferenceDataStore.isContactSettingEnabled()
    }

    override fun placeCall(data: SweepActionFiredData) {
        val position = data.position
        // Partition types 0 and 5 call through the base numberList. Type 1 also passes the row's
        // simCardId. Any other type places no call.
        when (data.partitionType) {
            0 -> {
                Logger2.info("BelveRoPresenter.BelveRoSweepActionPresenterHelper", "placeCall CONTACT")
                modelSet.sessionTracker.placeCallWithNumberList(createCallRequest(), getSimSlot(position), numberList)
            }
            1 -> {
                Logger2.info("BelveRoPresenter.BelveRoSweepActionPresenterHelper", "placeCall CALL_LOG")
                modelSet.sessionTracker.placeCallWithSlotIdAndRecentlyUsedSimSlot(createCallRequest(), getSimSlot(position), data.simCardId)
            }
            5 -> {
                Logger2.info("BelveRoPresenter.BelveRoSweepActionPresenterHelper", "placeCall CONTACT")
                modelSet.sessionTracker.placeCallWithNumberList(createCallRequest(), getSimSlot(position), numberList)
            }
        }
    }

    override fun sendMessage() {
        // loadDetails sets numberOrEmail; if it is still null here, the !! throws.
        modelSet.sessionTracker.sendMessage(context, numberOrEmail!!)
    }

    override fun logSweepActionEvent(position: Int, data: SweepActionFiredData) {
        val directory = data.directory
        // Position 0 checks multi-window mode first and needs context to be an Activity, or the
        // cast throws. Position 1 checks only the directory id. Any other position logs nothing.
        when (position) {
            0 -> if ((context as Activity).isInMultiWindowMode) {
                StatisticLogger.sendLog("104", "2019")
            } else if (directory != null && directory.directoryId == -101L) {
                StatisticLogger.sendLog("104", "1525")
            } else {
                StatisticLogger.sendLog("104", "1523")
            }
            1 -> if (directory != null && directory.directoryId == -101L) {
                StatisticLogger.sendLog("104", "1526")
            } else {
                StatisticLogger.sendLog("104", "1524")
            }
        }
    }

    fun loadDetails(number: String?, listener: CallbackDispatcher, contactId: Long) {
        this.phoneNumber = number
        this.numberOrEmail = number
        this.contactId = contactId
        // For an email address the formatted number is null, but the label string is still shown
        // because numberOrEmail is non-null.
        val phoneNumberOrNull = if (ContactListUtils.isValidEmail(number)) null else number
        // getPreferredSimSlot runs twice here, once for the text and once for the icon, and each
        // run may block on the contact lookup.
        listener.populateTile(
            if (phoneNumberOrNull != null) {
                this.formatNumber(getPreferredSimSlot(contactId), phoneNumberOrNull)
            } else null,
            if (this.numberOrEmail != null) context.getString(2131952576) else null,
            this.getSwipeIcon(getPreferredSimSlot(contactId)),
            this.getSwipeMessageIcon(number)
        )
    }

    fun loadSweepActionData(contactId: Long, lookup: String?, number: String?, label: String?, dataId: Long, listener: CallbackDispatcher) {
        this.contactId = contactId
        this.dataId = dataId
        // Without a non-negative id and a lookup key there is nothing to load, so the else branch
        // fills the tile with icons only.
        if (contactId >= 0 && lookup != null) {
            this.resetSweepData()
            // The task is the completion action: when the load finishes, it calls setSwipeConfig
            // on this helper with the same ids, number and label.
            val task = SweepActionTask(this, listener, contactId, dataId, number, label, 0)
            val source = io.reactivex.rxjava3.internal.operators.flowable.FlowableFromCallable(SweepActionDataCallable(this.modelSet.contactModel, contactId, lookup, dataId))
            val unit = TimeUnit.SECONDS
            val scheduler: Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation()
            java.util.Objects.requireNonNull(unit, "timeUnit is null")
            java.util.Objects.requireNonNull(scheduler, "scheduler is null")
            // Wraps each emitted row with its time interval, measured in seconds on the
            // computation scheduler. subscribeOn on the next line moves the callable's work to the
            // io scheduler.
            val timed: Flowable<*> = io.reactivex.rxjava3.internal.operators.flowable.FlowableTimeInterval(source, unit, scheduler)
            val observed: Flowable<*> = timed.subscribeOn(AppSchedulers.io())
            // Routes the signals: onNext goes to SwitchLambda kind 9, onError to a
            // CallbackDispatcher built around the task, and onComplete to the task. Demand is
            // requested without limit.
            val subscriber = io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber<Any?>(io.reactivex.rxjava3.functions.Consumer { SwitchLambda(9, this).invoke(it) }, CallbackDispatcher(task, 2, this), task, io.reactivex.rxjava3.internal.operators.flowable.FlowableInternalHelper.RequestMax.INSTANCE)
            // The background subscription pushes signals into this queue. The loop below drains
            // them on the calling thread, so the caller blocks until the load ends.
            val queue = LinkedBlockingQueue<Any>()
            val blockingSubscriber = io.reactivex.rxjava3.internal.subscribers.BlockingSubscriber<Any?>(queue)
            (observed as Flowable<Any?>).subscribe(blockingSubscriber)
            // Deliver the queued signals on this thread until completion, error or cancellation
            try {
                var value: Any?
                do {
                    if (blockingSubscriber.isCancelled) {
                        return
                    }
                    // Polls first and blocks on take only when the queue is empty, rechecking
                    // cancellation in between so a cancelled subscriber never waits.
                    value = queue.poll()
                    if (value == null) {
                        if (blockingSubscriber.isCancelled) {
                            return
                        }
                        value = queue.take()
                    }
                } while (!blockingSubscriber.isCancelled && value !== io.reactivex.rxjava3.internal.subscribers.BlockingSubscriber.TERMINATED && !io.reactivex.rxjava3.internal.util.NotificationLite.acceptFull(value, subscriber))
            } catch (e: InterruptedException) {
                // An interruption cancels the upstream load and reports the InterruptedException
                // through the subscriber's error path.
                blockingSubscriber.cancel()
                subscriber.onError(e)
            }
        } else {
            Logger2.warn("BelveRoPresenter.BelveRoSweepActionPresenterHelper", "getSweepActionData : $contactId , $lookup")
            // A negative contactId makes getPreferredSimSlot return -1 with no lookup; for
            // example, contactId -1 gives getSwipeIcon(-1). The message icon gets a null number.
            listener.populateTile(null, null, this.getSwipeIcon(getPreferredSimSlot(contactId)), this.getSwipeMessageIcon(null as String?))
        }
    }

    /**
     * The onNext of the sweep-data load in loadSweepActionData (SwitchLambda kind 9): each loaded
     * data row goes to the base's onLoadSweepActionData, which keeps the candidate numbers that
     * setSwipeConfig then uses. A null row carries nothing.
     */
    fun handleSweepAction(data: SweepActionData?) {
        if (data != null) {
            onLoadSweepActionData(data)
        }
    }
}

/**
 * The contact-setting check: the base helper reads it as the carrier-matching flag; AppComponents holds that
 * checker as analytics (the preference store named here is that checker).
 */
private val AppComponents.preferenceDataStore: CarrierMatchChecker
    get() = analytics

private fun CarrierMatchChecker.isContactSettingEnabled(): Boolean = isCarrierMatchingEnabled()

/** The contact's preferred SIM slot (-1 for none): the data source's preferred-SIM lookup, as the log line beside the call names it. */
private fun app.contactdata.ContactListDataSource.createContactCountTask(contactId: Long): io.reactivex.rxjava3.core.Single<Int> =
    getPreferredSim(contactId).map { (it as Number).toInt() }
