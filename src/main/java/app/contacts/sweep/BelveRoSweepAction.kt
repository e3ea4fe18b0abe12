/*
 * Drives the swipe gesture on rows of the integrated search list as an ItemTouchHelper callback.
 * Swiping a row calls onSelectedChanged, which loads the row's contact, place or number data into
 * the presenter's sweep helper. onChildDraw then passes the finger offset to the shared swipe
 * animator, and onSwiped turns that offset into a flick direction and fires the sweep action. The
 * SweepState passed in is shared across these callbacks, and the sweepActive flag is set when a
 * swipe starts and cleared after every onSwiped. Every partition lookup reads the BelveRo
 * fragment's presenter through presenterHolder.target, which must be that fragment type or the
 * casts throw.
 */
package app.contacts.sweep

import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import app.contacts.sync.CmcSetting as CmcSettingManager
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import app.Logger2 as AppLog
import app.common.LockTaskUtil
import app.common.ReserveBatteryUtil
import app.contactdata.ContactListDataSource
import datasource.ContactLookupTask
import app.dialer.dispatch.CallbackDispatcher
import viewholder.ButtonBaseViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import app.text.DebugLog
import app.phone.PhoneUtils
import rxsource.DeferredSource
import searchui.SearchResultViews
import app.network.SearchTarget
import app.dialer.search2.DispatchRunnable
import belvero.BelveRoFragment as IntegratedSearchFragment
import app.regex.StringUtils
import sweep.data.SweepActionFiredData
import app.telephony.TelephonyModel
import analytics.events.ListSweepActionCallTrackEvent as ListSweepCallTrackEvent
import analytics.events.ListSweepActionMessageTrackEvent as ListSweepMessageTrackEvent
import java.util.function.Function

/**
 * The constructor's swipeState holds the animator, the view being swiped and the lock and
 * animation flags, and every callback below reads or changes it.
 */
