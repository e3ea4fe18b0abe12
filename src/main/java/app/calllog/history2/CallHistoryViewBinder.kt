/*
 * Turns results generated for the call history screen into UI updates on its CallHistoryFragment,
 * handling one kind of result per binder instance as chosen by the kind passed in. Results arrive
 * through onResult, either directly as a ResultCallback or via invoke when the binder is passed as
 * a function, and each handler casts the presenter's view to CallHistoryFragment. Handlers read
 * flags and counters from the presenter and write results back to it, such as items, lookupUri,
 * lastDeletedId and lookupContactDirty. They then refresh adapters and controllers held by the
 * fragment, creating the one-pane header, bottom navigation and logo panel on first use.
 * onGenerateFinished keeps asking the presenter for 100 more items until loadedCount falls below
 * lastRequestCount, and onCallRequested places a direct call only in two-pane layout.
 */
package app.calllog.history2

import app.callhistory.CallHistoryAdditionalInfoAdapter as AdditionalInfoAdapter
import app.callhistory.CallHistoryFragment
import app.callhistory.TwoPaneCommunicationCardAdapter as CommunicationCardAdapter
import app.callhistory.FragmentAction
import app.callhistory.HeaderContextMenuListener
import app.callhistory.InflateTask
import app.callhistory.GroupCallMemberAdapter as MemberAdapter
import app.callhistory.MemberHeaderAdapter
import app.callhistory.SearchToolbarController as OnePaneHeaderController
import app.callhistory.ScrollListener
import app.callhistory.CallHistoryCardAdapter as YellowPageAdapter

import android.content.Context
import android.view.View
import android.view.ViewStub

import androidx.recyclerview.widget.LinearLayoutManager

import com.samsung.android.dialer.R

import app.common.DeviceSpec
import app.Logger2
import app.history.ResultCallback
import app.gesture.CallRequestListener
import app.callhistory.history.HistoryAdapter
import app.calllog.history2.ViewUtils as HistoryLog
import call.history.CallLogItem
import app.calllog.viewitem.CommunicationViewItem
import app.calllog.viewitem.CpLogoViewItem
import app.calllog.viewitem.MenuViewItem
import app.contact.update.Callee
import app.factory3.CommonUtils
import app.callhistory.CallHistoryModelSet
import collectionutil.CollectionUtils
import cplogo.CpLogoPanelController
import app.text.DebugLog
import game.GameRepository
import handler.CpLogoActionHandler
import launcher.GameLauncherListener
import ui.ViewUtils

