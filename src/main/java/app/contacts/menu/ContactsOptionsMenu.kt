/*
 * Options menu presenter for the contact list. findMenuItems binds the lateinit fields to the
 * menu's items, and updateMenuState sets each item's visibility, title, icon and tint.
 * findMenuItems must run before updateMenuState, because reading an unbound lateinit field throws.
 * Most visibility flags are decided by optionsChecker cast to ContactListPresenter, so those items
 * stay hidden while it is null; a few are fixed or depend on device features.
 */
package app.contacts.menu

import android.app.Activity
import android.content.Context
import android.view.Menu
import android.view.MenuItem
import app.common.DeviceSpec
import app.common.FloatingFeatureUtil
import app.phone.AppServices as PhoneCommonModelSet
import app.contactlist2.ContactListMenuPresenter
import app.contacts.callbacks.ContactListListener
import app.contacts.list2.ContactListPresenter
import app.settings.SettingModel
import app.regex.StringUtils
import com.samsung.android.dialer.R

class ContactsOptionsMenu(context: Context, menu: Menu, modelSet: PhoneCommonModelSet) :
    ContactListMenuPresenter(context, menu, modelSet) {
    private lateinit var create: MenuItem
    private lateinit var edit: MenuItem
    private lateinit var viewByStorageLocation: MenuItem
    private lateinit var preferredSim: MenuItem
    private lateinit var trash: MenuItem
    private lateinit var reorderFavorites: MenuItem
    private lateinit var toggleFavoritesCardView: MenuItem
    private lateinit var contactsSettings: MenuItem
    private lateinit var scanQRCode: MenuItem
    private lateinit var manageCustomList: MenuItem
    /**
     * While this is null, every item gated on isMenuVisible is hidden. A listener that is not a
     * ContactListPresenter makes the casts below throw.
     */
    var optionsChecker: ContactListListener? = null

    override fun findMenuItems() {
        super.findMenuItems()
        val menu: Menu? = this.menu as Menu?
        edit = menu!!.findItem(R.id.menu_select)
        create = menu.findItem(R.id.menu_create_contact)
        viewByStorageLocation = menu.findItem(R.id.menu_view_by_storage_location)
        preferredSim = menu.findItem(R.id.menu_preferred_sim_card)
        trash = menu.findItem(R.id.menu_trash)
        reorderFavorites = menu.findItem(R.id.menu_reorder_favorites)
        toggleFavoritesCardView = menu.findItem(R.id.menu_toggle_favorite_card_view)
        manageCustomList = menu.findItem(R.id.menu_manage_custom_list)
        contactsSettings = menu.findItem(R.id.menu_contacts_settings)
        scanQRCode = menu.findItem(R.id.menu_scan)
    }

    override fun updateMenuState() {
        val models = modelSet
        // The presenter's view serves as the Context for color lookups and as the Activity for the
        // multi-window check, so it must be an Activity.
        val context = view
        val checker = optionsChecker
        // The base update runs first, so the settings below override anything it set on the same
        // items.
        super.updateMenuState()
        create.isVisible =
            checker != null && (checker as ContactListPresenter?)?.isMenuVisible(create.itemId) == true
        create.setIconTintList(
            (context as Context?)!!.getColorStateList(
                R.color.action_bar_action_button_color
            )
        )
        edit.isVisible =
            checker != null && (checker as ContactListPresenter?)?.isMenuVisible(edit.itemId) == true
        reorderFavorites.isVisible =
            checker != null && (checker as ContactListPresenter?)?.isMenuVisible(R.id.menu_reorder_favorites) == true
        toggleFavoritesCardView.isVisible =
            checker != null && (checker as ContactListPresenter?)?.isMenuVisible(R.id.menu_toggle_favorite_card_view) == true
        // The title follows the isFavoriteCardView setting, and on desktop models the icon does
        // too: the list variant is chosen while card view is on.
        toggleFavoritesCardView.setTitle(if (((models as PhoneCommonModelSet?)!!.getSettingModel() as SettingModel).isFavoriteCardView)
            StringUtils.getString(R.string.view_favorite_as_list)
        else
            StringUtils.getString(R.string.view_favorite_as_card))
        if (DeviceSpec.isDesktopModel()) {
            toggleFavoritesCardView.setIcon(if ((models!!.getSettingModel() as SettingModel).isFavoriteCardView)
                R.drawable.ic_view_favorites_as_list_star
            else
                R.drawable.ic_view_favorites_as_person_card_star)
            toggleFavoritesCardView.setIconTintList(
                context!!.getColorStateList(
                    R.color.action_bar_action_button_color
                )
            )
        }
        // Storage-location view and settings are always shown, whatever the checker returns.
        viewByStorageLocation.isVisible = true
        preferredSim.isVisible =
            checker != null && (checker as ContactListPresenter?)?.isMenuVisible(R.id.menu_preferred_sim_card) == true
        // Trash visibility depends only on recycle bin support, not on the checker.
        trash.isVisible = FloatingFeatureUtil.isRecycleBinSupported()
        contactsSettings.isVisible = true
        // Multi-window mode hides QR scanning whatever the checker says; otherwise the checker
        // decides.
        if ((context as Activity?)!!.isInMultiWindowMode) {
            scanQRCode.isVisible = false
        } else {
            scanQRCode.isVisible =
                checker != null && (checker as ContactListPresenter?)?.isMenuVisible(scanQRCode.itemId) == true
        }
        manageCustomList.isVisible =
            checker != null && (checker as ContactListPresenter?)?.isMenuVisible(R.id.menu_manage_custom_list) == true
    }

    override fun startDelayedBadgeUpdate() {
        // No delay is applied here; the whole menu state is recomputed immediately.
        updateMenuState()
    }
}
