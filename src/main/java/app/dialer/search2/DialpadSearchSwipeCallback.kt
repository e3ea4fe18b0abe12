/*
 * Adds swipe actions to dialpad search results, enabled only when the swipe-to-call setting is on.
 * getMovementFlags picks the swipe directions from voice capability, secondary-device status and
 * messaging availability. When a swipe starts, onSelectedChanged primes the presenter's
 * speedDialHelperLazy helper with the item and slot ids. On a multi-SIM device with two SIMs it
 * also fetches the contact's preferred SIM asynchronously. isSwipeable then reads that primed
 * helper to perform the action for the swiped direction.
 */
package app.dialer.search2
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import swipe.SwipeCommonHelper
import io.reactivex.rxjava3.disposables.Disposable
import app.sim2.SimModel
import app.dialer.presenter.DialpadPresenter
import dialpad3.DialpadConsumerAdapter
import dialpad3.SwipeSlotCallback
import dialpad3.DialpadSearchSwipeImpl
import app.telephony.TelephonyModel
import app.dialpad5.DialpadFragment
import app.contacts.sync.CmcSetting
import app.action.ActionData
import app.Logger2 as Logger
import app.SaLogger
import app.ui.listeners2.DialpadSearchAdapter
import app.device2.DeviceCapabilityModel
import dialer.search.viewholder.SearchResultViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SeslSwipeListAnimator

import app.settings.SettingModel
import app.text.DebugLog
import java.util.concurrent.TimeUnit

/**
 * Both nullable constructor arguments are force-unwrapped, so passing null throws at construction.
 */