class BelveRoSweepAction(
    val swipeState: SweepState,
    val recyclerView: ContactRecyclerView,
    val presenterHolder: SearchTarget,
    val sweepListener: CallbackDispatcher
) : ItemTouchHelper.Callback() {

    /**
     * Holds the last dX that onChildDraw drew. onSwiped reads only its sign to choose the flick
     * direction.
     */
    var swipeOffset = 0f

    /**
     * Set by onSelectedChanged when a swipe starts on a row that allows sweep actions. It gates
     * both drawing and firing, and onSwiped always resets it to false.
     */
    var sweepActive = false

    /**
     * Runs when the row's interaction ends. It clears the animator's state on the content view and
     * sets animating to true, so the next swipe start resets the previously tracked view.
     */
    override fun clearView(listView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        AppLog.debug(TAG, "clearView")
        val contentView = (viewHolder as ButtonBaseViewHolder).contentView
        contentView?.let {
            AppLog.debug(TAG, "mSeslSwipeListAnimator.clearSwipeAnimation")
            swipeState.swipeAnimator.clearSwipeAnimation(it)
            swipeState.animating = true
        }
        super.clearView(listView, viewHolder)
    }

    /**
     * Uses the ItemTouchHelper animation type constant 4 (swipe cancel), so a row that springs
     * back takes 250 ms. Every other animation, including a completed swipe, takes 100 ms.
     */
    override fun getAnimationDuration(listView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
        return if (animationType == 4) 250L else 100L
    }

    /**
     * Swipe directions come from two conditions that always take opposite sides. The primary
     * action gets START (16) when longPressEnabled is on and END (32) when it is off. The
     * secondary action gets the other side. For example, with longPressEnabled off and both
     * actions enabled, the flags are 32 + 16 = 48. If only the secondary action is enabled, the
     * flags are 16.
     */
    override fun getMovementFlags(listView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val itemView = viewHolder.itemView
        val position = recyclerView.getChildAdapterPosition(itemView)
        // The drag value is 2 only when the holder's actionState is 1 and sweep actions are
        // disabled for this position; otherwise it is 1. Drag never starts, because
        // isLongPressDragEnabled returns false.
        val dragFlag = if (viewHolder.actionState == 1 && !presenterHolder.isSweepActionEnabled(position)) 2 else 1

        val repositories = (presenterHolder.target as IntegratedSearchFragment).presenter.repositories
        val isVoiceCapable = (repositories.configStore as TelephonyModel).isVoiceCapable()
        val swipeTarget = presenterHolder.target as IntegratedSearchFragment
        // The primary action needs voice capability or an active CMC setting. It is also off when
        // the row's contact has more than one phone number.
        val primaryEnabled = if (isVoiceCapable || (repositories.navigator as CmcSettingManager).isCmcActive()) {
            !swipeTarget.presenter.hasMultiplePhoneNumbers(position)
        } else {
            false
        }

        val presenter2 = swipeTarget.presenter
        // The secondary action needs reserve-battery mode to be off, plus either a present SIM or
        // an active CMC setting.
        val secondaryEnabled = !ReserveBatteryUtil.isMode() &&
            ((presenter2.repositories.configStore as TelephonyModel).isSimPresent() ||
                (presenter2.repositories.navigator as CmcSettingManager).isCmcActive()) &&
            !ReserveBatteryUtil.isMode()

        var swipeFlags = 0
        if (primaryEnabled) {
            swipeFlags = if (swipeState.longPressEnabled) 16 else 32
        }
        if (secondaryEnabled) {
            swipeFlags += if (!swipeState.longPressEnabled) 16 else 32
        }
        return makeMovementFlags(dragFlag, swipeFlags)
    }

    override fun isItemViewSwipeEnabled(): Boolean = true

    override fun isLongPressDragEnabled(): Boolean {
        AppLog.debug(TAG, "isLongPressDragEnabled")
        return false
    }

    /**
     * The default drawing from super is never called, so the row moves only through the animator.
     * Nothing is drawn unless a sweep started in onSelectedChanged and swipeLocked is not set.
     */
    override fun onChildDraw(canvas: Canvas, listView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (sweepActive && !swipeState.swipeLocked) {
            swipeOffset = dX
            (viewHolder as ButtonBaseViewHolder).contentView?.let {
                swipeState.swipeAnimator.drawSwipe(canvas, it, dX, isCurrentlyActive)
            }
        }
    }

    override fun onMove(listView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        AppLog.debug(TAG, "onMove")
        // Drag is off (isLongPressDragEnabled), so no row is ever moved.
        return false
    }

    /**
     * Acts only when the action state becomes 1 (ItemTouchHelper swipe) with a non-null holder
     * whose actionState is not 10. A release or idle call leaves sweepActive unchanged.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        AppLog.debug(TAG, "onSelectedChanged : $actionState")
        if (actionState == 1 && viewHolder != null && viewHolder.actionState != 10) {
            val itemIndex = viewHolder.adapterPosition
            // When sweep actions are disabled for this row, sweepActive becomes false. Drawing and
            // onSwiped then do nothing for this gesture.
            if (presenterHolder.isSweepActionEnabled(itemIndex)) {
                val onSweepActionListener = sweepListener
                val belveRoPresenter = (presenterHolder.target as IntegratedSearchFragment).presenter
                val contactOffset = belveRoPresenter.getOffsetInPartition(itemIndex)
                val partitionIndex = belveRoPresenter.getPartitionIndex(itemIndex)
                val sweepActionPresenterHelper = belveRoPresenter.lazyAdapterHelper.value
                val partitionIndex2 = belveRoPresenter.getPartitionIndex(itemIndex)
                val directoryId = belveRoPresenter.getPartitions()[partitionIndex2].directoryData.directoryId
                val dataType = belveRoPresenter.getPartitionType(partitionIndex)
                val contactOffset2 = belveRoPresenter.getOffsetInPartition(itemIndex)
                val contactViewItem = belveRoPresenter.view.getListItem(contactOffset2)
                var numberText = contactViewItem?.getNumberText()
                // For place rows (partition type 5), the number comes from the place item at the
                // row's partition offset, replacing the list item's number text.
                if (belveRoPresenter.getPartitionType(belveRoPresenter.getPartitionIndex(itemIndex)) == 5) {
                    val placeItems = belveRoPresenter.getPlaceItems()!!
                    numberText = placeItems[belveRoPresenter.getOffsetInPartition(itemIndex)].phoneNumber
                }
                val contact = belveRoPresenter.getPartitionData().getGalContact(partitionIndex, contactOffset)
                val contact2 = belveRoPresenter.getPartitionData().getContact(partitionIndex, contactOffset)
                var destNumber = numberText
                val isMulti = belveRoPresenter.hasMultiplePhoneNumbers(itemIndex)
                AppLog.debug("BelveRoPresenter.BelveRoSweepActionPresenterHelper", "onSweepActionStarted : $dataType")
                // Stores the directory and partition type on the helper before any load starts, so
                // the helper sees the current row's context.
                sweepActionPresenterHelper.directoryId = directoryId
                sweepActionPresenterHelper.sweepType = dataType

                // A negative partition offset skips all data loading. The code still marks the
                // sweep active and tracks the view below.
                if (contactOffset >= 0) {
                    val contactIdMapper: Function<Int, Any> = sweepActionPresenterHelper.contactIdMapper
                    when (dataType) {
                        1 -> {
                            // A number-type row whose text is not one valid phone number and whose
                            // contact has several numbers gets its ", " separators replaced. For
                            // example, "a, b" becomes "a||b" before the details load.
                            if (!PhoneUtils.isValidPhoneNumber(destNumber) && isMulti) {
                                destNumber = destNumber?.let { StringUtils.replace(it, ", ", "||") }
                            }
                            val id = (contactIdMapper.apply(itemIndex) as Number).toLong()
                            sweepActionPresenterHelper.loadDetails(destNumber, onSweepActionListener, id)
                        }
                        // Directory (GAL) rows load from the GAL contact's own id, lookup key,
                        // name and photo. A null GAL contact loads nothing.
                        3 -> {
                            contact?.let {
                                sweepActionPresenterHelper.loadSweepActionData(
                                    contactId = it.id,
                                    lookupKey = it.lookupKey,
                                    displayName = it.displayName,
                                    photoUri = it.photoUri,
                                    directoryId = directoryId,
                                    sweepListener = onSweepActionListener
                                )
                            }
                        }
                        5 -> {
                            val id = (contactIdMapper.apply(itemIndex) as Number).toLong()
                            sweepActionPresenterHelper.loadDetails(destNumber, onSweepActionListener, id)
                        }
                        else -> {
                            contact2?.let { c ->
                                var photoUri: String? = null
                                if (!TextUtils.isEmpty(c.displayNameAlt)) {
                                    photoUri = DeferredSource(ContactLookupTask(sweepActionPresenterHelper.repositories.contactListDataSource, c.rawContactId, 0), 2).orDefault(Uri.EMPTY).blockingGet().let { if (it !== Uri.EMPTY) it.toString() else null }
                                }
                                sweepActionPresenterHelper.loadSweepActionData(
                                    contactId = c.contactId,
                                    lookupKey = c.lookupKey,
                                    displayName = c.displayName,
                                    photoUri = photoUri,
                                    directoryId = directoryId,
                                    sweepListener = onSweepActionListener
                                )
                            }
                        }
                    }
                }

                // Marks the gesture as a live sweep, so onChildDraw and onSwiped act on it.
                sweepActive = true

                // A view still tracked from an earlier swipe gets its animation cleared, and is
                // put back to translation 0 and full opacity before the new row replaces it.
                if (swipeState.animating) {
                    swipeState.swipedView?.let {
                        swipeState.swipeAnimator.clearSwipeAnimation(it)
                        swipeState.swipedView!!.translationX = 0f
                        swipeState.swipedView!!.alpha = 1f
                    }
                }
                swipeState.swipedView = (viewHolder as ButtonBaseViewHolder).contentView
                swipeState.animating = true
            } else {
                sweepActive = false
            }
        }
    }


    /**
     * Does nothing except reset sweepActive when no sweep was started for this gesture. The
     * direction argument is ignored in favour of the sign of swipeOffset.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (sweepActive) {
            AppLog.debug(TAG, "onSwiped")
            // A positive last offset gives flick direction 0, and zero or negative gives 1. For
            // example, dX 120 gives 0 and dX -80 gives 1.
            val flickDirection = if (swipeOffset > 0f) 0 else 1
            val itemIndex = viewHolder.adapterPosition
            val belveRoPresenter = (presenterHolder.target as IntegratedSearchFragment).presenter
            AppLog.debug("BelveRoPresenter", "onSweepActionFired  : $flickDirection")
            AppLog.info("BelveRoPresenter", "onSweepActionFired() / itemIndex = $itemIndex, flickDirection = $flickDirection")
            val contactOffset = belveRoPresenter.getOffsetInPartition(itemIndex)
            var handled = false
            if (contactOffset >= 0) {
                val partitionIndex = belveRoPresenter.getPartitionIndex(itemIndex)
                val contactEntry = belveRoPresenter.getPartitions()[partitionIndex].directoryData
                val contactOffset2 = belveRoPresenter.getOffsetInPartition(itemIndex)
                val contactRecyclerView = belveRoPresenter.view
                val contactListItemView = contactRecyclerView.getListItem(contactOffset2)
                // Uses the presentation value of the list item's action data, or 0 when the list
                // item is missing.
                val presentation = if (contactListItemView != null) contactListItemView.actionData.presentation else 0
                val dataType = belveRoPresenter.getPartitionType(belveRoPresenter.getPartitionIndex(itemIndex))
                val sweepActionFiredData = SweepActionFiredData(itemIndex, flickDirection, presentation, dataType, contactEntry)
                // The helper's result decides whether search feedback is sent and whether the
                // swipe lock is applied below.
                handled = belveRoPresenter.lazyAdapterHelper.value.handleSweepAction(sweepActionFiredData)
                val partitionIndex2 = belveRoPresenter.getPartitionIndex(itemIndex)
                val contactOffset3 = belveRoPresenter.getOffsetInPartition(itemIndex)
                // Picks the label handed to setSearchLabel by partition type. Number rows use the
                // cached sweepLabel, falling back to fallbackLabel. GAL and contact rows use the
                // display name, and place rows use the place name.
                val sweepText = when (belveRoPresenter.getPartitionType(partitionIndex2)) {
                    1 -> {
                        val contactItemCache = belveRoPresenter.getRecyclerViewHelper().contactCache
                        val contactItemInfo = contactItemCache.getEntity(contactOffset3)
                        contactItemInfo.sweepLabel ?: contactItemInfo.fallbackLabel!!
                    }
                    3 -> {
                        belveRoPresenter.getPartitionData().getGalContact(partitionIndex2, contactOffset3)?.displayName
                    }
                    5 -> {
                        val contactPartitionData = belveRoPresenter.getPartitionData()
                        val belveRoView = contactPartitionData.belveRoView!!
                        val itemList = belveRoView.placeHolder.items
                        val placeItem = itemList[contactOffset3]
                        var displayName: String? = placeItem.displayName
                        // The no-result item and the location-and-search-options item are not real
                        // places, so their names are cleared to null. A track event is still sent
                        // for them.
                        if (SearchResultViews.isNoResultKey(displayName) || "location_and_search_options" == displayName) {
                            DebugLog.info("PlacesCustomItemView is swiped : ", displayName, "BelveRoPresenter")
                            displayName = null
                        }

                        val placeItemEventListener = belveRoPresenter.placeSearchEventListener
                        val keyword = belveRoPresenter.getPlacesSearchState().keyword
                        AppLog.debug("BelveRoPresenter.PlaceItemEventListener", "sendPlacesSweepTrackEvent  : $flickDirection")
                        val place = placeItemEventListener.placeHolder.items[contactOffset3]
                        val placesLocation = placeItemEventListener.getPlacesLocation()
                        val eventRepositories = placeItemEventListener.repositories
                        // Flick direction 0 sends the call track event and 1 sends the message
                        // track event. Both carry the place, the search keyword and the current
                        // location's coordinates.
                        if (flickDirection == 0) {
                            eventRepositories.eventSender.send(ListSweepCallTrackEvent(place, keyword, placesLocation.latitude, placesLocation.longitude))
                        } else {
                            eventRepositories.eventSender.send(ListSweepMessageTrackEvent(place, keyword, placesLocation.latitude, placesLocation.longitude))
                        }
                        displayName
                    }
                    else -> {
                        belveRoPresenter.getPartitionData().getContact(partitionIndex2, contactOffset3)?.displayName
                    }
                }
                // Clears the item presenter's selection with -1 and the list's selection before
                // setting the label.
                belveRoPresenter.getItemPresenter().updateItem(-1, null)
                contactRecyclerView.clearSelection(false)
                belveRoPresenter.getRecyclerViewHelper().setSearchLabel(sweepText)

                // Feedback goes out only for swipes the helper did not handle. The position is
                // absolute, partition offset plus the partition's start position. For example,
                // offset 2 in a partition starting at 5 gives 7.
                if (!handled) {
                    val ptrSearchFeedbackData = belveRoPresenter.getPartitionData().getDirectoryPartitions()[belveRoPresenter.getPartitionIndex(itemIndex)].cursor
                    val feedbackPosition = contactOffset + belveRoPresenter.getPartitionData().getDirectoryPartitions()[belveRoPresenter.getPartitionIndex(itemIndex)].startPosition
                    ContactListDataSource.sendSearchFeedback(ptrSearchFeedbackData, feedbackPosition)
                }
            }
            // For a swipe that was not handled, and when the lock task mode is not 2, swipeLocked
            // is set. That stops onChildDraw from drawing, and a DispatchRunnable with code 20 is
            // posted one second later on the current thread's looper.
            if (!handled && LockTaskUtil.getLockTaskMode() != 2) {
                swipeState.swipeLocked = true
                Handler().postDelayed(DispatchRunnable(20, this@BelveRoSweepAction), 1000L)
            }
            (viewHolder as ButtonBaseViewHolder).contentView?.let {
                AppLog.debug(TAG, "mSeslSwipeListAnimator.onSwiped")
                swipeState.swipeAnimator.onSwiped(it)
                swipeState.animating = false
            }
        }
        // Runs on every call, so each onSwiped ends the sweep whether or not it fired anything.
        sweepActive = false
    }

    companion object {
        private const val TAG = "BelveRoSweepAction"
    }
}
