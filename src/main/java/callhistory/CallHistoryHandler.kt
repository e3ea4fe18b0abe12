/*
 * Routes callbacks from call history loading and gestures into a presenter and its
 * CallHistoryFragment. onCallRequest builds a Callee from presenter state and places a direct call
 * to the number it is given. onItem casts the item according to the kind fixed at construction and
 * refreshes one part of the fragment: the call log list, the bottom, top or spacer section, the
 * group member list, the action bar menu, or the header card for any other kind. Every branch
 * reads presenter.view as a CallHistoryFragment and uses !!, so the view must be attached before
 * any callback arrives. Results are also written back to presenter fields such as
 * callHistoryItems, pendingItems, lastUri and callProtectModel, which later callbacks and the
 * presenter read.
 */
package callhistory

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import app.welnetix.WelnetixRequestHandler
import calllog.ui.CallCardHolder
import calllog.ui.CallHistoryActionBar
import calllog.ui.CallHistoryBlockListener
import calllog.ui.CallHistoryFragment
import calllog.ui.CallHistoryDetailCardAdapter
import calllog.ui.ConfigHolder
import calllog.ui.ContextMenuListener
import calllog.ui.ViewClickListener
import app.contact.update.Callee
import app.clicks.DispatchingClickListener
import app.contactcard.QuantumContactsItem
import app.text.DebugLog
import gesture.directcall.DirectCallCallback
import historyview.HistoryItemCallback
import call.history.CallLogItem
import app.ims.ImsUiManager
import app.storage.ImsUiListener
import app.Logger2
import app.place.review.RallaTorUtils
import app.regex.StringUtils
import app.viewitem.CommunicationViewItemData as CallCardViewItem
import app.viewitem.CallProtectViewItem
import app.viewitem.MenuViewItem
import app.calllog.history2.ViewUtils

/**
 * kind never changes after construction, so one instance always takes the same branch in onItem.
 * Each data source therefore needs its own handler with the matching kind, or the cast at the top
 * of the branch throws a ClassCastException.
 */
