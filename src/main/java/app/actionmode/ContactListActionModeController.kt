/*
 * Drives the contextual action mode of a contact list: it builds the menu on start, rebuilds it on
 * each prepare, forwards taps to the presenter, and undoes its setup on finish.
 * configureActionMode runs once when the mode starts. It announces the mode, caches messaging
 * limits on the UI model, primes the presenter's helpers and locks the drawer. prepareActionMode
 * runs on every invalidate and chooses between a bottom menu, rebuilt through bottomMenuHelper,
 * and the plain action-mode menu. handleMenuItem and handleBottomMenuItem route taps back to the
 * presenter, and cleanupActionMode clears the selection and mirrors the start notification.
 */
package app.actionmode

import io.reactivex.rxjava3.core.Single
import com.samsung.android.dialer.R

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import app.callbacks.SwitchLambda
import app.callmessage.SwitchCallable
import app.Logger2
import app.common.PackageManagerUtil
import app.common.StatisticLogger
import app.dialer.search2.DispatchRunnable
import app.feature.SettingsProvider
import app.menu.BottomMenuHelper
import app.menu2.MenuItemBase
import observer.CallbackObserver
import app.text.DebugLog
import app.support.Preconditions
import app.work.ContactLookup
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.contacts.list2.ContactListPresenter
import contactlist.FunctionConsumer
import app.callback.SelectionListener
import app.dispatch.SchedulerSetup

/**
 * ActionMode controller for the contact list.
 */
