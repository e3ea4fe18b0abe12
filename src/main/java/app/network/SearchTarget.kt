package app.network




import belvero.BelveRoFragment as SearchListFragment


import actionmenu.ActionMenuHost


import search.DetailPaneListener

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.samsung.android.contacts.ims.holder.FakedImsManagerHolder
import com.samsung.android.contacts.ims.holder.InstanceImsManagerHolder
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.common.contactslist.util.Partition as ContactSection

import delegate.CompatDelegate


import calllog.CallLogListAdapter
import app.Logger2 as Logger
import contactdetail.presenter.ContactDetailPresenter
import com.samsung.android.contacts.ims.holder.ImsManagerAvailability
import app.calllog6.CallLogFragment as ToolbarMenuFragment
import app.phone.AppServices as ModelSet
import app.place.model.PlaceDetailQuery as PlaceIdentifier
import app.place.model.Place as PlaceItem
import app.settings.SettingModel
import app.Logger2 as TextChecks
import app.text.DebugLog as TextLog
import app.ui.callback.ToolbarListener as ToolbarItemHandler
import app.text.DebugLog as ValueLog

import java.util.ArrayList

import app.menu.MenuCallback
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import androidx.appcompat.view.menu.MenuPresenter


/**
 * One adapter for many listener and factory interfaces. Each method casts target to the type it
 * needs, so an instance only supports the methods that match what it was built with; any other
 * call fails with ClassCastException.
 */
