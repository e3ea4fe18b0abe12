/*
 * Decides, for each call-log row, whether ItemTouchHelper may swipe it and fills the shared
 * swipeConfig with the label, secondary text and icon the swipe shows, then performs a call or
 * controller action once a swipe lands. getMovementFlags runs first for a row and leaves
 * isNumberEmpty and swipeConfig set for it, and isSwipeable later reads isNumberEmpty, so that
 * value reflects the row last configured. onSelectedChanged tracks swipe state for swipeListener
 * and starts a contact lookup on a background scheduler. The lookup's subscription lives in
 * disposable and is disposed by clearView, by the next lookup and after a swipe action.
 */
package app.calllog.swipe
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsActionConsumer

import app.Logger2
import app.SaLogger
import app.sim2.SimModel
import app.bootstrap.ContactUtils
import app.calllog.SwitchFunction
import app.calllog10.CallLogAdapter
import app.calllog10.CallLogViewHolder
import app.factory3.CallLogController
import calllog4.CallbackDispatcher
import app.calllog3.ResultMapper
import app.callduration.CallLogItemAnimator
import app.calls.PhoneUtils
import app.calllog.util.AppUtils
import app.contacts.ContactBackgroundTask
import app.text.DebugLog
import app.dispatch.Schedulers
import app.ims.ImsUiManager

import androidx.recyclerview.widget.SeslSwipeListAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import io.reactivex.rxjava3.disposables.Disposable
import app.settings.SettingModel

import rxsource.DeferredSource
import logging.LogFormatter
import app.regex.StringUtils
import swipe.SwipeCommonHelper

/**
 * callActions supplies the settings, SIM and IMS models and performs the swipe actions.
 * callLogAdapter's controller maps adapter positions to rows, and callLogItemAnimator has its
 * swipeActive flag cleared when a swipe is handled. The first three parameters go straight to
 * SwipeCommonHelper.
 */