class DialpadSearchSwipeCallback(
    recyclerViewContext: SeslSwipeListAnimator?,
    context: Context?,
    val presenter: DialpadPresenter,
    recyclerView: RecyclerView,
    val dialpadSearchAdapter: DialpadSearchAdapter
) : SwipeCommonHelper(recyclerViewContext!!, context!!, recyclerView) {

    /**
     * Set by the keypad fragment: on once the keypad is generated, off while the suggestion
     * toggle row is shown. It is the base's enabled flag, the one isItemViewSwipeEnabled reads.
     */
    var isSwipeEnabled: Boolean
        get() = enabled
        set(value) { enabled = value }

    /**
     * Returning 0 disables every movement when the setting is off.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (!(this.presenter.modelSet.getSettingModel() as SettingModel).isSwipeToCall()) {
            return 0
        }
        val modelSet = this.presenter.modelSet
        val isVoiceCapable = (modelSet.getTelephonyModel() as TelephonyModel).isVoiceCapable()
        var isMsgAvailable = false
        // The call side is available on voice-capable devices or secondary devices.
        val isCallAvailable = isVoiceCapable || (modelSet.getContinuityModel() as CmcSetting).isSecondaryDevice()
        // Messaging is checked only on multi-SIM or secondary devices; elsewhere isMsgAvailable
        // stays false even if messaging is set up.
        if ((modelSet.getTelephonyModel() as TelephonyModel).isMultiSim() || (modelSet.getContinuityModel() as CmcSetting).isSecondaryDevice()) {
            val available = Logger.isMessageAvailable()
            DebugLog.logWithBoolean("isMsgAvailable : ", "DialpadSearchSwipeHelper", available)
            if (available) {
                isMsgAvailable = true
            }
        }
        // Built for ItemTouchHelper's swipe action state (1), with directions taken from the two
        // availability checks.
        return ItemTouchHelper.Callback.makeFlag(1, SwipeCommonHelper.buildFlags(isCallAvailable, isMsgAvailable))
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Only the swipe action state primes the helper; drags and idle transitions are ignored.
        if (actionState == 1) {
            val adapterPosition = (if (viewHolder != null) viewHolder.getAdapterPosition() else -1)
            val dialpadSearchViewItem = this.dialpadSearchAdapter.getItem(adapterPosition)
            if (dialpadSearchViewItem != null) {
                val dialpadPresenter = this.presenter
                val dialpadSearchSwipeHelper = dialpadPresenter.speedDialHelperLazy.value
                val currentSlotId = dialpadPresenter.bottomToggleHelper.getAccountHandleType()
                Logger.d("DialpadSearchSwipeImpl", "onSwipeStarted")
                // Reset so a slot from an earlier swipe is not reused; the preferred-SIM lookup
                // may set it later.
                dialpadSearchSwipeHelper.currentSimSlot = -1
                dialpadSearchSwipeHelper.searchViewItem = dialpadSearchViewItem
                dialpadSearchSwipeHelper.swipeSlotId = currentSlotId

                val injectData = dialpadSearchSwipeHelper.injectData
                val modelSet = injectData.modelSet
                // The lookup needs a saved contact, so unsaved numbers (contactId 0) take the
                // fallback branch.
                if ((modelSet.getSimModel() as SimModel).isMultiSimModel() && (modelSet.getSimModel() as SimModel).isMultiSimInserted() && dialpadSearchViewItem.contactId != 0) {
                    val disposables = dialpadSearchSwipeHelper.disposables
                    // Clearing disposes any lookup still pending from a previous swipe.
                    disposables.clear()

                    val schedulers = injectData.schedulers
                    val slotSingle = modelSet.getContactListModel()
                        .getPreferredSim(dialpadSearchViewItem.contactId.toLong()).timeout(100L, TimeUnit.MILLISECONDS)
                    val observedSingle = slotSingle.subscribeOn(app.dispatch.Schedulers.io()).observeOn(app.dispatch.Schedulers.mainThread())

                    val lambda1 = SwipeSlotCallback(dialpadSearchSwipeHelper, 0)
                    val consumer1 = DialpadConsumerAdapter(23, lambda1)
                    val lambda2 = SwipeSlotCallback(dialpadSearchSwipeHelper, 1)
                    val consumer2 = DialpadConsumerAdapter(24, lambda2)
                    val observer = ConsumerSingleObserver(consumer1, consumer2)

                    observedSingle.subscribe(observer)
                    // Tracked so the next swipe's clear can dispose it.
                    disposables.add(observer)
                } else {
                    val fallbackSlot = (dialpadSearchSwipeHelper.getFallbackSlot())
                    dialpadSearchSwipeHelper.applySlot(fallbackSlot)
                }
            }
        }
    }

    /**
     * Only the content layout slides. Any other holder type or a null layout throws.
     */
    override fun getSwipeView(viewHolder: RecyclerView.ViewHolder): View {
        return (viewHolder as SearchResultViewHolder).searchResultContentLayout!!
    }

    /**
     * Despite the name, this performs the action for direction i and returns true; it returns
     * false only when the adapter has no item at that position.
     */
    override fun isSwipeable(viewHolder: RecyclerView.ViewHolder, i: Int): Boolean {
        val itemView = (viewHolder as SearchResultViewHolder).itemView
        // The position comes from the RecyclerView for the item's view, not from the holder
        // itself.
        val adapterPosition = recyclerView.getChildAdapterPosition(itemView)
        val item = this.dialpadSearchAdapter.getItem(adapterPosition)
        if (item == null) {
            Logger.d("DialpadSearchSwipeHelper", "item is null")
            return false
        }
        val contactId = item.contactId
        val photoId = item.photoId

        val swipeSlotCallback = this.presenter.speedDialHelperLazy.value
        val currentSlotId = this.presenter.bottomToggleHelper.getAccountHandleType()

        val injectData = swipeSlotCallback.injectData

        Logger.d("DialpadSearchSwipeImpl", "onSwipeActionFired")
        // With no item primed by onSelectedChanged, nothing is performed, but the swipe still
        // counts as handled.
        if (swipeSlotCallback.searchViewItem == null) {
            Logger.e("DialpadSearchSwipeImpl", "searchViewItem is null")
            return true
        }
        // 4 is ItemTouchHelper.LEFT: action 20 runs with only the number. 8 (RIGHT) builds full
        // ActionData with contact, photo, name and slot.
        if (i == 4) {
            SaLogger.sendScreenLog("113", "1330")
            val dialpadSearchViewItem = swipeSlotCallback.searchViewItem
            injectData.actionHelper.performAction(20, ActionData(dialpadSearchViewItem?.number))
        } else if (i == 8) {
            SaLogger.sendScreenLog("113", "1329")
            val dialpadSearchViewItem = swipeSlotCallback.searchViewItem
            if (dialpadSearchViewItem != null) {
                var str = ""
                val photoUri: String? = (if (photoId > 0L) {
                    val itemContactId = dialpadSearchViewItem.contactId
                    if (itemContactId > 0) {
                        val withAppendedPath = Uri.withAppendedPath(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, itemContactId.toString()), "display_photo")
                        Logger.secure("DialerUtil", "Photo uri : $withAppendedPath")
                        withAppendedPath.toString()
                    } else {
                        null
                    }
                } else {
                    ""
                })
                // A display name is sent only for saved contacts; otherwise it stays "".
                if (contactId > 0) {
                    str = dialpadSearchViewItem.displayName ?: ""
                }
                Logger.secure("DialpadSearchSwipeImpl", "contactId : $contactId")
                Logger.secure("DialpadSearchSwipeImpl", "photoUri : $photoUri")
                val actionHelper = injectData.actionHelper
                val modelSet = injectData.modelSet
                Logger.secure("DialpadSearchSwipeImpl", "currentSimSlot : ${swipeSlotCallback.currentSimSlot}")

                // With a fixed slot, ask-always gives 99; otherwise the toggle's slot decides.
                // Without a fixed slot, the swipe's currentSimSlot wins when it is 0 or 1.
                // Example: currentSimSlot -1 and currentSlotId 1 give 13; with neither at 0 or 1
                // the result is 10.
                val actionType = if (modelSet.getSimSlotModel().isSlotFixed()) {
                    if ((modelSet.getSimModel() as SimModel).isAskAlways()) {
                        99
                    } else {
                        when (currentSlotId) {
                            0 -> 12
                            1 -> 13
                            else -> 10
                        }
                    }
                } else {
                    when (swipeSlotCallback.currentSimSlot) {
                        0 -> 12
                        1 -> 13
                        else -> when (currentSlotId) {
                            0 -> 12
                            1 -> 13
                            else -> 10
                        }
                    }
                }
                DebugLog.logWithInt("actionType : ", actionType, "DialpadSearchSwipeImpl")
                val number = dialpadSearchViewItem.number
                val actionData = ActionData(number)
                // simCardId is set only for slot ids 2 to 4; 0, 1 and others leave it unset.
                when (currentSlotId) {
                    2, 3, 4 -> {
                        actionData.simCardId = currentSlotId
                    }
                }
                actionData.contactId = contactId.toLong()
                actionData.photoUri = photoUri
                actionData.displayName = str
                actionHelper.performAction(actionType, actionData)
                val dialpadFragment = injectData.view
                // After the action, a visible search is closed and its query cleared.
                if (dialpadFragment.isSearchVisible()) {
                    dialpadFragment.closeSearch()
                    dialpadFragment.setQuery(null)
                }
            }
        }
        return true
    }
}

/** Messaging is available when a default SMS app is set (Logger2.isMessagingEnabled, one check under two names). */
private fun Logger.isMessageAvailable(): Boolean = isMessagingEnabled()

// The swipe's "fixed slot" check: the sibling copy (app.dialpad3.DialpadSearchSwipeImpl) takes the same branch on
// AppServices' notificationManager, the CarrierMatchChecker, whose one check is isCarrierMatchingEnabled() (a carrier-
// matched SIM fixes the slot). One thing, two names.
private fun app.phone.AppServices.getSimSlotModel(): carrier.match.CarrierMatchChecker? = getNotificationManager()

/**
 * A null checker counts as not fixed, so the swipe falls to the branch that uses currentSimSlot.
 */
private fun carrier.match.CarrierMatchChecker?.isSlotFixed(): Boolean = this?.isCarrierMatchingEnabled() ?: false