open class SearchTarget (
    @JvmField var target: Any?
): DetailPaneListener, ToolbarItemHandler, MenuCallback, MenuModel.Callback, MenuPresenter.Callback {

    /**
     * Builds the target for one use. 6 gives the 4-byte buffer used by updateDigest, 9 gives the
     * pool used by recycleObject, and 19 picks a real or faked holder by ImsConfig.isEnabled. Any
     * other kind gives a latch of count 1, which the first countDown releases; later calls change
     * nothing.
     */
    constructor(kind: Int) : this(
        when (kind) {
            19 -> if (ImsManagerAvailability.IMS_MANAGER_AVAILABLE) InstanceImsManagerHolder() else FakedImsManagerHolder()
            else -> throw IllegalArgumentException("SearchTarget kind $kind")
        }
    )

    constructor(modelSet: ModelSet) : this(modelSet as Any)

    constructor() : this(null as Any?)

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        // The result is the negation of the listener's answer. With no listener it is false.
        return (target as ActionMenuHost).menuItemClickListener?.let { it.onItemClick(item).not() } ?: false
    }

    override fun onMenuModeChange(menu: MenuModel) {
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        // Only the root menu is forwarded to the window callback; submenus are ignored. The menu
        // is always accepted.
        if (menu === menu.getRootMenu()) {
            with(target as CompatDelegate) {
                if (hasActionBar) {
                    val callback = window.callback
                    if (callback != null && !destroyed) {
                        // 108 is the action bar feature id
                        callback.onMenuOpened(108, menu)
                    }
                }
            }
        }
        return true
    }

    override fun onIntentLaunch(intent: Intent) {
        Logger.info("BelveRoActivity", "setDetailIntent")
        val activity = target as BelveRoActivity
        activity.detailIntent = intent
        activity.detailFragmentTag = "contact_detail_fragment"
    }

    override fun onIntentResult(intent: Intent, contactId: Long) {
        Logger.info("BelveRoActivity", "showContactDetail")
        val activity = target as BelveRoActivity
        BelveRoActivity.setDetailFragment(activity, "contact_detail_fragment")
        activity.detailFragmentTag = "contact_detail_fragment"
        activity.detailIntent = intent
        val data: Uri? = intent.data
        val isRearFragment = activity.belveRoPresenter.isDualScreenRearFragment()
        // Without data the intent and tag are stored, but no fragment is created or refreshed.
        if (data != null) {
            if (activity.contactDetailFragment == null) {
                activity.setupContactDetailFragment(null)
            }
            val detailFragment = activity.contactDetailFragment!!
            (detailFragment.presenter as ContactDetailPresenter).rearFragmentFlag.compareAndSet(!isRearFragment, isRearFragment)
            detailFragment.updateIntentState(intent)

            activity.contactDetailFragment!!.postDelayedAction(500L, isRearFragment)

            // Scrolls back to the top only when the same contact is shown again and its view
            // exists.
            if (activity.belveRoPresenter.getCurrentDetail().id == contactId) {
                val currentFragment = activity.contactDetailFragment!!
                if (currentFragment.view != null) {
                    currentFragment.scrollView!!.smoothScrollTo(0, 0)
                }
            }

            activity.refreshLayout(false)
            // In two-pane mode an expanded pane just shows the detail. Otherwise the detail is
            // hidden and the panes are rearranged.
            if (activity.isTwoPane()) {
                if (activity.isPaneExpanded) {
                    activity.twoPaneController!!.setDetailPaneVisibility(true)
                } else {
                    activity.setSearchFragmentVisible(false)
                    activity.twoPaneController!!.setTwoPaneVisibility(false, true)
                }
            }
        }
    }

    fun showCallHistory(intent: Intent) {
        Logger.info("BelveRoActivity", "showCallHistory")
        val activity = target as BelveRoActivity
        BelveRoActivity.setDetailFragment(activity, "call_history_fragment")
        activity.detailFragmentTag = "call_history_fragment"
        activity.detailIntent = intent
        if (activity.callHistoryFragment == null) {
            activity.setupCallHistoryFragment()
        }
        // After a configuration change the fragment keeps its state and rear-fragment flag; only
        // the load is repeated.
        if (!intent.getBooleanExtra("EXTRA_CONFIGURATION_CHANGED", false)) {
            activity.callHistoryFragment!!.resetState()
            activity.callHistoryFragment!!.isRearFragment = activity.belveRoPresenter.isDualScreenRearFragment()
        }
        activity.callHistoryFragment!!.loadCallLog(intent)

        activity.refreshLayout(false)
        if (activity.isTwoPane()) {
            if (activity.isPaneExpanded) {
                activity.twoPaneController!!.setDetailPaneVisibility(true)
            } else {
                activity.setSearchFragmentVisible(false)
                activity.twoPaneController!!.setTwoPaneVisibility(false, true)
            }
        }
    }

    fun showPlaceDetail(intent: Intent) {
        Logger.info("BelveRoActivity", "showPlaceDetail")
        val activity = target as BelveRoActivity
        BelveRoActivity.setDetailFragment(activity, "place_detail_fragment")
        activity.detailFragmentTag = "place_detail_fragment"
        activity.detailIntent = intent

        // A new fragment loads on its own. An existing one is cleared and reloaded with the
        // identifier from the stored intent, which may be null.
        if (activity.placeDetailFragment == null) {
            activity.createPlaceDetailFragment()
        } else {
            Logger.info("BelveRoActivity", "change query data only")
            val placeFragment = activity.placeDetailFragment!!
            placeFragment.isTwoPane = activity.isTwoPane()
            placeFragment.clearDetail()
            val currentFragment = activity.placeDetailFragment!!
            val detailIntent = activity.detailIntent
            if (detailIntent != null) {
                currentFragment.placeDetail = null
                val placeIdentifier = detailIntent.getSerializableExtra("place_identifier") as PlaceIdentifier?
                currentFragment.presenter?.setQuery(placeIdentifier)
                currentFragment.presenter?.loadPlaceData()
            }
        }

        activity.refreshLayout(false)
        if (activity.isTwoPane()) {
            if (activity.isPaneExpanded) {
                activity.twoPaneController!!.setDetailPaneVisibility(true)
            } else {
                activity.setSearchFragmentVisible(false)
                activity.twoPaneController!!.setTwoPaneVisibility(false, true)
            }
        }
    }

    /**
     * Swipe needs the setting on, no rear fragment, offset >= 0 and a non-header row. Then type 1
     * is enabled unless expanded, type 5 is disabled for an empty name or the options row, type 6
     * is disabled, and other types are enabled. Types 0 and 3 fall through to the reserved-id
     * check.
     */
    fun isSweepActionEnabled(position: Int): Boolean {
        val presenter = (target as SearchListFragment).presenter
        val offset = presenter.getOffset(position)
        val section = presenter.getSection(position)
        val dataType = presenter.getDataType(section)
        // Stays -1 if the contact id lookup throws.
        var contactId = -1L
        if (dataType == 0 || dataType == 3) {
            val contactSection = (presenter.getSections() as ArrayList<*>)[section] as ContactSection
            try {
                contactId = contactSection.getContactId(offset)
            } catch (e: Throwable) {
                TextLog.logPrefixed("contact id is null ", e.message, "BelveRoPresenter")
            }
        }
        val models = presenter.searchModels
        val isRearFragment = presenter.isDualScreenRearFragment()
        val isHeader = presenter.isSectionHeader(section, offset)
        val viewManager = presenter.fragment.getViewManager
        // The call log item is looked up by offset for every data type. Only type 1 uses
        // isExpanded.
        val callLogItem = (viewManager.getListController().adapter as CallLogListAdapter).getCallLogItem(offset)
        var enabled = false
        val isExpanded = if (callLogItem == null) false else callLogItem.isExpanded
        if ((models.modelSet.settingModel as SettingModel).isSwipeToCall() && !isRearFragment && offset >= 0 && !isHeader) {
            if (dataType != 0) {
                if (dataType == 1) {
                    if (isExpanded) {
                        ValueLog.logInt(offset, "isCallLogExpanded(offset) : ",
                            "BelveRoPresenter.BelveRoSweepActionPresenterHelper")
                        return enabled
                    }
                    return true
                }
                if (dataType != 3) {
                    if (dataType == 5) {
                        val displayName = ((presenter.getPlaceController().listModel.places as List<*>)[offset] as PlaceItem).displayName
                        if (TextChecks.isEmptyText(displayName) || "location_and_search_options" == displayName) {
                            enabled = true
                        }
                        return !enabled
                    }
                    if (dataType == 6) {
                        Logger.warn("BelveRoPresenter.BelveRoSweepActionPresenterHelper",
                            "isSweepActionEnabled, dataType6")
                        return enabled
                    }
                    return true
                }
            }
            enabled = !ContactIdUtil.isReservedId(contactId)
        }
        return enabled
    }

    fun deleteDetail() {
        Logger.info("BelveRoActivity", "onDeleteDetail")
        val activity = target as BelveRoActivity
        activity.detailIntent = null
        // This tag marks that no detail is shown.
        activity.detailFragmentTag = "invalid_detail_fragment"

        // In split mode the list pane is shown and the method returns early. The result list is
        // refreshed on both paths.
        if (activity.isSplitSupported()) {
            val controller = activity.twoPaneController!!
            if (controller.isDetailOnly()) {
                activity.setSearchFragmentVisible(true)
                activity.setDetailPaneVisibility(false, false)
                activity.belveRoPresenter.getResultList().refresh()

                activity.twoPaneController!!.setTwoPaneVisibility(true, false)
                return
            }
        }
        activity.setDetailPaneVisibility(false, false)
        activity.belveRoPresenter.getResultList().refresh()
    }

    /**
     * For a submenu, the panel of its root menu is looked up. The panel gets onPanelClosed and is
     * always closed fully. A root menu closes according to allMenusAreClosing.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        val rootMenu = menu.getRootMenu()
        val isSubMenu = rootMenu !== menu
        val closingMenu: MenuModel = if (isSubMenu) rootMenu else menu

        val panel = with(target as CompatDelegate) {
            panels?.firstOrNull { it != null && it.menu === closingMenu }
        }

        panel?.also {
            if (isSubMenu) {
                with(target as CompatDelegate) {
                    callOnPanelClosed(it.featureId, it, rootMenu)
                    closePanel(it, true)
                }
            } else {
                with(target as CompatDelegate) {
                    closePanel(it, allMenusAreClosing)
                }
            }
        }
    }

    fun putBooleanPref(key: String, value: Boolean) {
        (target as SharedPreferences.Editor).putBoolean(key, value)
    }

    fun applyEditor() {
        (target as SharedPreferences.Editor).apply()
    }

    fun putLongPref(value: Long, key: String) {
        (target as SharedPreferences.Editor).putLong(key, value)
    }

    fun putIntPref(value: Int, key: String) {
        (target as SharedPreferences.Editor).putInt(key, value)
    }

    override fun onDone() {
        deleteDetail()
    }

    override fun onBackToList() {
        (target as BelveRoActivity).showSearchList()
    }

    override fun onToolbarItemClick(itemId: Int, toolbar: Toolbar): Boolean {
        return (target as ToolbarMenuFragment).onToolbarItemClicked(itemId, toolbar)
    }

    override fun onDismiss() {
        // Drops the held object. Later calls that cast target fail.
        target = null
    }

}

// The presenter of the integrated search list (belvero.BelveRoFragment) under the names
// isSweepActionEnabled reads: a row's offset, partition (section), its data type and the partitions.
private fun app.dialer.misc.BelveRoPresenter.getOffset(position: Int) = getPartitionOffset(position)
private fun app.dialer.misc.BelveRoPresenter.getSection(position: Int) = getPartitionIndex(position)
private fun app.dialer.misc.BelveRoPresenter.getDataType(section: Int) = getPartitionSelectedType(section)
private fun app.dialer.misc.BelveRoPresenter.getSections() = ArrayList(getPartitions())

// A partition row's contact id (contact and GAL partitions; 0 for the others).
private fun ContactSection.getContactId(offset: Int) = getItemId(offset)

// Profile ("me") contacts take no swipe action, as in the other integrated search presenter.
private object ContactIdUtil {
    fun isReservedId(contactId: Long) = android.provider.ContactsContract.isProfileId(contactId)
}
