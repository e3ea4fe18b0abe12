/*
 * Drives swipe gestures on the dialpad's contact search results. getMovementFlags decides whether
 * rows can be swiped at all and which directions are offered, based on the switch and on telephony
 * and messaging availability. When a swipe begins, onSelectedChanged records the swiped row, the
 * current SIM slot and the swipe options on the presenter's shared swipe action. isSwipeable then
 * fires the call or default action on that same swipe action for the given direction. The swipe
 * action is the shared state, so the start step must run before the fire step for it to hold a
 * row.
 */
package app.dialpad.swipe
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.common.PackageManagerUtil
import app.common.ReserveBatteryUtil
import app.contacts.holder.BaseContactItemHolder
import app.ui.listeners2.DialpadSearchAdapter
import app.phone.AppServices
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SeslSwipeListAnimator
import app.text.DebugLog
import app.dialer.presenter.DialpadPresenter
import app.dialer.presenter.DialpadPresenter as DialpadPresenterContract
import app.dispatch.Schedulers as SchedulerProvider
import swipe.SwipeCommonHelper
import java.util.concurrent.TimeUnit

/**
 * The swipe animator is declared nullable but is required: a null one throws at the !! before the
 * base class is built.
 */
class DialpadSearchSwipeCallback(
    recyclerContext: SeslSwipeListAnimator?,
    context: Context,
    presenter: DialpadPresenterContract,
    recyclerView: RecyclerView,
    searchAdapter: DialpadSearchAdapter
) : SwipeCommonHelper(recyclerContext!!, context, recyclerView) {
    private val mPresenter: DialpadPresenterContract = presenter
    private val mSearchAdapter: DialpadSearchAdapter = searchAdapter

    /**
     * Set by the keypad fragment: on once the keypad is generated, off while the suggestion
     * toggle row is shown.
     */
    var isSwipeEnabled: Boolean
        // The base's enabled flag is the one isItemViewSwipeEnabled reads.
        get() = enabled
        set(value) { enabled = value }

    /**
     * Returns the swipe flags for a row, or 0 while the switch is off so the row cannot be swiped.
     * Calls are offered when the device can make voice calls or is a secondary device. Messages
     * are offered only when a SIM is present or the device is secondary, reserve battery mode is
     * off, and SMS can be sent. Example: a voice-capable phone with no SIM gets isCallCntAvailable
     * true and isMsgAvailable false.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        var isMsgAvailable = false
        val isCallCntAvailable: Boolean
        val dialpadPresenter = mPresenter as DialpadPresenter
        if (!isSwipeEnabled) {
            return 0
        }

        val dependencies = dialpadPresenter.dependencies
        isCallCntAvailable =
            (dependencies.getTelephonyModel() as app.telephony.TelephonyModel).isVoiceCapable() || (dependencies.getContinuityModel() as app.contacts.sync.CmcSetting).isSecondaryDevice()

        if (((dependencies.getTelephonyModel() as app.telephony.TelephonyModel).isSimPresent() || (dependencies.getContinuityModel() as app.contacts.sync.CmcSetting).isSecondaryDevice()) &&
            !ReserveBatteryUtil.isMode()
        ) {
            val canSendSms = PackageManagerUtil.canSendSms()
            DebugLog.log("isMsgAvailable : ", "DialpadSearchSwipeHelper", canSendSms)
            if (canSendSms) {
                isMsgAvailable = true
            }
        }
        // The first argument is the swipe action state (ItemTouchHelper.ACTION_STATE_SWIPE is 1),
        // so the directions from buildFlags apply to swiping only, not to dragging.
        return ItemTouchHelper.Callback.makeFlag(
            1,
            SwipeCommonHelper.buildFlags(isCallCntAvailable, isMsgAvailable)
        )
    }

    /**
     * Acts only when a swipe starts (action state 1); every other state, including idle after a
     * swipe, is ignored. On start it resets the swipe state to -1, stores the row and current SIM
     * slot on the shared swipe action, then sets that action's swipe options.
     */
    override fun onSelectedChanged(
        viewHolder: RecyclerView.ViewHolder?,
        actionState: Int
    ) {
        when (actionState) {
            1 -> {
                // A null holder leaves the position at -1, which is passed to getItemAt unchanged;
                // when no row comes back, nothing is recorded.
                var position = -1
                if (viewHolder != null) {
                    position = viewHolder.position
                }
                val contactRow = mSearchAdapter.getItemAt(position)
                if (contactRow != null) {
                    val dialpadPresenter = mPresenter as DialpadPresenter
                    val swipeAction = dialpadPresenter.swipeAction
                    val currentSimSlot = dialpadPresenter.bottomToggleHelper.getAccountHandleType()
                    Logger2.info("DialpadSearchSwipeImpl", "onSwipeStarted")
                    swipeAction.swipeState = -1
                    swipeAction.searchViewItem = contactRow
                    swipeAction.simSlot = currentSimSlot
                    val environment = swipeAction.environment
                    // The contact lookup runs only when voice calls are available, more than one
                    // SIM is inserted and the row has a non-zero contact id; in every other case
                    // the default options are set at once below.
                    if ((environment.dependencies as AppServices).callWaitingStore.isVoiceCallAvailable) {
                        val dependencies = environment.dependencies as AppServices
                        if (dependencies.pagerStore.isMultiSimInserted && contactRow.contactId != 0) {
                            // Look up the contact shortly after the swipe starts, replacing any pending lookup
                            val disposables = swipeAction.disposables
                            disposables.d()
                            val delayedLookup = dependencies.contactRepository
                                .getContactById(contactRow.contactId)
                                .r(100L, TimeUnit.MILLISECONDS)
                            val schedulers = environment.schedulers as SchedulerProvider
                            val scheduledLookup = delayedLookup
                                .q(schedulers.workScheduler())
                                .j(SchedulerProvider.main())
                            // On success the fetched contact sets the options; on error the
                            // defaults are set, so a failed lookup still leaves the row with
                            // options.
                            val observer = ConsumerSingleObserver(
                                { result -> swipeAction.updateSwipeOptions(result) },
                                { swipeAction.updateSwipeOptions(swipeAction.defaultSwipeOptions()) }
                            )
                            scheduledLookup.o(observer)
                            disposables.c(observer)
                            // Returning here skips the immediate default update; the options
                            // arrive later through the observer.
                            return
                        }
                    }
                    swipeAction.updateSwipeOptions(swipeAction.defaultSwipeOptions())
                }
            }
        }
    }

    /**
     * Only the holder's middle group moves with the swipe. A holder of another type fails the
     * cast, and one without a middle group throws at the !!.
     */
    override fun getSwipeView(viewHolder: RecyclerView.ViewHolder): View {
        val viewHolder = viewHolder as BaseContactItemHolder
        return viewHolder.middleGroup!!
    }

    /**
     * Despite its name, this fires the swipe action for the row and then reports true. It returns
     * false only when no row sits at the holder's adapter position.
     */
    override fun isSwipeable(viewHolder: RecyclerView.ViewHolder, swipeDir: Int): Boolean {
        val viewHolder = viewHolder as BaseContactItemHolder
        val v = recyclerView!!

        val position = v.getChildAdapterPosition(viewHolder.itemView)
        val contactRow = mSearchAdapter.getItemAt(position)
        if (contactRow == null) {
            Logger2.info("DialpadSearchSwipeHelper", "item is null")
            return false
        }
        // 0 is View.LAYOUT_DIRECTION_LTR, and swipeDir values 16 and 32 are ItemTouchHelper.START
        // and END.
        val layoutDirection = v.getLayoutDirection()
        val contactId = contactRow.contactId
        val number = contactRow.number
        val dialpadPresenter = mPresenter as DialpadPresenter
        val swipeAction = dialpadPresenter.swipeAction
        val currentSimSlot =
            dialpadPresenter.bottomToggleHelper.getAccountHandleType()
        Logger2.info("DialpadSearchSwipeImpl", "onSwipeActionFired")
        // Swipe directions are mirrored in right-to-left layouts
        if (swipeAction.searchViewItem == null) {
            // When the swipe-start step recorded no row, this only logs a warning: nothing is
            // sent, yet true is still returned.
            Logger2.warn("DialpadSearchSwipeImpl", "searchViewItem is null")
        } else if (layoutDirection == 0) {
            if (swipeDir != 16) {
                if (swipeDir == 32) {
                    swipeAction.sendSwipeAction(currentSimSlot, contactId, number)
                }
            } else {
                swipeAction.sendDefaultAction()
            }
        } else if (swipeDir != 16) {
            if (swipeDir == 32) {
                swipeAction.sendDefaultAction()
            }
        } else {
            swipeAction.sendSwipeAction(currentSimSlot, contactId, number)
        }
        return true
    }
}
