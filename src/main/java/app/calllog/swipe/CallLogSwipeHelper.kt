package app.calllog.swipe

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.support.Preconditions
import calllog3.FunctionAdapter as Function2
import app.call.CallModel
import app.callback.SwipeConfigureCallback
import app.calltimer.CallLogItemAnimator
import app.calllog4.CallLogViewItem
import app.calllog8.CallLogAdapter
import app.calllog8.CallLogItemViewHolder
import app.Logger2
import app.common.StatisticLogger
import app.contact.CmcSettingManager
import app.contacts.ContactBackgroundTask
import app.contacts.source.CallbackDispatcher
import app.dispatch.Schedulers as AppSchedulers
import app.sim2.FeatureProvider
import app.reflect.DialerHelper
import app.selection2.ItemTouchHelperUtils
import androidx.recyclerview.widget.SeslSwipeListAnimator as RecyclerContext
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ViewHolderBase
import app.sim2.SimModel
import app.telephony.TelephonyModel
import calllog.action.CallLogController
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import com.samsung.android.dialtacts.util.CscFeatureUtil
import swipe.SwipeCommonHelper
import util.disposable.DisposableUtils
import app.dispatch.SchedulerSetup
import util.rx.consumer.Consumer2
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import rxsource.DeferredSource
import app.rx.RxHelper