class CallHistoryViewBinder(
    private val presenter: CallHistoryPresenter,
    private val kind: Int // 0: onContactInfoFetched, 1: onMemberLogsFetched, 2: onGenerateFinished, 4: onBottomNaviItemGeneration, 5: yellowPageItems, others: cpLogoViewItem
) : ResultCallback, CallRequestListener, (Any) -> Any? {

    // The presenter hands this binder to its view item generators (RecentsFetcher.generate takes
    // a function): the generated item goes to onResult.
    override fun invoke(model: Any): Any? {
        onResult(model)
        return null
    }

    /**
     * Each kind casts model to the type its handler needs, and a model of another type makes the
     * cast throw ClassCastException.
     */
    override fun onResult(model: Any) {
        when (kind) {
            0 -> onContactInfoFetched(model as CommunicationViewItem, presenter)
            1 -> onMemberLogsFetched(model as List<*>, presenter)
            2 -> onGenerateFinished(model as List<*>, presenter)
            4 -> onBottomNaviItemGeneration(model as MenuViewItem, presenter)
            5 -> yellowPageItems(model as List<*>, presenter)
            else -> cpLogoViewItem(model as CpLogoViewItem, presenter)
        }
    }

    /**
     * Refreshes the contact header from the fetched item. In two-pane layout it goes through the
     * communication card and additional info adapters, and in one-pane layout it fills the header
     * controller's views directly. In both layouts it then publishes the number and registers a
     * game listener once.
     */
    private fun onContactInfoFetched(item: CommunicationViewItem, presenter: CallHistoryPresenter) {
        val photoUri = item.photoInfo.photoUri
        presenter.lookupUri = photoUri
        HistoryLog.logUri(photoUri, "photoUri: ", "CallHistoryPresenter")
        
        val callHistoryView = presenter.view
        
        // isSelected comes from hasFlag16 and isBlocked from flags equal to 47; both feed the
        // toolbar, the card adapter and the header below.
        val isSelected = presenter.viewInfo.hasFlag16()
        val isBlocked = presenter.viewInfo.flags == 47
        val isGroupCall = presenter.isGroupCall
        
        val fragment = callHistoryView as CallHistoryFragment
        val toolbar = fragment.onePaneToolbarController
        val isSplitMode = fragment.isTwoPane

        // The delete action is hidden while the presenter is still on its first load; the info
        // item follows the contact's selected state.
        toolbar.updateState(
            split = isSplitMode,
            deleteAction = !fragment.callHistoryPresenter!!.isFirstLoad,
            info = isSelected
        )

        if (fragment.isTwoPane) {
            val listController = fragment.selectController
            // Without a select controller, the two-pane card and info adapters are not updated.
            if (listController != null) {
                val isDetailPaneOpen = fragment.isDetailPaneOpen
                val detailAction = FragmentAction(0, fragment)
                val cardAdapter = listController.communicationCardAdapter as CommunicationCardAdapter
                cardAdapter.item = item
                cardAdapter.isSelected = isSelected
                cardAdapter.setBlocked(isBlocked)
                cardAdapter.isGroupCall = isGroupCall
                cardAdapter.isDetailPaneOpen = isDetailPaneOpen
                cardAdapter.action = detailAction
                cardAdapter.notifyDataSetChanged()
                val additionalInfo = item.additionalInfo
                val infoAdapter = listController.additionalInfoAdapter as AdditionalInfoAdapter
                infoAdapter.info = additionalInfo
                // The info card is inactive while the detail pane is open.
                infoAdapter.inactive = isDetailPaneOpen
                infoAdapter.notifyDataSetChanged()
            }
        } else {
            // The one-pane header is created lazily on first use
            if (fragment.searchToolbarController == null) {
                val rootView = fragment.view
                val fragmentContext = fragment.context
                fragment.searchToolbarController = OnePaneHeaderController(fragmentContext, rootView)
            }
            val headerController = fragment.searchToolbarController!!
            val isDetailPaneOpen = fragment.isDetailPaneOpen
            val context = headerController.context
            val nameView = headerController.mainText
            val tagIcon = headerController.tagIcon
            val numberView = headerController.subText
            headerController.isSelected = isSelected
            headerController.isBlocked = isBlocked
            // isTagged mirrors the detail pane state, and it later decides whether the name or
            // number can be long-clicked.
            headerController.isTagged = isDetailPaneOpen
            val photoInfo = item.photoInfo
            val contactPhotoManager = headerController.settings
            val view = headerController.rootView
            val photoContainer = view.findViewById<View>(R.id.call_history_one_pane_photo_container)!!
            // The photo container is hidden only when the contact is not selected and the photo
            // info has no content. Otherwise it shows either group photos or a single photo.
            if (!headerController.isSelected && !photoInfo.hasContent()) {
                photoContainer.visibility = View.GONE
            } else {
                photoContainer.visibility = View.VISIBLE
                if (!photoInfo.groupPhotoList.isEmpty()) {
                    val groupPhotoSize = photoInfo.groupPhotoList.size
                    val previousPlaceholder = headerController.placeholderView
                    // One group photo uses the single photo view, while two, three and four photos
                    // each use their own layout. Each layout is looked up first and inflated from
                    // its ViewStub only when it is not found, so a stub is not inflated again
                    // while its view exists.
                    if (groupPhotoSize != 1) {
                        if (groupPhotoSize != 2) {
                            if (groupPhotoSize != 3) {
                                if (groupPhotoSize == 4) {
                                    var four = view.findViewById<View>(R.id.one_pane_four_photo_view)
                                    if (four == null) four = (view.findViewById<View>(R.id.one_pane_four_photo_stub) as ViewStub).inflate()
                                    headerController.placeholderView = four
                                }
                            } else {
                                var three = view.findViewById<View>(R.id.one_pane_three_photo_view)
                                if (three == null) three = (view.findViewById<View>(R.id.one_pane_three_photo_stub) as ViewStub).inflate()
                                headerController.placeholderView = three
                            }
                        } else {
                            var two = view.findViewById<View>(R.id.one_pane_two_photo_view)
                            if (two == null) two = (view.findViewById<View>(R.id.one_pane_two_photo_stub) as ViewStub).inflate()
                            headerController.placeholderView = two
                        }
                        // Example: moving from a two-photo group to a three-photo group hides the
                        // two-photo view, and the single photo view is also hidden while a group
                        // layout is shown.
                        if (previousPlaceholder !== headerController.placeholderView && previousPlaceholder != null) {
                            previousPlaceholder.visibility = View.GONE
                        }
                        headerController.photoView?.visibility = View.GONE
                        val placeholder = headerController.placeholderView!!
                        placeholder.visibility = View.VISIBLE
                        placeholder.contentDescription = headerController.getString2(R.string.profile_image)
                    } else {
                        headerController.showPhoto()
                        headerController.photoView?.contentDescription = headerController.getString2(R.string.profile_image)
                    }
                    contactPhotoManager.setGroupPhoto(headerController.photoView, headerController.placeholderView, photoInfo, false)
                } else {
                    headerController.showPhoto()
                    headerController.photoView?.let { contactPhotoManager.loadPhoto(it, photoInfo, false) }
                }
            }
            val tag = item.tag
            val isTaggedNumber = item.isTaggedNumber
            // && binds tighter than ||, so the icon shows for a non-empty tag other than the
            // add_tag text, or for any tagged number. An empty tag with isTaggedNumber true still
            // shows it.
            if (tag.isNotEmpty() && !headerController.getString2(R.string.add_tag).equals(tag) || isTaggedNumber) {
                tagIcon.visibility = View.VISIBLE
            } else {
                tagIcon.visibility = View.GONE
            }
            headerController.blockIcon.visibility = if (item.isBlocked) View.VISIBLE else View.GONE
            val mainText = item.header
            // Nothing is changed on the name view when the header is null or empty, so it keeps
            // its previous text and visibility.
            if (mainText != null && mainText.isNotEmpty()) {
                nameView.text = mainText
                nameView.setTextColor(context.getColor(if (item.isEmergencyNumber) R.color.basic_token_sys_orange_bright else R.color.dialtacts_action_bar_title_text_color))
                nameView.visibility = View.VISIBLE
                var mainDescription = mainText
                if (item.isBlocked) {
                    mainDescription = CommonUtils.joinThree(headerController.getString2(R.string.blocked), ", ", mainText)
                }
                // The description depends on the tag icon visibility set above, so these steps
                // must stay in this order. A blocked, tagged contact reads as the blocked string,
                // the name, then the tag_name string, separated by commas.
                nameView.contentDescription = if (tagIcon.visibility == View.VISIBLE) {
                    CommonUtils.joinThree(mainDescription, ", ", headerController.getString2(R.string.tag_name))
                } else mainDescription
                app.calllog.history2.ViewUtils.setScaledTextSizeView(nameView, nameView.context, R.dimen.call_history_communication_card_main_text_size)
            }
            val phoneNumber2 = item.phoneNumber
            if (phoneNumber2 != null && phoneNumber2.isNotEmpty()) {
                numberView.text = phoneNumber2
                numberView.visibility = View.VISIBLE
                app.calllog.history2.ViewUtils.setScaledTextSizeView(numberView, numberView.context, R.dimen.call_history_communication_card_sub_text_size)
            } else {
                numberView.visibility = View.GONE
            }
            // The number view holds the context menu when it is visible; otherwise the name view
            // does.
            val focusableView = if (numberView.visibility == View.VISIBLE) numberView else nameView
            // Blocked contacts and group calls get no context menu. When the menu goes on the
            // number, long click on the name is turned off. The chosen view allows long click only
            // while isTagged, the detail pane state, is false.
            if (!headerController.isBlocked && !isGroupCall) {
                focusableView.setOnCreateContextMenuListener(HeaderContextMenuListener(0, item))
                if (focusableView == numberView && nameView.isLongClickable) {
                    nameView.isLongClickable = false
                }
                focusableView.isLongClickable = !headerController.isTagged
            }
            val isValidNumber = item.isValidNumber
            val validMainTextIcon = headerController.validMainTextIcon
            val validSubTextIcon = headerController.validSubTextIcon
            // The valid-number icon sits beside the lower line when the number is shown and beside
            // the name otherwise; an invalid number hides both.
            if (isValidNumber) {
                if (numberView.visibility == View.VISIBLE) {
                    validSubTextIcon.visibility = View.VISIBLE
                    validMainTextIcon.visibility = View.GONE
                } else {
                    validMainTextIcon.visibility = View.VISIBLE
                    validSubTextIcon.visibility = View.GONE
                }
            } else {
                validMainTextIcon.visibility = View.GONE
                validSubTextIcon.visibility = View.GONE
            }
            val cardView = headerController.card
            // End padding is 0 for a selected contact and the card end padding dimension
            // otherwise.
            val end = if (headerController.isSelected) 0 else context.resources.getDimensionPixelSize(R.dimen.call_history_communication_card_end_padding)
            cardView.setPaddingRelative(cardView.paddingStart, cardView.paddingTop, end, cardView.paddingBottom)

            val listController = fragment.selectController
            // The one-pane path updates the additional info adapter the same way as the two-pane
            // path.
            if (listController != null) {
                val additionalInfo = item.additionalInfo
                val detailPaneOpen = fragment.isDetailPaneOpen
                val infoAdapter = listController.additionalInfoAdapter as AdditionalInfoAdapter
                infoAdapter.info = additionalInfo
                infoAdapter.inactive = detailPaneOpen
                infoAdapter.notifyDataSetChanged()
            }
        }

        // Runs in both layouts, after the header is bound.
        presenter.numberHolder.value = presenter.number
        val gameLauncher = presenter.gameLauncher
        // The game listener is created and registered with GameRepository only while gameLauncher
        // has none, so repeated fetches do not register it again.
        if (gameLauncher.listener == null) {
            val listener = GameLauncherListener(2, gameLauncher)
            gameLauncher.listener = listener
            ((gameLauncher.modelSet as CallHistoryModelSet).gameRepository as GameRepository).registerGameListener(listener)
        }
    }

    /**
     * Acts only in two-pane layout; in one-pane layout the request is ignored. Without contact
     * info the callee has contact id 0 and no name or photo. Otherwise it carries the contact's
     * id, display name and photo URI. presenter.number must be non-null.
     */
    override fun onCallRequested(str: String, simSlot: String) {
        val callHistoryView: Context = presenter.context
        if ((presenter.view as CallHistoryFragment).isTwoPane) {
            val callHistoryModelSet = presenter.model
            val callee = if (presenter.contactInfo.isEmpty()) {
                Callee(presenter.number!!, 0L, null, null, false, callHistoryView)
            } else {
                Callee(presenter.number!!, presenter.getContactId(true), presenter.contactInfo.displayName, presenter.contactInfo.photoUri, false, callHistoryView)
            }
            Logger2.info("CallHistoryModelSet", "placeCallWithDirectCall : $simSlot")
            callHistoryModelSet.callModelUiManager.placeCallWithDirectCall(callee, simSlot)
        }
    }

    /**
     * Stores the generated items and decides whether loading is complete. Example: with
     * loadedCount 30 and lastRequestCount 30, the else branch refreshes the list and calls
     * createViewItems(130, false). With loadedCount 57 and lastRequestCount 130, the first branch
     * shows the list and requests nothing more.
     */
    private fun onGenerateFinished(obj: List<*>, presenter: CallHistoryPresenter) {
        val callHistoryView = presenter.view
        Logger2.info("CallHistoryPresenter", "createViewItems, onGenerateFinished item count : " + presenter.loadedCount)
        
        presenter.callLogItems = ArrayList(obj as List<CallLogItem>)

        val visibleCallLogCount = presenter.loadedCount
        val takeCount = presenter.lastRequestCount
        // A loaded count below the requested count leads to no further request, so the list,
        // floating toolbar and selection state are set up in this branch.
        if (visibleCallLogCount < takeCount) {
            DebugLog.logVisibleCount(visibleCallLogCount, takeCount, "onGenerateFinished mVisibleCallLogCount : ", " TakeCount : ", "CallHistoryPresenter")
            
            val fragment = callHistoryView as CallHistoryFragment
            val callLogListView = fragment.historyListView
            if (callLogListView != null) {
                callLogListView.visibility = View.VISIBLE
            }
            val appBarLayout = fragment.appBarLayout
            if (appBarLayout != null) {
                appBarLayout.setUseFloatingToolbar(true)
            }
            val scrollPaddingHelper = fragment.scrollHelper
            if (scrollPaddingHelper != null) {
                scrollPaddingHelper.c()
            }
            // Selection is refreshed before and again after notifyDataSetChanged, so the action
            // mode matches the rebuilt list.
            if (fragment.selectController != null) {
                val selectionController = fragment.actionMode
                if (selectionController != null) {
                    val actionModeController = selectionController.actionModeController
                    if (actionModeController != null) {
                        actionModeController.refreshSelection()
                        actionModeController.selectAllController().getContainer().isClickable = true
                    }
                }
                // When selection mode is active, selection is not being restored and the list has
                // exactly one item, that item is selected. isSelectionRestored is then reset so
                // this check applies again on later passes.
                if (fragment.callHistoryPresenter!!.callLogItems.size == 1 && fragment.isSelectionModeActive() && !fragment.isSelectionRestored) {
                    val presenterView = fragment.callHistoryPresenter!!
                    presenterView.setItemSelected(fragment.callHistoryPresenter!!.getCallLogItem(0).id, true)
                }
                fragment.isSelectionRestored = false
                (fragment.selectController!!.adapter as HistoryAdapter).notifyDataSetChanged()
                val selectionController2 = fragment.actionMode
                if (selectionController2 != null) {
                    val actionModeController2 = selectionController2.actionModeController
                    if (actionModeController2 != null) {
                        actionModeController2.refreshSelection()
                    }
                }
            }

            // After a delete, the list is scrolled to the item matching lastDeletedId. Its
            // position is found by id, a ScrollListener is attached, and the list jumps to that
            // position offset by listController.getItemCount(). An InflateTask is then posted to
            // the list's message queue. Example: position 5 with a controller count of 3 scrolls
            // to 8.
            if (presenter.lastDeletedId != 0L) {
                val deletedItem = presenter.callLogItems.find { it.id == presenter.lastDeletedId }

                if (deletedItem != null) {
                    val lastDeletedPosition = presenter.callLogItems.indexOf(deletedItem)
                    
                    var layoutManager: LinearLayoutManager? = null
                    val listView = fragment.historyListView
                    if (listView != null) {
                        val lm = listView.layoutManager
                        if (lm is LinearLayoutManager) {
                            layoutManager = lm
                        }
                    }

                    val onScrollListener = ScrollListener(fragment, lastDeletedPosition, layoutManager)
                    val scrollView = fragment.historyListView
                    if (scrollView != null) {
                        scrollView.addOnScrollListener(onScrollListener)
                    }

                    val listController = fragment.selectController
                    if (listController != null) {
                        val positionView = fragment.historyListView
                        if (positionView != null) {
                            positionView.scrollToPosition(listController.getItemCount() + lastDeletedPosition)
                        }
                    }

                    val postView = fragment.historyListView
                    if (postView != null) {
                        postView.post(InflateTask(fragment, onScrollListener, lastDeletedPosition, layoutManager))
                    }
                    // lastDeletedId is cleared only when the item was found; otherwise it stays
                    // set for a later pass.
                    presenter.lastDeletedId = 0L
                }
            }
        } else {
            val fragment = callHistoryView as CallHistoryFragment
            val listController = fragment.selectController
            if (listController != null) {
                (listController.adapter as HistoryAdapter).notifyDataSetChanged()
            }
            val selectionController = fragment.actionMode
            if (selectionController != null) {
                val actionModeController = selectionController.actionModeController
                if (actionModeController != null) {
                    actionModeController.refreshSelection()
                }
            }
            presenter.createViewItems(presenter.loadedCount + 100, false)
        }
    }

    /**
     * Rebuilds the bottom navigation from the generated menu item and the presenter's contact
     * state. It creates the floating navigation on first use and clears lookupContactDirty when
     * done.
     */
    private fun onBottomNaviItemGeneration(menuViewItem: MenuViewItem, presenter: CallHistoryPresenter) {
        val callHistoryView = presenter.view
        val contactId = presenter.getContactId(false)
        val isHiddenNumber = presenter.viewInfo.hasFlag16()
        val isFavorite = presenter.contactInfo.isFavorite

        val filterDisplay = presenter.bottomNaviGenerator!!
        val isBlocked = filterDisplay.isBlocked

        val tagsForNumber = presenter.callLog.tag
        val spamLevelSaLogging = presenter.lastSpamCheckId
        presenter.getSpamProvider()
        
        val fragment = callHistoryView as CallHistoryFragment
        if (fragment.bottomNavController == null) {
            fragment.initFloatingNav()
        }
    
        val callHistoryBottomNavController = fragment.bottomNavController!!
        val bottomNavigationView = callHistoryBottomNavController.bottomNavigation
        // refreshPending is true only in two-pane layout while lookupContactDirty is set. It
        // suppresses the favorite animation below, and since the flag is cleared at the end, it
        // affects one generation only.
        val refreshPending = fragment.isTwoPane && fragment.callHistoryPresenter!!.lookupContactDirty
        val isDetailPaneOpen = fragment.isDetailPaneOpen
        val isSelectionMode = fragment.isSelectionModeActive()
        val bottomContainer = callHistoryBottomNavController.bottomContainer
        
        callHistoryBottomNavController.selectedCallItem = menuViewItem
        callHistoryBottomNavController.isHiddenNumber = isHiddenNumber
        callHistoryBottomNavController.isPaused = isSelectionMode
        callHistoryBottomNavController.spamLevelSaLogging = spamLevelSaLogging
        callHistoryBottomNavController.lastCallId = contactId
        callHistoryBottomNavController.isDetailPaneOpen = isDetailPaneOpen
        
        // With no enabled options, the menu is emptied and the bottom layout is hidden unless
        // selection mode is active.
        if (menuViewItem.countEnabledOptions() == 0) {
            val favoriteView = bottomNavigationView.findViewById<View>(R.id.menu_favorite)
            if (favoriteView != null) {
                favoriteView.isActivated = false
            }
            bottomNavigationView.menu.clear()
            if (!isSelectionMode) {
                callHistoryBottomNavController.showBottomLayout(false)
            }
        } else {
            callHistoryBottomNavController.tagText = if (tagsForNumber == null || tagsForNumber.isEmpty()) "" else tagsForNumber
            callHistoryBottomNavController.isFavorite = isFavorite
            callHistoryBottomNavController.isBlocked = isBlocked
            
            val favoriteView = bottomNavigationView.findViewById<View>(R.id.menu_favorite)
            // The favorite animates only when no refresh is pending and the favorite view is
            // missing or its activated state differs from isFavorite. updateFavoriteView receives
            // this together with accessibility focus, which is false for a missing view, so a
            // missing view never animates. Example: a view with activated false, isFavorite true
            // and focus true gives true.
            val animateFavorite = !refreshPending && (favoriteView == null || favoriteView.isActivated != isFavorite)
            val favoriteFocused = favoriteView?.isAccessibilityFocused ?: false
            val favoriteMenuView = bottomNavigationView.findViewById<View>(R.id.menu_favorite)
            // The old state is read before the favorite view is deactivated and the menu cleared,
            // so these lines must stay after the reads above.
            favoriteMenuView?.isActivated = false
            bottomNavigationView.menu.clear()
            callHistoryBottomNavController.addMenuItems(bottomNavigationView.menu)
            callHistoryBottomNavController.updateBottomLayout()
            callHistoryBottomNavController.updateFavoriteView(animateFavorite && favoriteFocused)
            bottomContainer.A(false, false)
            bottomContainer.A(true, false)
        }
        
        val onePaneToolbarController = fragment.onePaneToolbarController
        onePaneToolbarController.favoriteMenu = callHistoryBottomNavController
        onePaneToolbarController.selectAllViewController.refresh()
        
        // In selection mode the bottom menu is disabled, and on desktop models the bottom layout
        // is also hidden.
        if (fragment.isSelectionModeActive()) {
            callHistoryBottomNavController.bottomMenuController.setMenuEnabled(false)
            DeviceSpec.getInstance()
            if (DeviceSpec.isDesktopModel()) {
                callHistoryBottomNavController.showBottomLayout(false)
            }
            val selectionController = fragment.actionMode
            if (selectionController != null) {
                val actionModeController = selectionController.actionModeController
                if (actionModeController != null) {
                    actionModeController.refreshSelection()
                }
            }
        }
        presenter.lookupContactDirty = false
    }

    /**
     * Replaces the yellow page adapter's model with the new list; without a select controller the
     * list is dropped.
     */
    private fun yellowPageItems(yellowPageViewItemList: List<*>, presenter: CallHistoryPresenter) {
        val view = presenter.view as CallHistoryFragment
        val listController = view.selectController
        if (listController != null) {
            val yellowPageAdapter = listController.yellowPageAdapter as YellowPageAdapter
            yellowPageAdapter.model = yellowPageViewItemList
            yellowPageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The logo panel is built once from views under the fragment's root and starts with an empty
     * CpLogoViewItem; every later result only rebinds it. The third bind argument is whether
     * getSpamProvider returns 2.
     */
    private fun cpLogoViewItem(cpLogoViewItem: CpLogoViewItem, presenter: CallHistoryPresenter) {
        val callHistoryView = presenter.view as CallHistoryFragment
        if (callHistoryView.panelController == null) {
            val rootView = callHistoryView.view
            val actionHandler = CpLogoActionHandler(callHistoryView)
            val controller = CpLogoPanelController()
            controller.actionHandler = actionHandler
            controller.container = rootView.findViewById(R.id.cp_logo_container)
            controller.phishingButton = rootView.findViewById(R.id.phishing_cp_logo_button)
            controller.logoButton = rootView.findViewById(R.id.cp_logo_button)
            controller.context = rootView.context
            controller.item = CpLogoViewItem()
            callHistoryView.panelController = controller
        }
        val panelController = callHistoryView.panelController

        panelController?.bind(
            cpLogoViewItem,
            callHistoryView.isSmallScreenHeight,
            callHistoryView.callHistoryPresenter!!.getSpamProvider() == 2,
            callHistoryView.isDetailPaneOpen
        )
    }

    private fun onMemberLogsFetched(logs: List<*>, presenter: CallHistoryPresenter) {
        // Null entries are dropped, and memberItems is stored on the presenter even when no select
        // controller exists to display it.
        presenter.memberItems = ArrayList<Any>(logs.filterNotNull())
        val view = presenter.view as CallHistoryFragment
        val controller = view.selectController
        if (controller != null) {
            val memberItems = view.callHistoryPresenter!!.memberItems
            val isDetailPaneOpen = view.isDetailPaneOpen
            (controller.memberAdapter as MemberAdapter).apply {
                selectionLocked = isDetailPaneOpen
                items = memberItems
                notifyDataSetChanged()
            }
            (controller.memberHeaderAdapter as MemberHeaderAdapter).refresh()
        }
        // setPaneState runs whether or not the adapters were updated.
        view.setPaneState()
    }
}
