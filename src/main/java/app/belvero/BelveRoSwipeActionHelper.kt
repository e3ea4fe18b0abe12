/*
 * Adapts the base swipe helper to search rows. It supplies call and message icons and labels from
 * the IMS manager, chooses the SIM for a call, places calls or sends messages, and logs swipe
 * events. getPreferredSimForIndex maps a list index through contactIdMapper to a contact id; that
 * contact's stored SIM comes from the contact data source, with the preferred voice slot as
 * fallback. getSwipeActionData stores the row's ids in the base, then loads swipe data in the
 * background for SwipeActionDataConsumer. Model access goes through CallLogViewHolder
 * subscriptions, each cast to the type its call needs.
 */
package app.belvero

import android.app.Activity
import android.graphics.drawable.Drawable
import app.Logger2
import app.SaLogger
import app.contact.update.CallModelUiManager
import app.contacts.callbacks.SwipeActionFiredData
import model.carrier.CarrierMatchModel
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.contactdata.ContactDataCallable
import app.contactdata.ContactListDataSource
import app.contactlist2.ContactListSwipeActionPresenterHelper
import app.device2.DeviceCapabilityModel
import app.dialer.dispatch.DispatchConsumer
import androidx.appcompat.app.AppCompatActivity
import app.ims.ImsUiManager
import app.text.DebugLog
import app.contactlist2.SwipeActionDataConsumer
import app.data.ContactLoadHandler
import app.calllog.MappedFunction
import app.callduration.CallLogViewHolder
import app.sim2.SimModel
import app.dispatch.Schedulers
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Flowable