class CallLogSwipeCallback(
    recyclerViewContext: SeslSwipeListAnimator,
    context: Context,
    val callActions: CallLogController,
    view: RoundedCornerRecyclerView,
    val callLogAdapter: CallLogAdapter,
    val callLogItemAnimator: CallLogItemAnimator
) : SwipeCommonHelper(recyclerViewContext, context, view) {

    /**
     * True when the row last passed through getMovementFlags has an empty number. The unified-log
     * branch forces it back to false, and while it is true isSwipeable takes no action.
     */
    var isNumberEmpty: Boolean = false
    var disposable: Disposable? = null
    var swipeListener: CallbackDispatcher? = null
    var isSwiping: Boolean = false

    // Lifecycle: dispose any in-flight task before continuing.
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Disposing before the base cleanup stops a lookup still running for this row from
        // delivering its result after the row has settled. Disposing an already disposed
        // subscription does nothing.
        this.disposable?.dispose()
        super.clearView(recyclerView, viewHolder)
    }

    /**
     * Returns 0, meaning no movement, unless the swipe-to-call setting is on, the holder is a
     * CallLogViewHolder, the row exists and it passes every check below. Otherwise it configures
     * swipeConfig for this row and returns swipe-state flags.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val settingsModel = callActions.dependencies.modelSet.getSettingModel()
        val isSwipeToCall = (settingsModel as SettingModel).isSwipeToCall()
        if (!isSwipeToCall || viewHolder !is CallLogViewHolder) {
            Logger2.info("CallLogSwipeHelper", "getMovementFlags item $viewHolder $isSwipeToCall")
            return 0
        }
        // A view no longer bound to an item gives position -1. Whatever the controller returns for
        // a position, a null row ends here with 0.
        val itemPosition = this.recyclerView.getChildAdapterPosition(viewHolder.itemView)
        val clItem = callLogAdapter.controller.getViewItem(itemPosition)
        if (clItem == null) {
            Logger2.info("CallLogSwipeHelper", "getMovementFlags item null")
            return 0
        }
        val group = clItem.group
        val listActionData = clItem.listActionData
        // Only action type 4, log types 900/950 and entries with a voicemail URI
        // depend on whether the number can be called.
        val isNotCallable = if (
            listActionData.actionData.actionType != 4
            && listActionData.logType != 900 && listActionData.logType != 950
            && listActionData.voiceMailUri.isNullOrEmpty()
        ) {
            // Example: actionType 2, logType 1 and no voicemail URI give false without inspecting
            // the number. actionType 4 with an uncallable number gives true, which blocks the
            // swipe.
            false
        } else {
            !PhoneUtils.isCallableNumber(listActionData.phoneNumber)
        }
        val canSwipe = clItem.canSwipe
        val isSecondaryState = clItem.isSecondaryState
        val isSwipeBlocked = clItem.isSwipeBlocked
        val isFakeCall = group.firstCallLog.isFakeCall
        // All four checks must pass; isSecondaryState is read only for the log at the end.
        if (canSwipe && !isSwipeBlocked && !isNotCallable && !isFakeCall) {
            val phoneNumber = listActionData.phoneNumber
            val simSlot = listActionData.actionData.slotIndex
            Logger2.debug("CallLogSwipeHelper", "configure")
            this.isNumberEmpty = TextUtils.isEmpty(phoneNumber)
            val isEmail = ContactUtils.isValidEmail(phoneNumber)
            val label = this.noPhoneNumberText
            var iconLabel: String?
            if (isEmail || this.isNumberEmpty) {
                iconLabel = label
            } else {
                val imsService = callActions.dependencies.modelSet
                val selectedSlot: Int
                // With several SIMs and no recorded slot (-1), the label uses the preferred voice
                // SIM. For example, slot -1 with preferred slot 1 asks for the slot-1 label, while
                // a single SIM with -1 passes -1 through.
                if (
                    (imsService.getSimModel() as SimModel).isMultiSimInserted()
                    && simSlot == -1
                ) {
                    selectedSlot = (imsService.getSimModel() as SimModel).preferredVoiceSimSlot()
                } else {
                    selectedSlot = simSlot
                }
                iconLabel = imsService.getImsUiManager()
                    .getCallLabel(selectedSlot, phoneNumber)
            }
            // swipeConfig is one object reused for every row, so each call overwrites its texts
            // and, when a drawable is found, its icon.
            val swipeActionState = this.swipeConfig
            swipeActionState.primaryText = iconLabel
            val smsText = if (this.isNumberEmpty) {
                label
            } else {
                this.messageLabel
            }
            swipeActionState.secondaryText = smsText
            val imsUi = callActions.dependencies.modelSet.getImsUiManager()
            val callInterface = imsUi.getCallInterface(simSlot)
            val icon = callInterface.getCallDrawable(imsUi.context, simSlot)
            if (icon != null) {
                SwipeCommonHelper.setIconBounds(icon)
                swipeActionState.icon = icon
            }
            Logger2.debug("CallLogSwipeHelper", "configure end")
            // This is checked before the unified-log id, so a row with call records and a uuid
            // takes this branch. The first buildFlags argument is false here instead of
            // shouldShowTips().
            if (AppUtils.hasCallRecords(clItem)) {
                Logger2.info("CallLogSwipeHelper", "duo call log")
                return ItemTouchHelper.Callback.makeFlag(
                    1,
                    SwipeCommonHelper.buildFlags(
                        false,
                        callActions.canShowSpamTips()
                    )
                )
            }
            // A non-empty uuid replaces the label with the row's subText and the icon with a video
            // or voice one. It also clears isNumberEmpty, so isSwipeable accepts the row even when
            // the number is empty.
            val callLogId = group.firstCallLog.unifiedCallLogId
            if (callLogId != null && !callLogId.isEmpty()) {
                Logger2.debug("CallLogSwipeHelper", "Unified call log")
                this.isNumberEmpty = false
                val uclText = clItem.subText
                swipeActionState.primaryText = uclText
                val iconRes = if (group.firstCallLog.callType == 1) {
                    R.drawable.phone_logs_ic_swipe_video_call_wrapper
                } else {
                    R.drawable.phone_logs_ic_swip_call_wrapper
                }
                val iconDrawable = this.context.getDrawable(iconRes)
                if (iconDrawable != null) {
                    SwipeCommonHelper.setIconBounds(iconDrawable)
                    swipeActionState.icon = iconDrawable
                }
                return ItemTouchHelper.Callback.makeFlag(
                    1,
                    SwipeCommonHelper.buildFlags(true, false)
                )
            }
            val shouldShowTips = callActions.shouldShowTips()
            val canShowSpamTips = callActions.canShowSpamTips()
            return ItemTouchHelper.Callback.makeFlag(
                1,
                SwipeCommonHelper.buildFlags(shouldShowTips, canShowSpamTips)
            )
        }
        // Logs each check so a refused row can be traced; no field is changed on this path.
        val sb = StringUtils.startBuilder("getMovementFlags ", canSwipe, " ", isSecondaryState, " ")
        LogFormatter.appendFields(sb, isSwipeBlocked, " ", isNotCallable, " ")
        Logger2.info("CallLogSwipeHelper", sb.append(isFakeCall).toString())
        return 0
    }

    /**
     * ItemTouchHelper reports 0 for idle and 1 for swipe. Other states, such as drag, change
     * nothing here.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        DebugLog.log("onSelectedChanged ", actionState, "CallLogSwipeHelper")
        if (actionState == 0) {
            this.isSwiping = false
            this.swipeListener?.onActiveChanged(false)
            return
        }
        if (actionState == 1) {
            this.isSwiping = true
            this.swipeListener?.onActiveChanged(true)
            // The listener hears about the swipe before the holder type is checked, so any swiped
            // holder counts.
            if (viewHolder !is CallLogViewHolder) {
                return
            }
            Logger2.debug("CallLogSwipeHelper", "onSelectedChanged ACTION_STATE_SWIPE")
            val adapterPosition = this.recyclerView.getChildAdapterPosition(viewHolder.itemView)
            val callLogItem = this.callLogAdapter.controller.getViewItem(adapterPosition)
            // phoneNumber stays null when no row is found at the position, and the lookup still
            // starts with it.
            var phoneNumber: String? = null
            if (callLogItem != null) {
                phoneNumber = callLogItem.listActionData?.phoneNumber
            }
            // Only one lookup is live at a time: the previous one is cancelled before the new one
            // is built.
            this.disposable?.dispose()
            val lookupTask = ContactBackgroundTask(this, 27, phoneNumber)
            // The lookup runs on the io scheduler, and its result or error is handled on the main
            // thread.
            val singleTask = DeferredSource(lookupTask, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
            val consumer = ImsActionConsumer(23, SwitchFunction(15, this))
            val onError = ImsActionConsumer(24, ResultMapper(19))
            val compoundTask = ConsumerSingleObserver(consumer, onError)
            singleTask.subscribe(compoundTask)
            // The observer is the Disposable kept here, so clearView and isSwipeable can cancel
            // the lookup later.
            this.disposable = compoundTask
        }
    }

    /**
     * The cast relies on getMovementFlags returning 0 for any other holder, so other holders get
     * no swipe flags.
     */
    override fun getSwipeView(viewHolder: RecyclerView.ViewHolder): View {
        return (viewHolder as CallLogViewHolder).itemLayout
    }

    /**
     * Carries out the swipe in the given direction and reports whether an action was taken. The
     * animator's swipeActive flag is cleared first on every path.
     */
    override fun isSwipeable(viewHolder: RecyclerView.ViewHolder, direction: Int): Boolean {
        Logger2.debug("CallLogSwipeHelper", "onSwipeImpl")
        this.callLogItemAnimator.swipeActive = false
        // Depends on the isNumberEmpty value left by getMovementFlags for this row. A missing row
        // or a fake call returns false with no action.
        if (viewHolder is CallLogViewHolder && !this.isNumberEmpty) {
            val adapterPosition = this.recyclerView.getChildAdapterPosition(viewHolder.itemView)
            val clItem = this.callLogAdapter.controller.getViewItem(adapterPosition)
            if (clItem == null) {
                return false
            }
            val group = clItem.group
            if (!group.firstCallLog.isFakeCall) {
                // context must be an Activity here. The screen id depends only on multi-window
                // mode and is logged only for direction 8; the event id is logged only for
                // direction 4.
                val screenId = if ((context as Activity).isInMultiWindowMode()) "2015" else "1109"
                val eventId = if (AppUtils.hasCallRecords(clItem)) "1891" else "1110"
                // 4 and 8 are ItemTouchHelper.LEFT and RIGHT. Any other direction takes no action
                // yet still returns true.
                when (direction) {
                    4 -> {
                        SaLogger.sendScreenLog("101", eventId)
                        this.callActions.doAction(20, clItem.actionData, null)
                    }
                    8 -> {
                        val callLogId = group.firstCallLog.unifiedCallLogId
                        SaLogger.sendDetailLog(
                            "101",
                            screenId,
                            if (callLogId != null && !callLogId.isEmpty()) "2" else "1"
                        )
                        this.callActions.callBySwiping(clItem.actionData)
                    }
                }
                this.disposable?.dispose()
                return true
            }
            Logger2.debug("CallLogSwipeHelper", "onSwipeImpl fake call")
            return false
        }
        Logger2.debug("CallLogSwipeHelper", "onSwipeImpl return false")
        return false
    }
}

