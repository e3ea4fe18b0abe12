/*
 * Decides, per call-log row, whether and which ways it can be swiped. It also fills the swipe
 * bar's text and SIM icon for that row and carries out the call or the other action when a swipe
 * completes. The touch helper calls getMovementFlags first, which runs configure. configure sets
 * numberEmpty and starts a background contact lookup whose Disposable is kept in subscription.
 * isSwipeable then reads numberEmpty, acts by direction and disposes that lookup, as clearView
 * also does, while onChildDraw tracks whether a drag is partway and reports changes to
 * swipeListener and the item animator.
 */
package app.calllog.swipe

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.support.Preconditions
import calllog3.FunctionAdapter
import app.settings.SettingModel
import androidx.recyclerview.widget.ItemTouchHelper
import app.calllog.SwitchFunction
import app.calltimer.CallLogItemAnimator
import app.calllog4.CallLogViewItem
import app.calllog8.CallLogAdapter
import app.calllog8.CallLogItemViewHolder
import app.Logger2
import app.common.StatisticLogger
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contacts.ContactBackgroundTask
import app.contacts.source.CallbackDispatcher
import app.dispatch.Schedulers as AppSchedulers
import app.sim2.FeatureProvider
import app.reflect.DialerHelper
import androidx.recyclerview.widget.SeslSwipeListAnimator
import app.sim2.SimModel
import app.telephony.TelephonyModel
import calllog.action.CallLogController
import app.common.PhoneNumberHelper
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import com.samsung.android.dialtacts.util.CscFeatureUtil
import swipe.SwipeCommonHelper
import app.dispatch.SchedulerSetup
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import rxsource.DeferredSource
import app.rx.RxHelper

/**
 * recyclerCallback, context and rvContainer go to SwipeCommonHelper; presenter supplies settings,
 * models and actions, and callLogAdapter supplies the row items by adapter position.
 */