class CallHistoryHandler(
    val presenter: CallHistoryPresenter,
    val kind: Int,
) : DirectCallCallback, HistoryItemCallback {
    /**
     * The number argument is the target handed to placeCallWithDirectCall and written to the log.
     * The Callee is always built from presenter.number, not from this argument.
     */
    override fun onCallRequest(name: String, number: String) {
        Logger2.info("CallHistoryPresenter", "makeCallForDirectCall : $number")
        var callee: Callee? = null
        // With no loaded contact the call is placed with zero time and no display names. Other entries
        // pass the call time and the contact's name and photo. Both paths throw if presenter.number is null.
        if (!presenter.callStats.isLoaded()) {
            callee = Callee(
                presenter.number!!, 0L, null, null, false, presenter.context
            )
            presenter.dataModel.callUiManager.placeCallWithDirectCall(callee, number)
            return
        }
        callee = Callee(
            presenter.number!!, presenter.getCallTime(true), presenter.callStats.displayName, presenter.callStats.photoUri, false, presenter.context
        )
        presenter.dataModel.callUiManager.placeCallWithDirectCall(callee, number)
    }

    /**
     * Applies the blocked state to the fragment layout unless the block data checker is active. A
     * null view throws on the !! below.
     */
    fun showCallProtectConfirmation(blocked: Boolean) {
        Logger2.debug(
            "CallHistoryPresenter",
            "showCallProtectConfirmation, blocked = $blocked"
        )

        // While blockDataChecker reports active, the fragment layout is left as it is and the
        // blocked flag is only logged.
        if (presenter.blockDataChecker.isActive()) {
            return
        }

        val view = presenter.view as CallHistoryFragment?
        view!!.updateLayoutMode(blocked)
    }

    /**
     * The runtime type of item must match kind: a list of CallLogItem for 1, a mutable list for 2
     * and 6, QuantumContactsItem for 3, CallProtectViewItem for 4, MenuViewItem for 7, and
     * CommunicationViewItemData for every other value.
     */
    override fun onItem(item: Any?) {
        when (kind) {
            1 -> {
                val res = item as List<Any?>

                Logger2.info(
                    "CallHistoryPresenter",
                    "createViewItems, onGenerateFinished item count : " + presenter.loadedItemCount
                )

                @Suppress("UNCHECKED_CAST")
                presenter.callHistoryItems = ArrayList(res as List<CallLogItem>)
                val count = presenter.loadedItemCount
                val needTotal = presenter.requestedItemCount

                // Paging decision. If fewer items were loaded than requested, the source ran out
                // and loading stops here. Otherwise another page is requested. For example, 150
                // loaded of 200 requested ends loading and shows the list, while 200 of 200 calls
                // loadHistoryItems(300, false).
                if (count < needTotal) {
                    DebugLog.logCounts(
                        "onGenerateFinished mVisibleCallLogCount : ",
                        count,
                        " TakeCount : ",
                        needTotal,
                        "CallHistoryPresenter"
                    )
                    val mView = presenter.view as CallHistoryFragment?
                    val rv = mView!!.recyclerView
                    // The recycler view is made visible only when loading ends, not after each
                    // page.
                    rv?.setVisibility(View.VISIBLE)

                    // A null selectionState means there is no selection UI to refresh, so the
                    // whole block is skipped.
                    if (mView.selectionState != null) {
                        val adapter = mView.actionModeAdapter
                        if (adapter != null) {
                            adapter.refreshSelectionUi()
                            adapter.actionState.rootView.setClickable(true)
                        }
                        // With exactly one item while selection mode is on, item 0 is marked
                        // selected automatically, so the user does not have to tap the only entry.
                        if (mView.presenter!!.callHistoryItems.size == 1 && mView.isSelectionMode()) mView.presenter!!.setItemSelected(
                            mView.presenter!!.getItem(0).id,
                            true
                        )
                        // The selection UI is refreshed again after the notify, so the action mode
                        // shows the automatic selection made just above.
                        mView.selectionState!!.notifyDataSetChanged()
                        val adapter2 = mView.actionModeAdapter
                        adapter2?.refreshSelectionUi()
                    }
                } else {
                    val mView = presenter.view as CallHistoryFragment?
                    mView!!.selectionState?.notifyDataSetChanged()
                    val adapter4 = mView.actionModeAdapter
                    adapter4?.refreshSelectionUi()
                    // Asks for 100 items more than are already loaded. The resulting callback
                    // re-enters this branch until a page comes back short.
                    presenter.loadHistoryItems(presenter.loadedItemCount + 100, false)
                }
                return
            }
            // Replaces the whole bottom section model with the delivered list and redraws it. A
            // missing bottomSection throws on !!.
            2 -> {
                val items = item as MutableList<Any?>
                val view2 = presenter.view as CallHistoryFragment?
                val section2 = view2!!.bottomSection
                section2!!.model = items
                section2.notifyDataSetChanged()
                return
            }
            // Same pattern for the top section, whose model is a single contacts item rather than
            // a list.
            3 -> {
                val contacts = item as QuantumContactsItem
                val view3 = presenter.view as CallHistoryFragment?
                val section3 = view3!!.topSection
                section3!!.model = contacts
                section3.notifyDataSetChanged()
                return
            }
            // The spacer section takes a single CallProtectViewItem as its data.
            4 -> {
                val spacer = item as CallProtectViewItem
                val view4 = presenter.view as CallHistoryFragment?
                val section4 = view4!!.spacerSection
                section4!!.data = spacer
                section4.notifyDataSetChanged()
                return
            }
            6 -> {
                // The delivered list is copied into pendingItems. The list adapter's members,
                // however, come from presenter.groupMembers and not from this item.
                presenter.pendingItems = ArrayList(item as MutableList<Any>)
                val view6 = presenter.view as CallHistoryFragment?
                Logger2.debug("CallHistoryFragment", "GroupCallMember notifyDataChanged()")
                val adapter6 = view6!!.listAdapter

                // Clicks on members are disabled exactly when the fragment is in list mode.
                adapter6!!.clickDisabled = view6.isListMode
                adapter6.members = view6.presenter!!.groupMembers
                adapter6.notifyDataSetChanged()

                // The header adapter and the visible range are refreshed after the list adapter,
                // so they see the new member data.
                view6.headerAdapter!!.notifyDataSetChanged()
                view6.updateVisibleRange()
                return
            }
            // Reads all menu state first, then creates the action bar lazily and updates its menu.
            7 -> {
                val menu = item as MenuViewItem
                val callTime = presenter.getCallTime(false)
                val selected = presenter.blockDataChecker.isActive()
                val isFavorite = presenter.callStats.isFavorite
                val isBlocked = presenter.bottomNavLoader!!.isBlockedHidden
                val pushState = presenter.callLog.tag
                val varTitle = presenter.spamType

                val view7 = presenter.view as CallHistoryFragment?

                var sheetController = view7!!.bottomSheetController
                // The action bar is created only on the first call. The selected and callTime
                // values passed here are fixed from that first call; later calls change only
                // menuState, tabletMode, title and the updateMenu flags.
                if (sheetController == null) {
                    val rootView = view7.rootView
                    val context = view7.requireContext()
                    val listener = CallHistoryBlockListener(view7)
                    view7.bottomSheetController = CallHistoryActionBar(
                        rootView,
                        context,
                        selected,
                        callTime,
                        listener
                    )
                }

                // The field is read again because the branch above may have just assigned it.
                sheetController = view7.bottomSheetController
                sheetController!!.menuState = (menu)
                sheetController.tabletMode = selected
                sheetController.title = varTitle

                // The menu is enabled only when the fragment is two-pane and the presenter is in
                // selection mode.
                val enabled = (view7.isTwoPane && view7.presenter!!.isSelectionMode)
                sheetController.updateMenu(
                    isFavorite,
                    isBlocked,
                    pushState,
                    enabled,
                    view7.isListMode,
                    view7.isCompactHeight
                )

                return
            }
            else -> {
                // Covers kind 5 and any other value not handled above.
                val cardItem = item as CallCardViewItem

                val twoPaneEnabled = presenter.blockDataChecker.isActive()
                val selectionEnabled = presenter.blockDataChecker.isLocked()
                val pinEnabled = presenter.isGroupCall
                val mView2 = presenter.view as CallHistoryFragment?

                if (mView2!!.isTwoPane) {
                    val detailSection = mView2.detailSection
                    if (detailSection != null) {
                        val listMode = mView2.isListMode
                        // The summary carries only the size of callHistoryItems, so it reflects
                        // whatever list kind 1 last stored.
                        detailSection.detailData = CallHistoryDetailCardAdapter.DetailCardData(CallHistoryDetailCardAdapter.CallSummary(presenter.callHistoryItems.size))
                        detailSection.groupEnabled = twoPaneEnabled
                        detailSection.isSelectionMode = selectionEnabled
                        detailSection.isReordering = pinEnabled
                        detailSection.interactionsLocked = listMode
                        detailSection.requestHandler = WelnetixRequestHandler(22, mView2)
                        detailSection.notifyDataSetChanged()
                    }
                } else {
                    // The header holder is created once and reused. Because of that, any view this
                    // method leaves untouched keeps its state from an earlier call.
                    if (mView2.headerView == null) mView2.headerView = CallCardHolder(mView2.rootView, mView2.requireContext(), ConfigHolder(mView2))
                    val holder = mView2.headerView!!
                    val listMode = mView2.isListMode
                    val compactHeight = mView2.isCompactHeight
                    holder.showMoreButton = twoPaneEnabled
                    holder.contextMenuDisabled = selectionEnabled
                    holder.listMode = listMode
                    val headerClick = holder.headerClickView
                    // Header clicks dispatch with code 1. Outside list mode the parent's touch
                    // area is enlarged by 7.
                    headerClick.setOnClickListener(ViewClickListener(holder, 1))
                    if (!holder.listMode) {
                        ViewUtils.expandTouchArea(headerClick.getParent() as View, headerClick, 7)
                    }

                    val photoInfo = cardItem.photoInfo
                    val root = holder.rootView
                    val photoArea = root.findViewById<View>(2131361991)!!
                    // The photo area is hidden only when there is nothing to show in it
                    val photoHidden = !holder.showMoreButton && photoInfo.photo == null &&
                        photoInfo.photoUri.isNullOrEmpty() && photoInfo.photoDrawable == null &&
                        photoInfo.nameInitial == null && photoInfo.members.isEmpty()
                    // For example, when showMoreButton is true the photo area stays visible even
                    // if the item has no photo data at all.
                    if (photoHidden) {
                        photoArea.setVisibility(View.GONE)
                    } else {
                        photoArea.setVisibility(View.VISIBLE)
                        // Both photo views are hidden before one is shown again, so switching
                        // between a single photo and a group photo does not leave the old view
                        // visible.
                        holder.photoView?.setVisibility(View.GONE)
                        holder.groupPhotoView?.setVisibility(View.GONE)
                        val hasMembers = !photoInfo.members.isEmpty()
                        val imageLoader = holder.imageLoader
                        if (hasMembers) {
                            val size = photoInfo.members.size
                            // One member uses the single photo view. Two, three and four members
                            // each have their own stub. With five or more members no case matches,
                            // so groupPhotoView keeps whatever it held before.
                            if (size != 1) {
                                // Group photos are inflated from their stub on first use
                                when (size) {
                                    2 -> {
                                        var groupView = root.findViewById<View>(2131363205)
                                        if (groupView == null) {
                                            // The inflated view is looked up first because a
                                            // ViewStub can be inflated only once. After the first
                                            // inflate, the stub lookup is no longer needed.
                                            groupView = (root.findViewById<View>(2131363204) as ViewStub).inflate()
                                        }
                                        holder.groupPhotoView = groupView
                                    }
                                    3 -> {
                                        var groupView = root.findViewById<View>(2131363203)
                                        if (groupView == null) {
                                            groupView = (root.findViewById<View>(2131363202) as ViewStub).inflate()
                                        }
                                        holder.groupPhotoView = groupView
                                    }
                                    4 -> {
                                        var groupView = root.findViewById<View>(2131363199)
                                        if (groupView == null) {
                                            groupView = (root.findViewById<View>(2131363198) as ViewStub).inflate()
                                        }
                                        holder.groupPhotoView = groupView
                                    }
                                }
                                val groupView = holder.groupPhotoView!!
                                groupView.setVisibility(View.VISIBLE)
                                groupView.setContentDescription(holder.getString(2131952913))
                            } else {
                                val photo = root.findViewById<View>(2131363200) as ImageView
                                photo.setVisibility(View.VISIBLE)
                                photo.clearColorFilter()
                                photo.setClickable(false)
                                photo.setTooltipText(null)
                                holder.photoView = photo
                                photo.setContentDescription(holder.getString(2131952913))
                            }
                            // Both views are passed to the loader. In the single-member case,
                            // groupPhotoView is whatever an earlier call left in it, already
                            // hidden above.
                            imageLoader.loadGroupPhoto(holder.photoView, holder.groupPhotoView, photoInfo, false)
                        } else {
                            val photo = root.findViewById<View>(2131363200) as ImageView
                            photo.setVisibility(View.VISIBLE)
                            photo.clearColorFilter()
                            photo.setClickable(false)
                            photo.setTooltipText(null)
                            holder.photoView = photo
                            // With no members, the single photo view is loaded as an individual
                            // photo.
                            imageLoader.loadPhoto(photo, photoInfo, false, false)
                        }
                    }

                    val name = cardItem.displayName
                    holder.displayName = name
                    val context = holder.context
                    val nameView = holder.nameView
                    // If the name is null or empty, nameView keeps the text and visibility from
                    // any earlier call on this reused holder.
                    if (!name.isNullOrEmpty()) {
                        nameView.setText(holder.displayName)
                        nameView.setVisibility(View.VISIBLE)
                        // For a marked item (a smart call provider's entry), the content
                        // description is prefixed with the provider logo's description, and the
                        // visible text gets the provider logo span in front of the name.
                        nameView.setContentDescription(if (cardItem.isMarked) StringUtils.concat(holder.getString(2131951771), ", ", holder.displayName) else holder.displayName)
                        val marked = cardItem.isMarked
                        val displayName = holder.displayName
                        val builder = SpannableStringBuilder(displayName)
                        if (marked) {
                            RallaTorUtils.appendCpLogoSpan(builder, context, false)
                        }
                        nameView.setText(builder)
                    }

                    val label = cardItem.label ?: ""
                    val length = label.length
                    val labelIcon = holder.labelIcon
                    // The label icon is shown only for a non-empty label that differs from one
                    // specific string resource. A null label becomes "" with length 0, so the icon
                    // is hidden.
                    if (length > 0 && holder.getString(2131951679) != label) {
                        labelIcon.setVisibility(View.VISIBLE)
                    } else {
                        labelIcon.setVisibility(View.GONE)
                    }

                    val secondaryName = cardItem.secondaryName
                    val secondaryNameView = holder.secondaryNameView
                    if (!secondaryName.isNullOrEmpty()) {
                        secondaryNameView.setText(secondaryName)
                        secondaryNameView.setVisibility(View.VISIBLE)
                    } else {
                        secondaryNameView.setVisibility(View.GONE)
                    }
                    // The context menu is attached to the lower visible name line: the secondary
                    // name when it is shown, otherwise the primary name.
                    val menuAnchor: View = if (secondaryNameView.getVisibility() == View.VISIBLE) {
                        secondaryNameView
                    } else {
                        nameView
                    }
                    // The menu is wired only when the context menu is enabled and this is not a
                    // group call. If it is skipped, listeners set by earlier calls stay on the
                    // reused views.
                    if (!holder.contextMenuDisabled && !pinEnabled) {
                        menuAnchor.setOnCreateContextMenuListener(ContextMenuListener(0, cardItem))
                        // When the secondary line is the anchor, long click on the primary name is
                        // turned off, so only one view opens the menu.
                        if (menuAnchor == secondaryNameView && nameView.isLongClickable()) {
                            nameView.setLongClickable(false)
                        }
                        // Long click is disabled on the anchor in list mode.
                        menuAnchor.setLongClickable(!holder.listMode)
                    }

                    val showBadge = cardItem.showBadge
                    val nameBadge = holder.nameBadge
                    val secondaryBadge = holder.secondaryBadge
                    // The badge goes next to whichever name line is lowest among the visible ones,
                    // and the other badge is hidden.
                    if (showBadge) {
                        if (secondaryNameView.getVisibility() == View.VISIBLE) {
                            secondaryBadge.setVisibility(View.VISIBLE)
                            nameBadge.setVisibility(View.GONE)
                        } else {
                            nameBadge.setVisibility(View.VISIBLE)
                            secondaryBadge.setVisibility(View.GONE)
                        }
                    } else {
                        nameBadge.setVisibility(View.GONE)
                        secondaryBadge.setVisibility(View.GONE)
                    }

                    val showMore = holder.showMoreButton
                    val moreButton = holder.moreButton
                    if (showMore) {
                        moreButton.setVisibility(View.VISIBLE)
                        moreButton.setTooltipText(holder.getString(2131952590))
                        moreButton.setOnClickListener(ViewClickListener(holder, 0))
                        // The end padding is half of a dimension resource. Outside list mode, the
                        // touch area of the more button's grandparent is enlarged by 11.
                        val padding = context.getResources().getDimensionPixelSize(2131165350) / 2
                        holder.headerContainer.setPadding(0, 0, padding, 0)
                        if (!holder.listMode) {
                            ViewUtils.expandTouchArea(moreButton.getParent().getParent() as View, moreButton, 11)
                        }
                    } else {
                        moreButton.setVisibility(View.GONE)
                    }

                    val statusLength = cardItem.status.length
                    val statusLayout = holder.statusLayout
                    // status is read without a null check, while fallbackStatus may be null. The
                    // primary status picks one of two colors from statusEmphasized. The fallback
                    // always uses the first of those colors.
                    if (statusLength > 0) {
                        val statusView = statusLayout.findViewById<View>(2131361902) as TextView
                        statusView.setText(cardItem.status)
                        statusView.setTextColor(statusView.getContext().getColor(if (cardItem.statusEmphasized) 2131099696 else 2131099712))
                        statusLayout.setVisibility(View.VISIBLE)
                    } else {
                        val fallbackStatus = cardItem.fallbackStatus
                        if (!fallbackStatus.isNullOrEmpty()) {
                            val statusView = statusLayout.findViewById<View>(2131361902) as TextView
                            statusView.setText(cardItem.fallbackStatus)
                            statusView.setTextColor(statusView.getContext().getColor(2131099696))
                            statusLayout.setVisibility(View.VISIBLE)
                        } else {
                            statusLayout.setVisibility(View.GONE)
                        }
                    }

                    val dividerVisibility = if (cardItem.showDivider) View.VISIBLE else View.GONE
                    holder.dividerView.setVisibility(dividerVisibility)

                    val description = cardItem.description
                    val descriptionLayout = holder.descriptionLayout
                    // The first non-empty of description, secondaryDescription and
                    // tertiaryDescription is shown. The primary description has its own color; the
                    // other two share a color. If all are empty, the layout is hidden.
                    if (!description.isNullOrEmpty()) {
                        val descriptionView = descriptionLayout.findViewById<View>(2131363548) as TextView
                        descriptionView.setText(cardItem.description)
                        descriptionView.setTextColor(descriptionView.getContext().getColor(2131099714))
                        descriptionLayout.setVisibility(View.VISIBLE)
                    } else if (cardItem.secondaryDescription.length > 0) {
                        val descriptionView = descriptionLayout.findViewById<View>(2131363548) as TextView
                        descriptionView.setText(cardItem.secondaryDescription)
                        descriptionView.setTextColor(descriptionView.getContext().getColor(2131099696))
                        descriptionLayout.setVisibility(View.VISIBLE)
                    } else if (cardItem.tertiaryDescription.length > 0) {
                        val descriptionView = descriptionLayout.findViewById<View>(2131363548) as TextView
                        descriptionView.setText(cardItem.tertiaryDescription)
                        descriptionView.setTextColor(descriptionView.getContext().getColor(2131099696))
                        descriptionLayout.setVisibility(View.VISIBLE)
                    } else {
                        descriptionLayout.setVisibility(View.GONE)
                    }

                    val showAction = cardItem.showAction
                    val actionLayout = holder.actionLayout
                    if (showAction) {
                        actionLayout.setVisibility(View.VISIBLE)
                        val actionButton = actionLayout.findViewById<View>(2131363481)!!
                        // The action button dispatches click code 11 through the holder.
                        actionButton.setOnClickListener(DispatchingClickListener(holder, 11, actionButton))
                    } else {
                        actionLayout.setVisibility(View.GONE)
                    }
                    // The layout is updated last, after every child visibility above is settled,
                    // using the compact height flag.
                    holder.updateLayout(compactHeight)
                }
                // lastUri is set in both pane modes from the card's photo info.
                presenter.lastUri = (cardItem.photoInfo.uri)

                val token = presenter.number
                presenter.callLogObserver.activeMode = token
                // The IMS listener is created and registered only once. Because callProtectModel
                // is non-null afterwards, repeated card updates do not register it again.
                if (presenter.callProtectModel == null) {
                    (ImsUiListener(2, presenter).also {
                        presenter.callProtectModel = (it)
                        presenter.imsUiManager.registerUiUpdateListener(it)
                    })
                }
                return
            }
        }
    }
}