public class CallLogSwipeHelper(
    recyclerCallback: RecyclerContext,
    context: Context,
    @JvmField val presenter: CallLogController,
    rvContainer: RoundedCornerRecyclerView,
    @JvmField val callLogAdapter: CallLogAdapter,
    @JvmField val itemAnimator: CallLogItemAnimator) : SwipeCommonHelper(recyclerCallback, context, rvContainer) {

    @JvmField
    var numberEmpty = false

    @JvmField
    var subscription: Consumer2? = null

    @JvmField
    var swipeListener: CallbackDispatcher? = null

    @JvmField
    var isActive = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolderBase): Int {

        // When swiping is disabled or the holder is not a call log row, the same fallback value as
        // the other refusal paths is returned.
        if (!(presenter.getModel().environment.provider.getCallModel() as CallModel).isSwipeEnabled() || viewHolder !is CallLogItemViewHolder) {
            return getMaxSwipeDistance()
        }

        val position = RecyclerView.a0(viewHolder.itemView)
        val item =  callLogAdapter.itemSource.getItem(position)
        if (item != null) {
            // Rows that are not pinned, are blocked, or are emergency entries while the
            // emergency-call feature flag is on take the fallback path.
            if (!item.isPinned || (CscFeatureUtil.getDisableEmergencyCall() && item.isEmergency) || item.isBlocked) {
                Logger2.debug("CallLogSwipeHelper", "getMovementFlags " + item.isPinned + " " + item.isEmergency + " " + item.isBlocked)
                return getMaxSwipeDistance()
            }

            // Runs before the flags are returned so the label, icon and numberEmpty match this row
            // before any swipe begins; canSwipe later reads numberEmpty.
            configure(item.actionData.getNumber(), item.actionData.contactInfo.preferredSimSlot)

            // These rows always pass false as the first swipe-flag argument, whereas other rows
            // pass SMS capability or CMC being enabled.
            if (DialerHelper.isDuoCallLog(item)) {
                Logger2.debug("CallLogSwipeHelper", "duo call log")
                return ItemTouchHelperUtils.makeFlag(1,
                        getSwipeFlags(false, presenter.getSwipeType()))
            }
        }else {
            Logger2.debug("CallLogSwipeHelper", "getMovementFlags item null")
            return getMaxSwipeDistance()
        }

        return ItemTouchHelperUtils.makeFlag(1,
                getSwipeFlags((presenter.getModel().environment.provider.getTelephonyModel() as TelephonyModel).isSmsCapable() || (presenter.getModel().environment.provider.getCmcSettingManager() as CmcSettingManager).isCmcEnabled(), presenter.getSwipeType()))
    }

    public override fun getSwipeView(viewHolder: ViewHolderBase): View {
            return (viewHolder as CallLogItemViewHolder).callLogItemLayout
    }

    public override fun onChildDraw(c: Canvas, recyclerView: RecyclerView,
                             viewHolder: ViewHolderBase, dX: Float, dY: Float,
                             actionState: Int, isCurrentlyActive: Boolean) {
        // Active only while partly swiped: dX of 0 is at rest and |dX| equal to the width is fully
        // out. With width 1080, dX -300 is active, dX -1080 is not.
        val isActive = (dX != 0f && viewHolder.itemView.getWidth().toFloat() != kotlin.math.abs(dX))
        Logger2.verbose("CallLogSwipeHelper", "isActive : $isActive, $dX")

        itemAnimator.isSwiping = isActive
        // Notifies the listener only on a change, not on every drawn frame.
        if (this.isActive != isActive) {
            this.isActive = isActive
            swipeListener?.onActiveChanged(isActive)
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Performs the swipe's action. Returns false for non call log holders, for a number that
     * configure found empty, or for a missing item.
     */
    public override fun isSwipeable(viewHolder: ViewHolderBase, direction: Int): Boolean {
        Logger2.info("CallLogSwipeHelper", "onSwipeImpl")

        // The swipe has ended, so the animator flag is cleared before any early return.
        itemAnimator.isSwiping = false

        if (viewHolder !is CallLogItemViewHolder || numberEmpty) {
            Logger2.info("CallLogSwipeHelper", "onSwipeImpl return false")
            return false
        }
        val position = RecyclerView.a0(viewHolder.itemView)
        val item = callLogAdapter.itemSource.getItem(position)
        if (item == null) {
            return false
        }
        // Requires the context to be an Activity; any other context throws here.
        val mInMultiWindow = (context as Activity).isInMultiWindowMode()
        val screenID = if (mInMultiWindow) "2015" else "1109"
        val eventId = if (DialerHelper.isDuoCallLog(item)) "1891" else "1110"

        // 16 and 32 are the swipe directions toward start and toward end
        if (recyclerView!!.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            // Left-to-right: the end direction (rightward) places a call, the start direction runs
            // action 20.
            when (direction) {
                32 -> {
                     callBySwiping(screenID, item)
                }
                16 -> {
                    StatisticLogger.insertLog(
                            "101", eventId
                    )
                    presenter.onAction(20, item.actionData, null)
                }
            }
        } else {
            // Mirrored for right-to-left, so a rightward swipe still places a call.
            when (direction) {
                32 -> {
                    StatisticLogger.insertLog(
                            "101", eventId
                    )
                    presenter.onAction(20, item.actionData, null)
                }
                16 -> {
                     callBySwiping(screenID, item)
                }
            }
        }

        // Resets state and always tells the listener the swipe is inactive, even if it already
        // was.
        isActive = false
        swipeListener?.onActiveChanged(false)

        // The pending contact lookup from configure is no longer needed once the action has run.
        subscription?.let {
            DisposableUtils.dispose(it)
        }

        return true
    }

    /**
     * Picks the call action code. Multi-SIM with carrier matching uses 99; multi-SIM otherwise
     * uses 14 for slot 0, 15 for slot 1 and 11 for any other slot, such as -1; a single SIM uses
     * 11.
     */
    fun callBySwiping(screenID: String, item: CallLogViewItem) {
        StatisticLogger.insertLog(
            "101", screenID
        )
        val actionData = item.actionData

        val callLogAction = presenter.getCallLogAction()
        val environment = callLogAction.environment
        val isMultiSimInserted = (environment.provider.getSimModel() as SimModel).isMultiSimInserted()
        val isSupportCarrierMatching = environment.provider.getCarrierModel().isSupportCarrierMatching()
        Logger2.info("CallLogActionImpl", "callBySwiping - isMultiSimInserted :  $isMultiSimInserted")
        val actionHandler = callLogAction.actionHandler
        if (isMultiSimInserted && isSupportCarrierMatching) {
            Logger2.info("CallLogActionImpl", "callBySwiping - isSupportCarrierMatching :  ")
            actionHandler.handleAction(99, actionData)
        } else if (isMultiSimInserted) {
            val preferredSimSlotOfContact = actionData.contactInfo.preferredSimSlot
            Logger2.info("CallLogActionImpl", "callBySwiping - preferredSimSlotOfContact :  $preferredSimSlotOfContact")
            when (preferredSimSlotOfContact) {
                0 -> actionHandler.handleAction(14, actionData)
                1 -> actionHandler.handleAction(15, actionData)
                else -> actionHandler.handleAction(11, actionData)
            }
        } else {
            actionHandler.handleAction(11, actionData)
        }
    }

    /**
     * Disposes the lookup so its callback cannot update swipe info after the view is released.
     */
    public override fun clearView(recyclerView: RecyclerView, viewToAnimate: ViewHolderBase) {
        subscription?.let {
            DisposableUtils.dispose(it)
        }

        super.clearView(recyclerView, viewToAnimate)
    }

    /**
     * Called for each row from getMovementFlags; sets numberEmpty, the label, description and
     * icon, then starts a contact lookup.
     */
    private fun configure(numberToGetContactPhoto: String?, preferredSimSlotOfContact: Int) {
        Logger2.info("CallLogSwipeHelper", "configure")
        isActive = false

        // A null or empty number makes canSwipe refuse the swipe.
        numberEmpty = TextUtils.isEmpty(numberToGetContactPhoto)

        val isSpecial = ContactListUtils.isSpecialNumber(numberToGetContactPhoto)
        var simName = defaultLabel
        // Special and empty numbers keep defaultLabel.
        if (!isSpecial && !numberEmpty) {
            // -1: the contact has no preferred SIM slot
            if ((presenter.getModel().environment.provider.getSimModel() as SimModel).isMultiSimInserted()
                && preferredSimSlotOfContact == -1) {
                simName = (presenter.getModel().environment.provider.getFeatureProvider() as FeatureProvider).getSimName(
                        (presenter.getModel().environment.provider.getSimModel() as SimModel).getPreferredSimSlot(), numberToGetContactPhoto)
            } else {
                simName = (presenter.getModel().environment.provider.getFeatureProvider() as FeatureProvider).getSimName(preferredSimSlotOfContact, numberToGetContactPhoto)
            }
        } else {
            simName = defaultLabel
        }

        swipeCallInfo.label = simName

        // An empty number also takes defaultLabel as its description.
        swipeCallInfo.description = if (numberEmpty) defaultLabel else callDescription

        val simInfo = (presenter.getModel().environment.provider.getFeatureProvider() as FeatureProvider).getSimInfo(preferredSimSlotOfContact)
        val simIndicatorId = simInfo.getIcon((presenter.getModel().environment.provider.getFeatureProvider() as FeatureProvider).context, preferredSimSlotOfContact)
        // getIcon must return non-null here; a null throws.
        val simIndicator = simIndicatorId!!
        SwipeCommonHelper.prepareIcon(simIndicator)
        swipeCallInfo.icon = simIndicator

        // Only the newest lookup may deliver its result, so the earlier one is disposed first.
        subscription?.let {
            DisposableUtils.dispose(it)
        }

        val single = RxHelper.applyScheduler(SchedulerSetup.schedulers, DeferredSource(ContactBackgroundTask(
                this, 27, numberToGetContactPhoto), 2))
            .observeOn(AppSchedulers.mainThread())
        val observer = ConsumerSingleObserver(Function2(3, SwipeConfigureCallback(16, this)), Preconditions.errorHandler)
        single.subscribe(observer)
        // Kept so a later configure, canSwipe or clearView can dispose it.
        subscription = observer

        Logger2.info("CallLogSwipeHelper", "configure end")
    }
}