public class CallLogSwipeHelper(
    recyclerCallback: SeslSwipeListAnimator,
    context: Context,
    @JvmField val presenter: CallLogController,
    rvContainer: RoundedCornerRecyclerView,
    @JvmField val callLogAdapter: CallLogAdapter,
    @JvmField val itemAnimator: CallLogItemAnimator) : SwipeCommonHelper(recyclerCallback, context, rvContainer) {

    /**
     * Set by configure from the row's number and read by isSwipeable, which refuses the swipe
     * while it is true.
     */
    @JvmField
    var numberEmpty = false

    /**
     * The pending contact lookup; it is disposed before each new lookup, after a completed swipe
     * and in clearView.
     */
    @JvmField
    var subscription: Disposable? = null

    /**
     * Told whenever isActive flips, and told false once a swipe completes.
     */
    @JvmField
    var swipeListener: CallbackDispatcher? = null

    /**
     * The drag state last reported to swipeListener; onChildDraw compares against it so the
     * listener hears only changes.
     */
    @JvmField
    var isActive = false

    /**
     * Returns 0, so the row cannot move, when swipe-to-call is off or the holder is not a call-log
     * row. It also returns 0 when the adapter has no item at that position, when isPinned is
     * false, when the item is blocked, or when it is an emergency entry while
     * getDisableEmergencyCall is true.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {

        if (!(presenter.actionState.modelSet.getSettingModel() as SettingModel).isSwipeToCall() || viewHolder !is CallLogItemViewHolder) {
            return 0
        }

        val position = recyclerView.getChildAdapterPosition(viewHolder.itemView)
        val item =  callLogAdapter.state.getItem(position)
        if (item != null) {
            if (!item.isPinned || (CscFeatureUtil.getDisableEmergencyCall() && item.isEmergency) || item.isBlocked) {
                Logger2.debug("CallLogSwipeHelper", "getMovementFlags " + item.isPinned + " " + item.isEmergency + " " + item.isBlocked)
                return 0
            }

            // Must run here, before any swipe completes, because isSwipeable relies on the
            // numberEmpty it sets for this row.
            configure(item.listActionData.phoneNumber, item.listActionData.actionData.preferredSimWithContactId)

            // The first swipe-flag argument is the call side (rightward), the second the message
            // side (leftward). These rows always pass false for the message side, whereas other
            // rows pass SMS capability or CMC being enabled.
            if (item.callLogGroup.firstCallLog.groupCallLogList.isNotEmpty()) {
                Logger2.debug("CallLogSwipeHelper", "duo call log")
                return ItemTouchHelper.Callback.makeFlag(1,
                        SwipeCommonHelper.buildFlags(presenter.getSwipeType(), false))
            }
        }else {
            Logger2.debug("CallLogSwipeHelper", "getMovementFlags item null")
            return 0
        }

        // 1 is ItemTouchHelper's swipe action state, so the built flags fill only swipe bits; the
        // message side is enabled when the device can send SMS or CMC is on.
        return ItemTouchHelper.Callback.makeFlag(1,
                SwipeCommonHelper.buildFlags(presenter.getSwipeType(), (presenter.actionState.modelSet.getTelephonyModel() as TelephonyModel).isSmsCapable() || (presenter.actionState.modelSet.getCmcSettingManager() as CmcSettingManager).isCmcEnabled()))
    }

    public override fun getSwipeView(viewHolder: RecyclerView.ViewHolder): View {
            return (viewHolder as CallLogItemViewHolder).itemLayout
    }

    /**
     * A drag counts as active only while the row is partway out: with a 1080-pixel row, dX 540
     * gives true, while dX 0 or -1080 gives false.
     */
    public override fun onChildDraw(c: Canvas, recyclerView: RecyclerView,
                             viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
                             actionState: Int, isCurrentlyActive: Boolean) {
        val isActive = (dX != 0f && viewHolder.itemView.getWidth().toFloat() != kotlin.math.abs(dX))
        Logger2.verbose("CallLogSwipeHelper", "isActive : $isActive, $dX")

        // Set on every frame, so the animator follows the current drag state.
        itemAnimator.isSwiping = isActive
        if (this.isActive != isActive) {
            this.isActive = isActive
            swipeListener?.onActiveChanged(isActive)
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Runs the row's action for a completed swipe and returns true. It returns false for
     * non-call-log holders, an empty number or a missing item, after only clearing the animator's
     * swiping flag.
     */
    public override fun isSwipeable(viewHolder: RecyclerView.ViewHolder, direction: Int): Boolean {
        Logger2.info("CallLogSwipeHelper", "onSwipeImpl")

        itemAnimator.isSwiping = false

        if (viewHolder !is CallLogItemViewHolder || numberEmpty) {
            Logger2.info("CallLogSwipeHelper", "onSwipeImpl return false")
            return false
        }
        val position = recyclerView.getChildAdapterPosition(viewHolder.itemView)
        val item = callLogAdapter.state.getItem(position)
        if (item == null) {
            return false
        }
        // The context must be an Activity or this cast throws; multi-window mode picks the screen
        // ID logged for a call swipe.
        val mInMultiWindow = (context as Activity).isInMultiWindowMode()
        val screenID = if (mInMultiWindow) "2015" else "1109"
        // Rows with a non-empty group call log list log a different event ID for the non-call
        // action.
        val eventId = if (item.callLogGroup.firstCallLog.groupCallLogList.isNotEmpty()) "1891" else "1110"

        // 16 and 32 are the swipe directions toward start and toward end; the row's flags are
        // left (4) and right (8), which the touch helper hands over as they are.
        val direction = ItemTouchHelper.Callback.convertToRelativeDirection(direction, recyclerView.getLayoutDirection())
        // ItemTouchHelper's conversion turns LEFT (4) and RIGHT (8) into START (16) and END (32)
        // in LTR, maps RIGHT to START in RTL, and leaves relative flags unchanged. Either way a
        // rightward swipe reaches callBySwiping, LTR as 32 and RTL as 16, and the opposite side
        // sends code 20 to the presenter.
        if (recyclerView!!.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            when (direction) {
                32 -> {
                     callBySwiping(screenID, item)
                }
                16 -> {
                    StatisticLogger.sendLog(
                            "101", eventId
                    )
                    presenter.doAction(20, item.listActionData, null)
                }
            }
        } else {
            when (direction) {
                32 -> {
                    StatisticLogger.sendLog(
                            "101", eventId
                    )
                    presenter.doAction(20, item.listActionData, null)
                }
                16 -> {
                     callBySwiping(screenID, item)
                }
            }
        }

        // The swipe is finished, so the active state is reset and reported false without waiting
        // for onChildDraw, and the row's lookup is cancelled.
        isActive = false
        swipeListener?.onActiveChanged(false)

        subscription?.dispose()

        return true
    }

    /**
     * Logs screenID, then picks the code for the action helper. Multi-SIM with carrier matching
     * uses 99, and multi-SIM alone uses 14 for preferred slot 0, 15 for slot 1 and 11 for any
     * other value such as -1. A single SIM uses 11.
     */
    fun callBySwiping(screenID: String, item: CallLogViewItem) {
        StatisticLogger.sendLog(
            "101", screenID
        )
        val actionData = item.listActionData

        val callLogAction = presenter.callLogAction
        val modelSet = presenter.actionState.modelSet
        val isMultiSimInserted = (modelSet.getSimModel() as SimModel).isMultiSimInserted()
        val isSupportCarrierMatching = modelSet.getCarrierMatchModel().isCarrierMatchingEnabled()
        Logger2.info("CallLogActionImpl", "callBySwiping - isMultiSimInserted :  $isMultiSimInserted")
        // The call codes go to the list's action helper, as the controller's doAction hands over
        // the codes it does not handle itself.
        val actionHandler = callLogAction.callLogPresenter
        if (isMultiSimInserted && isSupportCarrierMatching) {
            Logger2.info("CallLogActionImpl", "callBySwiping - isSupportCarrierMatching :  ")
            actionHandler.onActionClicked(99, actionData)
        } else if (isMultiSimInserted) {
            val preferredSimSlotOfContact = actionData.actionData.preferredSimWithContactId
            Logger2.info("CallLogActionImpl", "callBySwiping - preferredSimSlotOfContact :  $preferredSimSlotOfContact")
            when (preferredSimSlotOfContact) {
                0 -> actionHandler.onActionClicked(14, actionData)
                1 -> actionHandler.onActionClicked(15, actionData)
                else -> actionHandler.onActionClicked(11, actionData)
            }
        } else {
            actionHandler.onActionClicked(11, actionData)
        }
    }

    /**
     * Disposing first keeps the lookup started by configure from delivering a result for a row the
     * touch helper is releasing.
     */
    public override fun clearView(recyclerView: RecyclerView, viewToAnimate: RecyclerView.ViewHolder) {
        subscription?.dispose()

        super.clearView(recyclerView, viewToAnimate)
    }

    /**
     * Special or empty numbers get noPhoneNumberText as the label. Otherwise the IMS UI manager
     * supplies it, using the preferred voice slot when several SIMs are in and the contact's slot
     * is -1, and the contact's slot in every other case.
     */
    private fun configure(numberToGetContactPhoto: String?, preferredSimSlotOfContact: Int) {
        Logger2.info("CallLogSwipeHelper", "configure")
        // Reset without notifying swipeListener.
        isActive = false

        numberEmpty = TextUtils.isEmpty(numberToGetContactPhoto)

        val isSpecial = PhoneNumberHelper.isSpecialNumber(numberToGetContactPhoto)
        // The swipe bar's texts: the call label (SIM name), else "no phone number".
        val defaultLabel = noPhoneNumberText
        var simName = defaultLabel
        if (!isSpecial && !numberEmpty) {
            // -1: the contact has no preferred SIM slot
            if ((presenter.actionState.modelSet.getSimModel() as SimModel).isMultiSimInserted()
                && preferredSimSlotOfContact == -1) {
                simName = presenter.actionState.modelSet.getImsUiManager().getCallLabel(
                        (presenter.actionState.modelSet.getSimModel() as SimModel).getPreferredVoiceSimSlot(), numberToGetContactPhoto)
            } else {
                simName = presenter.actionState.modelSet.getImsUiManager().getCallLabel(preferredSimSlotOfContact, numberToGetContactPhoto)
            }
        } else {
            simName = defaultLabel
        }

        swipeConfig.primaryText = simName

        // An empty number also takes defaultLabel as its description; otherwise the other side
        // of the bar is the message action.
        swipeConfig.secondaryText = if (numberEmpty) defaultLabel else messageLabel

        // The call icon of the contact's SIM, as the call buttons draw it.
        val imsUi = presenter.actionState.modelSet.getImsUiManager()
        // Unlike the label, the icon uses the contact's own slot, -1 included.
        val simIndicatorId = imsUi.getCallInterface(preferredSimSlotOfContact).getCallDrawable(imsUi.context, preferredSimSlotOfContact)
        // getCallDrawable must return non-null here; a null throws.
        val simIndicator = simIndicatorId!!
        SwipeCommonHelper.setIconBounds(simIndicator)
        swipeConfig.icon = simIndicator

        // Only one lookup is kept at a time, so the previous row's is cancelled before the new one
        // starts.
        subscription?.dispose()

        // The task runs on the SchedulerSetup schedulers and its result is delivered on the main
        // thread; errors go to RxJava's ON_ERROR_MISSING handler rather than a local one.
        val single = RxHelper.applyScheduler(SchedulerSetup.schedulers, DeferredSource(ContactBackgroundTask(
                this, 27, numberToGetContactPhoto), 2))
            .observeOn(AppSchedulers.mainThread())
        val observer = ConsumerSingleObserver(FunctionAdapter(3, SwitchFunction(15, this)), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING)
        single.subscribe(observer)
        // ConsumerSingleObserver is itself the Disposable, so storing it lets later calls cancel
        // this lookup.
        subscription = observer

        Logger2.info("CallLogSwipeHelper", "configure end")
    }
}
