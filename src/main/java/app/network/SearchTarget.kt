/*
 * SearchTarget holds one untyped target and answers several callback interfaces by casting that
 * target to whatever type each callback needs: a compat delegate for menus and panels,
 * BelveRoActivity for detail panes, a SharedPreferences editor for the preference helpers, or a
 * toolbar fragment. Which methods work therefore depends on what the target holds, and a
 * mismatched target makes the cast throw. The contact, call history and place methods all follow
 * the same order: store the detail tag and intent on the activity, create or reuse the fragment,
 * refresh the layout, then adjust two-pane visibility. After onDismiss clears the target, every
 * casting method fails.
 */
package app.network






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

import delegate.CompatDelegate


import app.Logger2 as Logger
import contactdetail.presenter.ContactDetailPresenter
import com.samsung.android.contacts.ims.holder.ImsManagerAvailability
import app.calllog6.CallLogFragment as ToolbarMenuFragment
import app.phone.AppServices as ModelSet
import app.place.model.PlaceDetailQuery as PlaceIdentifier
import app.ui.callback.ToolbarListener as ToolbarItemHandler

import java.util.ArrayList

import app.menu.MenuCallback
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter


open class SearchTarget (
    @JvmField var target: Any?
): DetailPaneListener, ToolbarItemHandler, MenuCallback, MenuBuilder.Callback, MenuPresenter.Callback {

    /**
     * Only kind 19 is accepted. It picks the instance holder when ImsManagerAvailability reports
     * the manager available and the faked holder otherwise, and any other kind throws
     * IllegalArgumentException.
     */
    constructor(kind: Int) : this(
        when (kind) {
            19 -> if (ImsManagerAvailability.IMS_MANAGER_AVAILABLE) InstanceImsManagerHolder() else FakedImsManagerHolder()
            else -> throw IllegalArgumentException("SearchTarget kind $kind")
        }
    )

    /**
     * The model set becomes the target as it is.
     */
    constructor(modelSet: ModelSet) : this(modelSet as Any)

    /**
     * Starts with no target, so every casting method fails until something assigns target, which
     * stays a public mutable field.
     */
    constructor() : this(null as Any?)

    /**
     * The target must be an ActionMenuHost.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // The result is the listener's answer. With no listener it is false.
        return (target as ActionMenuHost).menuItemClickListener?.let { it.onItemClick(item) } ?: false
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }

    /**
     * Only the root menu notifies the window callback, and submenus are passed over silently. The
     * method returns true in every case.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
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

    /**
     * Only records the intent and tag for later and shows no fragment.
     */
    override fun onIntentLaunch(intent: Intent) {
        Logger.info("BelveRoActivity", "setDetailIntent")
        val activity = target as BelveRoActivity
        activity.detailIntent = intent
        activity.detailFragmentTag = "contact_detail_fragment"
    }

    /**
     * When the intent has no data URI, only the tag and intent are stored and no fragment or
     * layout changes happen.
     */
    override fun onIntentResult(intent: Intent, contactId: Long) {
        Logger.info("BelveRoActivity", "showContactDetail")
        val activity = target as BelveRoActivity
        BelveRoActivity.setDetailFragment(activity, "contact_detail_fragment")
        activity.detailFragmentTag = "contact_detail_fragment"
        activity.detailIntent = intent
        val data: Uri? = intent.data
        val isRearFragment = activity.belveRoPresenter.isDualScreenRearFragment()
        if (data != null) {
            if (activity.contactDetailFragment == null) {
                activity.setupContactDetailFragment(null)
            }
            val detailFragment = activity.contactDetailFragment!!
            (detailFragment.presenter as ContactDetailPresenter).rearFragmentFlag.compareAndSet(!isRearFragment, isRearFragment)
            detailFragment.updateIntentState(intent)

            activity.contactDetailFragment!!.postDelayedAction(500L, isRearFragment)

            // Reopening the contact already shown scrolls it back to the top. The view check stops
            // the scroll when the fragment has no view yet.
            if (activity.belveRoPresenter.getCurrentDetail().id == contactId) {
                val currentFragment = activity.contactDetailFragment!!
                if (currentFragment.view != null) {
                    currentFragment.scrollView!!.smoothScrollTo(0, 0)
                }
            }

            activity.refreshLayout(false)
            // In two-pane mode an expanded pane just shows the detail pane. Otherwise the search
            // list is hidden and the controller switches its panes, which leaves the detail
            // showing alone.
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

    /**
     * Shows the call history for the intent, following the same tag, intent, fragment and layout
     * order as the contact detail.
     */
    fun showCallHistory(intent: Intent) {
        Logger.info("BelveRoActivity", "showCallHistory")
        val activity = target as BelveRoActivity
        BelveRoActivity.setDetailFragment(activity, "call_history_fragment")
        activity.detailFragmentTag = "call_history_fragment"
        activity.detailIntent = intent
        if (activity.callHistoryFragment == null) {
            activity.setupCallHistoryFragment()
        }
        // When the intent says the configuration changed, the reset and the rear flag are skipped
        // so the fragment keeps its state. loadCallLog still runs on every call.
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

    /**
     * A missing fragment is created fresh. An existing one is reused: it is cleared and queried
     * again from the intent stored just above.
     */
    fun showPlaceDetail(intent: Intent) {
        Logger.info("BelveRoActivity", "showPlaceDetail")
        val activity = target as BelveRoActivity
        BelveRoActivity.setDetailFragment(activity, "place_detail_fragment")
        activity.detailFragmentTag = "place_detail_fragment"
        activity.detailIntent = intent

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
                // A missing extra yields a null query. The presenter calls are skipped when the
                // fragment has no presenter.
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
     * The invalid tag marks that no detail is shown. In split mode with only the detail visible,
     * the search list comes back, the result list refreshes and both panes are restored before
     * returning early. Otherwise the detail pane is just hidden and the list refreshed.
     */
    fun deleteDetail() {
        Logger.info("BelveRoActivity", "onDeleteDetail")
        val activity = target as BelveRoActivity
        activity.detailIntent = null
        activity.detailFragmentTag = "invalid_detail_fragment"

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
     * A closing submenu is matched to its panel through the root menu, because panels hold root
     * menus.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        val rootMenu = menu.getRootMenu()
        val isSubMenu = rootMenu !== menu
        val closingMenu: MenuBuilder = if (isSubMenu) rootMenu else menu

        val panel = with(target as CompatDelegate) {
            // The panels array may be null, and null entries are skipped. When no panel holds the
            // menu, nothing is closed.
            panels?.firstOrNull { it != null && it.menu === closingMenu }
        }

        panel?.also {
            if (isSubMenu) {
                with(target as CompatDelegate) {
                    // For a submenu the panel-closed callback runs first, then the panel is closed
                    // with true whatever allMenusAreClosing says.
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

    /**
     * The put helpers only stage values on the editor, and nothing is saved until applyEditor
     * runs. Unlike this one, putLongPref and putIntPref take the value before the key.
     */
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

    /**
     * Finishing behaves exactly like deleting the detail.
     */
    override fun onDone() {
        deleteDetail()
    }

    override fun onBackToList() {
        (target as BelveRoActivity).showSearchList()
    }

    override fun onToolbarItemClick(itemId: Int, toolbar: Toolbar): Boolean {
        return (target as ToolbarMenuFragment).onToolbarItemClicked(itemId, toolbar)
    }

    /**
     * Drops the target, so every later callback that casts it fails.
     */
    override fun onDismiss() {
        target = null
    }

}

// BelveRoActivity's presenter under the names the detail and list callbacks above use.
// No rear (cover) screen hosts this search in this tree, so the detail is never a rear fragment.
private fun belvero.BelveRoPresenter.isDualScreenRearFragment(): Boolean = false

// The current detail is the two-pane selection the presenter records (showContactDetailInTwoPane).
private fun belvero.BelveRoPresenter.getCurrentDetail(): app.belvero.ContactSearchDataManager = twoPaneState

/**
 * The current detail's id is its two-pane contact id, which onIntentResult compares with the
 * incoming contactId.
 */
private val app.belvero.ContactSearchDataManager.id: Long
    get() = twoPaneContactId

// The result list is the search coordinator the presenter's refreshSearch() refreshes.
private fun belvero.BelveRoPresenter.getResultList(): callcontrol.CallControlListener = searchCoordinator