/*
 * The recents adapter's rows under the names this callback reads: the row at a position
 * (CallLogAdapterImpl.getItemAt), its group, and the three swipe checks in the order the sibling
 * CallLogSwipeHelper checks and logs them (pinned = details loaded, emergency, blocked). A row has
 * call records when its first call carries a group-call list (CallLogViewItem.hasCallRecords, the
 * sibling's "duo call log" branch). The unified call-log id is the call's uuid (the column the
 * unified call log sets; queries without it read "uuid IS NULL").
 */
private fun app.calllog10.CallLogAdapterImpl.getViewItem(position: Int): app.calllog4.CallLogViewItem? = getItemAt(position)

private val app.calllog4.CallLogViewItem.group: app.calllog4.CallLogGroup get() = callLogGroup

private val app.calllog4.CallLogViewItem.canSwipe: Boolean get() = isPinned

private val app.calllog4.CallLogViewItem.isSecondaryState: Boolean get() = isEmergency

private val app.calllog4.CallLogViewItem.isSwipeBlocked: Boolean get() = isBlocked

private fun AppUtils.Companion.hasCallRecords(item: app.calllog4.CallLogViewItem): Boolean = item.hasCallRecords()

private val app.calllog4.BaseCallLog.unifiedCallLogId: String? get() = uuid

/*
 * The row's action data under the names this callback reads: the action type is the call
 * type (4 = voicemail), and the row's slot is its preferred SIM, the value the sibling
 * CallLogSwipeHelper configures the swipe label with (-1 when none is recorded).
 */
private val app.dialer.types.ActionData.actionType: Int get() = type

private val app.dialer.types.ActionData.slotIndex: Int get() = preferredSimWithContactId