class ContactListActionModeController(
    activity: Activity,
    presenter: ContactListPresenter,
    callback: SelectionListener?,
    contactsView: ContactListView?
) : BaseActionModeController(activity, contactsView) {

    val presenter: ContactListPresenter = presenter
    val callback: SelectionListener? = callback
    /**
     * Built while the object is constructed, so the base class's bottomMenu may still be null
     * here. In that case the helper gets its menu later from setBottomMenu. The presenter property
     * above is declared first and is therefore already set when this runs.
     */
    val bottomMenuHelper: BottomMenuHelper = run {
        val currentMenu = bottomMenu
        val helper = BottomMenuHelper()
        helper.presenter = presenter
        if (currentMenu != null) {
            helper.bottomMenu = currentMenu
        }
        helper
    }

    /**
     * Most ids only forward to presenter.onMenuItemSelected. Divide and link also collapse the
     * action view. Search also logs and refreshes the menu. Cancel and any unknown id only
     * collapse the view and never reach the presenter.
     */
    override fun handleMenuItem(mode: MenuItemBase, item: MenuItem) {
        val itemId = item.itemId
        val callerType = presenter.callerActivityType

        when (itemId) {
            R.id.menu_move_from_group_to_phone -> {
                presenter.onMenuItemSelected(itemId)
            }
            R.id.menu_delete -> {
                presenter.onMenuItemSelected(itemId)
            }
            R.id.menu_divide_from_profile -> {
                presenter.onMenuItemSelected(itemId)
                mode.collapseActionView()
            }
            R.id.menu_link_contacts -> {
                presenter.onMenuItemSelected(itemId)
                mode.collapseActionView()
            }
            R.id.menu_search -> {
                // The statistics event depends on the caller activity type. Types other than 1 or
                // 2 send no log, but the search handling below still runs.
                if (callerType == 1) {
                    StatisticLogger.sendLog("409", "4210")
                } else if (callerType == 2) {
                    StatisticLogger.sendLog("121", "1509")
                }
                presenter.onSearchActionViewClicked()
                // Invalidating makes the framework call prepareActionMode again, so menu
                // visibility reflects the search state set on the line above before the id is
                // forwarded.
                actionMode?.invalidate()
                presenter.onMenuItemSelected(itemId)
            }
            R.id.menu_select_all_contacts_list -> {
                presenter.onMenuItemSelected(itemId)
            }
            R.id.menu_call_custom -> {
                presenter.onMenuItemSelected(itemId)
            }
            R.id.menu_add -> {
                presenter.onMenuItemSelected(itemId)
            }
            R.id.menu_copy_or_move_contact_to_sim -> {
                presenter.onMenuItemSelected(itemId)
            }
            R.id.menu_copy_or_move_from_sim_to_phone -> {
                presenter.onMenuItemSelected(itemId)
            }
            R.id.menu_select_cancel -> {
                mode.collapseActionView()
            }
            else -> {
                mode.collapseActionView()
            }
        }
    }

    /**
     * syncStore.value is force-unwrapped, so this throws if the store has no value yet. TalkBack
     * is read twice, before and after dispatch, so the two checks can differ if the setting
     * changes in between.
     */
    override fun handleBottomMenuItem(item: MenuItem) {
        if (!presenter.contactListUiModel.contactsListHelper.syncStore.value!!.isTalkBackEnabled) {
            // While TalkBack is off, the item is disabled before the presenter handles it.
            // Disabled menu items receive no clicks, so further taps are not delivered until the
            // item is enabled again.
            item.isEnabled = false
        }
        bottomMenuHelper.presenter.onMenuItemSelected(item.itemId)
        // Re-enable the item shortly afterwards when TalkBack is off
        if (!presenter.contactListUiModel.contactsListHelper.syncStore.value!!.isTalkBackEnabled) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, normally the main thread. The runnable fires 50 ms later.
            Handler().postDelayed(DispatchRunnable(4, item), 50L)
        }
    }

    /**
     * Runs once per action mode and in this order. The start is announced through the callback if
     * there is one, otherwise through the list view. Then the messaging limits are cached, the
     * presenter helpers are primed, the video call host is copied and the drawer is locked.
     */
    override fun configureActionMode(mode: MenuItemBase, menu: Menu, activity: Activity) {
        val cb = callback
        if (cb != null) {
            cb.onActionModeStarted()
        } else {
            val view = contactsView
            view?.setupActionModeSearch()
        }

        // Cache the SMS recipient limit of the current slot and the ad-hoc group size
        val uiModel = presenter.contactListUiModel
        // The slot comes from the session store, which is force-unwrapped and throws if it is
        // empty.
        val slot = uiModel.contactsListHelper.sessionStore.value!!.simSlotProvider.multiSimSmsSlot
        val cache = SettingsProvider.INVALID_SLOTS[slot]
        // A table entry of -1 counts as a cache miss. It is logged and the fixed fallback 20 is
        // stored. Any other entry is copied as is; for example, an entry of 10 stores 10.
        if (cache == -1) {
            Logger2.warn("MessagePreferenceModel", "getCachedSmsMaxRecipient cache missed($slot)")
            uiModel.rcsSlotIndex = 20
        } else {
            DebugLog.log("getCachedSmsMaxRecipient(", slot, ") : ", cache, "MessagePreferenceModel")
            uiModel.rcsSlotIndex = SettingsProvider.INVALID_SLOTS[slot]
        }
        uiModel.rcsVersion = uiModel.contactsListHelper.settings.imsManagerDependency.imsModel.maxAdhocGroupSize

        val factory = uiModel.contactsListHelper.sessionStore.value!!
        // The same slot is read a second time. Here a miss does not fall back to 20. The value is
        // produced by a deferred source built around the session store, while a hit is wrapped in
        // Single.just, so both paths give a Single<Int>.
        val lookupSlot = factory.simSlotProvider.multiSimSmsSlot
        val lookupCache = SettingsProvider.INVALID_SLOTS[lookupSlot]
        val singleObservable: Single<Int>
        if (lookupCache == -1) {
            Logger2.warn("MessagePreferenceModel", "getSmsMaxRecipient cache missed($lookupSlot)")
            singleObservable = rxsource.DeferredSource(SwitchCallable(23, factory), 2) as Single<Int>
        } else {
            DebugLog.log("getSmsMaxRecipient(", lookupSlot, ") : ", lookupCache, "MessagePreferenceModel")
            singleObservable = Single.just(SettingsProvider.INVALID_SLOTS[lookupSlot])
        }
        val scheduled = singleObservable.q(app.dispatch.Schedulers.background())
        // The observer hands the emitted value to a consumer built around the UI model. Errors go
        // to Preconditions.defaultErrorHandler instead of being thrown.
        val observer = CallbackObserver(
            FunctionConsumer(SwitchLambda(10, uiModel), 0),
            1,
            Preconditions.defaultErrorHandler
        )
        scheduled.o(observer)
        // Adding the observer to the presenter's CompositeDisposable ties the subscription to the
        // presenter's lifetime, so disposing that container also cancels a pending lookup.
        presenter.compositeDisposable.add(observer)

        presenter.recyclerViewPresenterHelper.setRequires(true)
        presenter.selectionPresenterHelper.loadReadOnlyAccountTypes()
        presenter.selectionPresenterHelper.notifyDataChanged()
        presenter.getDataManageHelper().setDeviceOwner(false)

        val menuHelper = presenter.menuPresenterHelper
        val featureSet = menuHelper.featureSet
        val listHelper = featureSet.contactsListHelper
        if (listHelper.zenreRoStore.value!!.isZenreRoEnabled()) {
            listHelper.dataSource.value!!.isDuoInstalled()
        } else if (!listHelper.settings.isDuoAvailable() && CscFeatureUtil.isDuoGroupCallAllowed()) {
            listHelper.dataSource.value!!.isDuoInstalled()
        }
        listHelper.dataSource.value!!.maxGroupSize
        // The menu helper is enabled only when multi-SIM is supported and the telephony layer
        // reports the phone account as enabled.
        menuHelper.setEnabled(
            PackageManagerUtil.isMultiSimSupported() &&
                listHelper.telephony.isPhoneAccountEnabled() &&
                PackageManagerUtil.isMultiSimSupported()
        )
        // The settings' host is cleared before the menu helper's host is read and written back.
        listHelper.settings.videoCallHost = null
        val videoHost = menuHelper.videoCallHost
        listHelper.settings.videoCallHost = videoHost

        // The drawer stays locked while the action mode is active.
        presenter.setDrawerLock(true)
    }

    /**
     * The selection is cleared before anyone is notified. The end is then announced on the same
     * channel configureActionMode used: the callback if there is one, otherwise the list view.
     */
    override fun cleanupActionMode(mode: MenuItemBase, activity: Activity) {
        Logger2.debug("ContactListActionModeController", "doDestroyActionMode")
        presenter.clearSelection()
        val cb = callback
        if (cb != null) {
            Logger2.debug("ContactListActionModeController", "doDestroyActionMode case 1")
            cb.onActionModeFinished()
        } else {
            Logger2.debug("ContactListActionModeController", "doDestroyActionMode  case 2")
            val view = contactsView
            view?.tearDownActionMode()
        }
    }

    /**
     * Called on every invalidate. Each item of the action-mode menu is first hidden, then the
     * chosen branch turns on what applies, and search and cancel are set last. The result is
     * pushed to the callback as bottomMenuHelper.itemCount.
     */
    override fun prepareActionMode(mode: MenuItemBase, menu: Menu) {
        Logger2.debug("ContactListActionModeController", "doPrepareActionMode")
        for (i in 0 until menu.items.size) {
            menu.getItem(i).setVisible(false)
        }

        // The bottom menu is used only when one exists and the layout is not compact. For example,
        // a compact layout falls through to the else branch even when a bottom menu exists.
        val useBottomMenu = bottomMenu != null && !ContactListUtils.isCompactLayout(activity)

        if (useBottomMenu) {
            // Without a select-all view, or when its box is unchecked, false is passed to
            // presenter.isSelectAll.
            val allChecked = presenter.isSelectAll(selectAllView?.let { (it.checkBox as CheckBox).isChecked } == true)
            val selectedCount = presenter.selectionPresenterHelper.countSelected()
            val menuPresenter = bottomMenuHelper.presenter
            // itemCount is reset and the bottom menu is cleared, so each prepare rebuilds it from
            // scratch. The findItem checks below then add each enabled entry again.
            bottomMenuHelper.itemCount = 0
            bottomMenuHelper.bottomMenu.clear()

            // The four primary entries (add, call, delete, move) are considered only when
            // something is selected, and each one enabled adds 1 to itemCount. The matching
            // action-mode items are hidden because the bottom menu shows them instead. Flag 2 is
            // MenuItem.SHOW_AS_ACTION_ALWAYS.
            if (selectedCount > 0) {
                menu.findItem(R.id.menu_add).setVisible(false)
                if (menuPresenter.isMenuItemEnabled(R.id.menu_add)) {
                    if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_add) == null) {
                        bottomMenuHelper.bottomMenu.add(0, R.id.menu_add, 0, R.string.contact_list_actionbar_text_add)
                    }
                    val addItem = bottomMenuHelper.bottomMenu.findItem(R.id.menu_add)
                    addItem.setTitle(bottomMenuHelper.titleResId)
                    addItem.contentDescription = Logger2.getContext().getString(bottomMenuHelper.titleResId)
                    addItem.setShowAsActionFlags(2)
                    // With an empty selection the add entry gets the black action-bar icon,
                    // otherwise the contact-list add icon.
                    if (menuPresenter.isSelectionEmpty) {
                        addItem.setIcon(R.drawable.ic_actionbar_add_black)
                    } else {
                        addItem.setIcon(R.drawable.ic_contact_list_add)
                    }
                    bottomMenuHelper.itemCount++
                } else {
                    bottomMenuHelper.bottomMenu.removeItem(R.id.menu_add)
                }

                menu.findItem(R.id.menu_call_custom).setVisible(false)
                if (menuPresenter.isMenuItemEnabled(R.id.menu_call_custom)) {
                    val callHandle = menuPresenter.getGroupVideoCallIcon()
                    if (callHandle != null) {
                        // Chooser style uses the "call via" string, otherwise the handle's text.
                        // The !! throws if that text is null.
                        val title = (if (callHandle.iconStyle == CallAppChoice.CHOOSER) {
                            Logger2.getContext().getString(R.string.quickpanel_title_call_via)
                        } else {
                            callHandle.text
                        })!!
                        if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_call_custom) == null) {
                            bottomMenuHelper.bottomMenu.add(0, R.id.menu_call_custom, 0, title)
                        }
                        bottomMenuHelper.bottomMenu.findItem(R.id.menu_call_custom).title = title
                        val target = bottomMenuHelper.bottomMenu.findItem(R.id.menu_call_custom)
                        val icon = callHandle.icon
                        if (icon.drawableIcon != null) {
                            // Mode DST keeps the destination, which is the drawable itself, so
                            // tinting leaves a supplied drawable in its own colors.
                            target.iconTintMode = PorterDuff.Mode.DST
                            target.setIcon(callHandle.icon.drawableIcon)
                            target.setShowAsActionFlags(2)
                            target.contentDescription = callHandle.text
                        } else {
                            val resId = icon.icon
                            // A resource id of -1 means no icon. The entry then keeps only its
                            // title and gets no show-as-action flag or content description.
                            if (resId != -1) {
                                target.setIcon(resId)
                                target.setShowAsActionFlags(2)
                                target.contentDescription = callHandle.text
                            }
                        }
                    }
                    // Counted even when no call handle is available
                    bottomMenuHelper.itemCount++
                } else {
                    bottomMenuHelper.bottomMenu.removeItem(R.id.menu_call_custom)
                }

                menu.findItem(R.id.menu_delete).setVisible(false)
                if (menuPresenter.isMenuItemEnabled(R.id.menu_delete)) {
                    if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_delete) == null) {
                        bottomMenuHelper.bottomMenu.add(
                            0,
                            R.id.menu_delete,
                            0,
                            R.string.menu_delete
                        )
                    }
                    val target = bottomMenuHelper.bottomMenu.findItem(R.id.menu_delete)
                    target.setIcon(R.drawable.ic_contact_list_delete)
                    target.setShowAsActionFlags(2)
                    target.contentDescription = Logger2.getContext().getString(R.string.menu_delete)
                    bottomMenuHelper.itemCount++
                } else {
                    bottomMenuHelper.bottomMenu.removeItem(R.id.menu_delete)
                }

                menu.findItem(R.id.menu_move_from_group_to_phone).setVisible(false)
                if (menuPresenter.isMenuItemEnabled(R.id.menu_move_from_group_to_phone)) {
                    if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_move_from_group_to_phone) == null) {
                        bottomMenuHelper.bottomMenu.add(
                            0,
                            R.id.menu_move_from_group_to_phone,
                            0,
                            if (allChecked) R.string.select_all_text else R.string.select_none_text
                        )
                    }
                    val title = Logger2.getContext().getString(
                        if (allChecked) R.string.select_all_text else R.string.select_none_text
                    )
                    val target = bottomMenuHelper.bottomMenu.findItem(R.id.menu_move_from_group_to_phone)
                    target.title = title
                    target.setIcon(R.drawable.ic_contact_list_move)
                    target.setShowAsActionFlags(2)
                    target.contentDescription = title
                    bottomMenuHelper.itemCount++
                } else {
                    bottomMenuHelper.bottomMenu.removeItem(R.id.menu_move_from_group_to_phone)
                }
            }

            // The six secondary entries below are checked whatever the selection count. Flag 0 is
            // MenuItem.SHOW_AS_ACTION_NEVER, so they go to the overflow. Each enabled entry
            // increments extraItems, and any entry that is not enabled is removed.
            var extraItems = 0
            if (menuPresenter.isMenuItemEnabled(R.id.menu_merge_contacts)) {
                if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_merge_contacts) == null) {
                    bottomMenuHelper.bottomMenu.add(
                        0,
                        R.id.menu_merge_contacts,
                        0,
                        R.string.menu_merge_contact
                    )
                }
                bottomMenuHelper.bottomMenu.findItem(R.id.menu_merge_contacts).isVisible = true
                bottomMenuHelper.bottomMenu.findItem(R.id.menu_merge_contacts).setShowAsAction(0)
                extraItems++
            } else {
                bottomMenuHelper.bottomMenu.removeItem(R.id.menu_merge_contacts)
            }

            if (menuPresenter.isMenuItemEnabled(R.id.menu_link_contacts)) {
                if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_link_contacts) == null) {
                    bottomMenuHelper.bottomMenu.add(
                        0,
                        R.id.menu_link_contacts,
                        0,
                        R.string.menu_link_contact_to
                    )
                }
                bottomMenuHelper.bottomMenu.findItem(R.id.menu_link_contacts).isVisible = true
                bottomMenuHelper.bottomMenu.findItem(R.id.menu_link_contacts).setShowAsAction(0)
                extraItems++
            } else {
                bottomMenuHelper.bottomMenu.removeItem(R.id.menu_link_contacts)
            }

            if (menuPresenter.isMenuItemEnabled(R.id.menu_divide_from_profile)) {
                if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_divide_from_profile) == null) {
                    bottomMenuHelper.bottomMenu.add(
                        0,
                        R.id.menu_divide_from_profile,
                        0,
                        R.string.menu_split_from_linked_profile
                    )
                }
                bottomMenuHelper.bottomMenu.findItem(R.id.menu_divide_from_profile).isVisible = true
                bottomMenuHelper.bottomMenu.findItem(R.id.menu_divide_from_profile).setShowAsAction(0)
                extraItems++
            } else {
                bottomMenuHelper.bottomMenu.removeItem(R.id.menu_divide_from_profile)
            }

            if (menuPresenter.isMenuItemEnabled(R.id.menu_copy_or_move_contact_to_sim)) {
                if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_copy_or_move_contact_to_sim) == null) {
                    bottomMenuHelper.bottomMenu.add(
                        0,
                        R.id.menu_copy_or_move_contact_to_sim,
                        0,
                        R.string.menu_copy_or_move_contact_to_sim
                    )
                }
                bottomMenuHelper.bottomMenu.findItem(R.id.menu_copy_or_move_contact_to_sim).setVisible(true).setShowAsAction(0)
                extraItems++
            } else {
                bottomMenuHelper.bottomMenu.removeItem(R.id.menu_copy_or_move_contact_to_sim)
            }

            if (menuPresenter.isMenuItemEnabled(R.id.menu_copy_or_move_from_sim_to_phone)) {
                if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_copy_or_move_from_sim_to_phone) == null) {
                    bottomMenuHelper.bottomMenu.add(
                        0,
                        R.id.menu_copy_or_move_from_sim_to_phone,
                        0,
                        R.string.menu_copy_or_move_from_sim_to_phone
                    )
                }
                bottomMenuHelper.bottomMenu.findItem(R.id.menu_copy_or_move_from_sim_to_phone).setVisible(true).setShowAsAction(0)
                extraItems++
            } else {
                bottomMenuHelper.bottomMenu.removeItem(R.id.menu_copy_or_move_from_sim_to_phone)
            }

            if (menuPresenter.isMenuItemEnabled(R.id.menu_select_all_contacts_list)) {
                if (bottomMenuHelper.bottomMenu.findItem(R.id.menu_select_all_contacts_list) == null) {
                    bottomMenuHelper.bottomMenu.add(
                        0,
                        R.id.menu_select_all_contacts_list,
                        0,
                        R.string.menu_select_all
                    )
                }
                val target = bottomMenuHelper.bottomMenu.findItem(R.id.menu_select_all_contacts_list)
                target.setIcon(R.drawable.ic_contact_list_all_sel_unsel)
                target.setTitle(R.string.menu_select_all)
                target.setShowAsActionFlags(0)
                target.contentDescription = Logger2.getContext().getString(R.string.menu_select_all)
                extraItems++
            } else {
                bottomMenuHelper.bottomMenu.removeItem(R.id.menu_select_all_contacts_list)
            }

            // All secondary entries together count as one slot. For example, add and delete
            // enabled plus merge and link enabled give itemCount 2 + 1 = 3.
            if (extraItems > 0) {
                bottomMenuHelper.itemCount++
            }
        } else {
            // Without a bottom menu, everything is shown in the action-mode menu itself.
            // Visibility comes from presenter.isMenuItemEnabled instead of the bottom-menu
            // presenter.
            menu.findItem(R.id.menu_move_from_group_to_phone)
                .setVisible(presenter.isMenuItemEnabled(R.id.menu_move_from_group_to_phone))
                .setIconTintList(Logger2.getContext().getColorStateList(R.color.mode_bar_icon_color_onsearch))
            // Here the title follows the checkbox directly: checked gives select_all_text, and
            // unchecked or no select-all view gives select_none_text.
            val selectAllText = if (selectAllView?.let { (it.checkBox as CheckBox).isChecked } == true) {
                ContactLookup.getStringRes(R.string.select_all_text)
            } else {
                ContactLookup.getStringRes(R.string.select_none_text)
            }
            menu.findItem(R.id.menu_move_from_group_to_phone).title = selectAllText

            menu.findItem(R.id.menu_delete)
                .setVisible(presenter.isMenuItemEnabled(R.id.menu_delete))
                .setIconTintList(Logger2.getContext().getColorStateList(R.color.mode_bar_icon_color_onsearch))

            menu.findItem(R.id.menu_select_all_contacts_list)
                .setVisible(presenter.isMenuItemEnabled(R.id.menu_select_all_contacts_list))
                .setShowAsAction(0)

            // The call entry shows only when it is enabled and a group video call handle exists.
            // Chooser style gets the "call via" title, and other styles get the handle's text.
            if (presenter.isMenuItemEnabled(R.id.menu_call_custom)) {
                val callHandle = presenter.getGroupVideoCallIcon()
                if (callHandle != null) {
                    if (callHandle.iconStyle == CallAppChoice.CHOOSER) {
                        menu.findItem(R.id.menu_call_custom)
                            .setVisible(true)
                            .setTitle(R.string.quickpanel_title_call_via)
                            .setShowAsAction(0)
                    } else {
                        menu.findItem(R.id.menu_call_custom)
                            .setVisible(true)
                            .setTitle(callHandle.text)
                            .setShowAsAction(0)
                    }
                } else {
                    menu.findItem(R.id.menu_call_custom).setVisible(false)
                }
            } else {
                menu.findItem(R.id.menu_call_custom).setVisible(false)
            }

            val addMenu = menu.findItem(R.id.menu_add)
            addMenu.setVisible(presenter.isMenuItemEnabled(R.id.menu_add))
            val addTitle = when {
                // The first matching case wins. An empty selection under the KOR operator style
                // gives the group-add string, any other empty selection gives create_group, and a
                // non-empty selection gives the plain add text.
                presenter.isSelectionEmpty && CscFeatureUtil.isOpStyleKOR() -> R.string.menu_add_group_kor
                presenter.isSelectionEmpty -> R.string.create_group
                else -> R.string.contact_list_actionbar_text_add
            }
            addMenu.setTitle(addTitle).setShowAsAction(0)

            menu.findItem(R.id.menu_divide_from_profile)
                .setVisible(presenter.isMenuItemEnabled(R.id.menu_divide_from_profile))
                .setShowAsAction(0)

            menu.findItem(R.id.menu_link_contacts)
                .setVisible(presenter.isMenuItemEnabled(R.id.menu_link_contacts))
                .setShowAsAction(0)

            menu.findItem(R.id.menu_copy_or_move_contact_to_sim)
                .setVisible(presenter.isMenuItemEnabled(R.id.menu_copy_or_move_contact_to_sim))
                .setShowAsAction(0)

            menu.findItem(R.id.menu_copy_or_move_from_sim_to_phone)
                .setVisible(presenter.isMenuItemEnabled(R.id.menu_copy_or_move_from_sim_to_phone))
                .setShowAsAction(0)
        }

        // Search and cancel are set after both branches, so they appear in the action-mode menu
        // whichever layout was chosen. Cancel is always visible.
        menu.findItem(R.id.menu_search)
            .setVisible(presenter.isMenuItemEnabled(R.id.menu_search))
            .setIconTintList(Logger2.getContext().getColorStateList(R.color.mode_bar_icon_color_onsearch))
        menu.findItem(R.id.menu_select_cancel).setVisible(true)

        val cb = callback
        if (cb != null) {
            presenter.selectionPresenterHelper.countSelected()
            // The callback receives bottomMenuHelper.itemCount, which is 0 when the bottom-menu
            // branch did not run. Without a callback nothing is reported.
            cb.onSelectionCountChanged(bottomMenuHelper.itemCount)
        }
    }

    /**
     * Updates the select-all UI state and delegates to presenter.
     */
    override fun setSelectAllVisible(visible: Boolean) {
        // The helper's selectedPosition() is marked with the given flag before the presenter
        // completes the select-all, so the presenter sees the updated state.
        presenter.selectionPresenterHelper.setItemSelected(
            presenter.selectionPresenterHelper.selectedPosition(),
            visible
        )
        presenter.onCompleteSelectAll(visible)
    }

    /**
     * Handles analytics + forwarding when the select-all checkbox toggled.
     */
    override fun setSelectAllChecked(checked: Boolean) {
        // Request code 900 takes priority over the caller type. The detail value is "1" when
        // checked. When unchecked it is "0" for caller type 1 and "2" otherwise.
        val requestCode = presenter.request.getRequestCode()
        if (requestCode == 900) {
            StatisticLogger.sendLogWithDetail("151", "1561", if (checked) "1" else "2")
        } else if (presenter.getCallerActivityType() == 1) {
            StatisticLogger.sendLogWithDetail("409", "4211", if (checked) "1" else "0")
        } else if (presenter.getCallerActivityType() == 2) {
            StatisticLogger.sendLogWithDetail("121", "1426", if (checked) "1" else "2")
        }
        Logger2.info("BaseActionModeController", "onClick")
        (selectAllView!!.view as View).isEnabled = false
        setSelectAllVisible(checked)
        (selectAllView!!.view as View).isEnabled = true
    }

    public override fun setBottomMenu(bottomMenuResId: Int, bottomMenu: Menu) {
        super.setBottomMenu(bottomMenuResId, bottomMenu)
        // The helper is pointed at the same Menu the base class stores, so prepareActionMode
        // builds entries into the menu passed here.
        bottomMenuHelper.bottomMenu = bottomMenu
    }

    public override fun refreshSelectAllView(
        enabled: Boolean,
        visible: Boolean,
        rccIds: Array<String>,
        nameMimeType: String
    ) {
        // This does nothing when no select-all view is set.
        selectAllView?.updateSelectAll(enabled, visible, rccIds, nameMimeType)
    }
}