class BelveRoSwipeActionHelper(
    hostActivity: AppCompatActivity,
    belveRoModel: CallLogViewHolder,
    schedulerProvider: Schedulers,
    mappedFunction: MappedFunction
) : ContactListSwipeActionPresenterHelper(schedulerProvider) {

    val belveRoModel: CallLogViewHolder = belveRoModel
    val contactIdMapper: MappedFunction = mappedFunction

    /**
     * The directory and the partition type of the row whose swipe started; BelveRoPresenter's
     * onSwipeActionStarted sets them before it loads the row's swipe data.
     */
    var directoryId: Long = -1L
    var partitionType: Int = -1

    init {
        // The base's activity is needed by sendMessage and by the multi-window check in
        // logSwipeActionEvent, which casts it to Activity.
        super.mActivity = hostActivity
    }

    override fun getSwipeActionIcon(sim: Int): Drawable {
        val uiManager: ImsUiManager = app.phone.AppServices.shared.getImsUiManager()
        // The drawable comes from the call interface for the given SIM.
        val drawable = uiManager.getCallInterface(sim).getCallDrawable(uiManager.context, sim)
        return drawable!!
    }

    override fun getSwipeActionText(sim: Int, phoneNumber: String): String {
        return app.phone.AppServices.shared.getImsUiManager().getCallLabel(sim, phoneNumber)
    }

    override fun getPreferredSimForIndex(index: Int): Int {
        return getPreferredSimForContact((contactIdMapper.apply(index) as Number).toLong())
    }

    override fun getPreferredSimForContact(contactId: Long): Int {
        val model = belveRoModel
        val deviceCapability = model.viewSubscription as DeviceCapabilityModel
        val simModel = model.smsSubscription as SimModel
        // Returns -1 unless the device can make voice calls, several SIMs are inserted and the id
        // is positive. Otherwise the contact's SIM is queried and waited for on the calling
        // thread. A stored -1 falls back to the preferred voice slot, so -1 with slot 1 gives 1.
        if (deviceCapability.hasVoiceCapability() && simModel.isMultiSimInserted() && contactId > 0L) {
            val dataSource = model.callLogSubscription as ContactListDataSource
            val preferredSim = dataSource.queryGroupMembers(contactId).blockingGet()
            var slotId = (preferredSim as Number).toInt()
            DebugLog.logInt("CallData mContactListModel.getPreferredSim : ", slotId, "BelveRoPresenter.BelveRoSwipeActionPresenterHelper")
            if (slotId == -1) {
                slotId = simModel.preferredVoiceSimSlot()
                DebugLog.logInt("CallData mSimModel.getPreferredVoiceSimSlot() : ", slotId, "BelveRoPresenter.BelveRoSwipeActionPresenterHelper")
            }
            return slotId
        } else {
            return -1
        }
    }

    override fun getSwipeMessageIcon(message: String?): TintedIcon {
        DebugLog.logString("getSwipeMessageIcon number : ", message, "BelveRoPresenter.BelveRoSwipeActionPresenterHelper")
        return app.phone.AppServices.shared.getImsUiManager().getMessageIcon(message, 0, -1)
    }

    override fun isSwipeEnabled(): Boolean {
        val model = belveRoModel.badgeSubscription as CarrierMatchModel
        return model.isCarrierMatched()
    }

    override fun placeCall(swipeActionFiredData: SwipeActionFiredData) {
        val dataIndex = swipeActionFiredData.position
        val slotId = swipeActionFiredData.simCardId
        val partitionType = swipeActionFiredData.partitionType
        // Type 0 rows call through the base's number list. Types 1, 14, 15 and 17 call with the
        // preferred SIM and the slot the swipe fired on. Any other type places no call.
        if (partitionType != 0) {
            if (partitionType != 1 && partitionType != 14 && partitionType != 15 && partitionType != 17) {
                return
            }
            Logger2.print("BelveRoPresenter.BelveRoSwipeActionPresenterHelper", "placeCall CALL_LOG/TAG")
            val model = belveRoModel.extraC as CallModelUiManager
            model.placeCallWithSlotIdAndRecentlyUsedSimSlot(buildCallRequest(), getPreferredSimForIndex(dataIndex), slotId)
            return
        }
        Logger2.print("BelveRoPresenter.BelveRoSwipeActionPresenterHelper", "placeCall CONTACT")
        val model = belveRoModel.extraC as CallModelUiManager
        model.placeCallWithNumberList(buildCallRequest(), getPreferredSimForIndex(dataIndex), super.mNumberList)
    }

    override fun sendMessage() {
        val callModel = belveRoModel.extraC as CallModelUiManager
        // The base's mMessageNumber must be set before a message swipe fires.
        val number = mMessageNumber!!
        callModel.sendMessage(mActivity, number)
    }

    override fun logSwipeActionEvent(actionIndex: Int, actionData: SwipeActionFiredData) {
        // directory id to the detail value of the logged event
        val callableHostLabelMap: Map<Long?, String> = mapOf(
            0L to "contact",
            -1L to "log",
            -101L to "fsc",
            -104L to "rec",
            -103L to "tag",
            -105L to "fav",
            -102L to "related"
        )
        val directory = actionData.directory
        // A null directory gives a null id, which matches no label and logs nothing.
        val directoryId: Long? = if (directory != null) directory.id else null
        // Action 0 sends only a screen event in multi-window mode and the 1523 event otherwise;
        // action 1 sends the 1524 event; other actions log nothing. Example: action 1 on directory
        // -103 logs detail "tag".
        if (actionIndex != 0) {
            if (actionIndex == 1) {
                val detailString = callableHostLabelMap.get(directoryId)
                if (detailString != null) {
                    SaLogger.sendDimenLog("104", "1524", mapOf("det" to detailString))
                    return
                }
            }
        } else {
            val activity = mActivity as Activity
            if (activity.isInMultiWindowMode) {
                SaLogger.sendScreenLog("104", "2019")
                return
            }
            val detailString = callableHostLabelMap.get(directoryId)
            if (detailString != null) {
                SaLogger.sendDimenLog("104", "1523", mapOf("det" to detailString))
            }
        }
    }

    fun getSwipeActionData(contactId: Long, number: String?, registerHost: String?, registrationData: String?, requestId: Long, dispatcher: androidx.work.multiprocess.i) {
        // The ids are stored first, so they are set even when the load is skipped.
        super.mContactId = contactId
        super.mRawContactId = requestId
        // A negative id or missing number skips the load and gives the dispatcher null data with
        // icons. For a negative id, getPreferredSimForContact returns -1, so the call icon is the
        // one for -1.
        if (contactId < 0L || number == null) {
            Logger2.info("BelveRoPresenter.BelveRoSwipeActionPresenterHelper", "getSwipeActionData : $contactId , $number")
            dispatcher.j(null, null, getSwipeActionIcon(getPreferredSimForContact(contactId)), getSwipeMessageIcon(null))
            return
        }
        // Earlier swipe data is cleared before the new load starts.
        clearSwipeData()
        // Runs when the stream completes and carries the dispatcher, both ids and the two strings.
        val callbackAction = WorkRunnable(this, dispatcher, contactId, requestId, registerHost, registrationData, 0)
        val dataSource = belveRoModel.callLogSubscription as ContactListDataSource
        val dataCallable = ContactDataCallable(dataSource, contactId, number, requestId)
        val bufferSize = Flowable.bufferSize()
        val flowable: Flowable<*> = Flowable.fromCallable(dataCallable)
        val unit = TimeUnit.SECONDS
        // The callable gives the row stream itself (or an error stream), so the one emitted stream is flattened; the
        // rows load in the background and reach the helper, and the swipe config is set, on the main thread (as the base
        // helper's loadSwipeActionDataFromSource does).
        @Suppress("UNCHECKED_CAST")
        val subscribed = (flowable as Flowable<Any>).concatMap { it as org.reactivestreams.Publisher<Any> }
        val observed = subscribed.subscribeOn(Schedulers.background()).observeOn(Schedulers.main())
        val onLoaded = SwipeActionDataConsumer(this, 1)
        // Each loaded item goes to SwipeActionDataConsumer, an error goes to
        // ContactLoadHandler(20, this), and completion goes to callbackAction.
        observed.subscribe(onLoaded, ContactLoadHandler(20, this), callbackAction)
    }
}
