/*
 * Carries out the contact list toolbar's overflow menu items against contactListFragment and its
 * presenter. onMenuItemSelected, also reached through onToolbarItemClick, branches on the item id.
 * Some items log a screen event and start an activity as a pop-over, some open an alert dialog or
 * a dialog fragment, and the rest are handed to the presenter's handleMenuItem. On tablet UI the
 * pop-over is placed against the toolbar's overflow button when there is one. contactListFragment
 * must be set before any item is handled, and hostActivity before the trash dialog or the storage
 * view can appear.
 */
package app.dialer.ui

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import app.common.DeviceSpec
import app.Logger2
import app.SaLogger
import app.contacts.list2.ContactListPresenter
import app.settings.SettingModel
import app.storage.StorageFragment
import app.bootstrap.ListType
import app.view.PreferredGroupFragment
import androidx.appcompat.app.AlertDialog
import app.calls.ui.DialogButtonClickListener
import app.dialer.DialogClickListener
import app.ui2.PopupLayoutInfo
import app.ui2.PopOverUtils
import app.ui2.ScreenUtils
import app.dialpad.listener.ToolbarMenuHandler
import accounttype.model.AccountTypeModel
import app.regex.StringUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.sem.semSetAnchor

class ContactMenuExecutor : ToolbarMenuHandler, app.ui.callback.ToolbarListener {
    /**
     * Supplies the trash dialog's context and the storage fragment's manager. The activity
     * property and dismissPopup read and write this same field.
     */
    var hostActivity: AppCompatActivity? = null
    lateinit var contactListFragment: ContactListFragment

    /**
     * The same toolbar callbacks under the names the menu helper factories use (ToolbarListener):
     * the activity is the host activity, dismiss and item clicks hand on to this handler's own.
     */
    var activity: AppCompatActivity?
        get() = hostActivity
        set(value) { hostActivity = value }

    override fun onDismiss() = dismissPopup()

    override fun onToolbarItemClick(i: Int, toolbar: Toolbar): Boolean = onMenuItemSelected(i, toolbar)

    /**
     * After this, hostActivity stays null until it is set again, so the storage location item
     * shows nothing.
     */
    override fun dismissPopup() {
        hostActivity = null
    }

    /**
     * Returns true for most items. The preferred SIM and favorite card items return false after
     * acting. The custom list and scan items return whatever the presenter's handleMenuItem
     * returns. An unknown id, or a missing presenter for those last three items, returns false.
     */
    override fun onMenuItemSelected(menuItemId: Int, toolbar: Toolbar): Boolean {
        val fragment = contactListFragment
        // Null when the toolbar has no overflow button. In that case each branch uses an
        // unanchored placement, an unanchored dialog, or anchorId -1.
        val anchor = toolbar.findViewById<View?>(R.id.sesl_action_bar_overflow_button)

        return when (menuItemId) {
            R.id.menu_contacts_settings -> {
                SaLogger.sendScreenLog("120", "1910")
                try {
                    val intent = Intent("com.samsung.contact.VIEW_CONTACT_SETTING")
                    // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    val anchor2 = contactListFragment.activity as FragmentActivity
                    // The fragment must be attached to a FragmentActivity for the cast above.
                    // Non-tablet UI always gets PopupLayoutInfo(17). Tablets get the display rect
                    // plus the overflow button, or PopupLayoutInfo(65) when the button is missing.
                    val info = if (!DeviceSpec.getInstance().isTabletUi(anchor2)) {
                        PopupLayoutInfo(17)
                    } else if (anchor != null) {
                        val rect = ScreenUtils.getDisplayRect(anchor2)
                        PopupLayoutInfo(rect, anchor)
                    } else {
                        PopupLayoutInfo(65)
                    }
                    PopOverUtils.startActivityPopOver(contactListFragment.activity, intent, info)
                    true
                } catch (e: ActivityNotFoundException) {
                    Logger2.error("ContactMenuExecutor", "No activity found : $e")
                    true
                }
            }
            R.id.menu_create_contact -> {
                SaLogger.sendScreenLog("120", "1416")
                // The presenter must be non-null here. A new contact is started for the
                // repository's default account.
                val presenter = fragment.presenter!!
                fragment.startCreateContact(presenter.contactsRepository.defaultAccount())
                true
            }
            R.id.menu_manage_custom_list -> {
                val presenter = fragment.presenter ?: return false
                presenter.handleMenuItem(menuItemId)
            }
            R.id.menu_preferred_sim_card -> {
                val group = PreferredGroupFragment()
                var baseContext: Context? = fragment.context
                var activity: Activity? = null
                // Walk the context wrappers to find the hosting activity
                while (baseContext is ContextWrapper) {
                    if (baseContext is Activity) {
                        activity = baseContext
                        break
                    }
                    baseContext = baseContext.baseContext
                }
                val hostActivity = activity as AppCompatActivity
                val fm = hostActivity.supportFragmentManager
                // Any PreferredGroupFragment already shown under the same tag is dismissed first,
                // so the new one replaces it.
                val existing = fm.findFragmentByTag("PreferredGroupFragment") as PreferredGroupFragment?
                existing?.dismiss()
                group.show(fm, "PreferredGroupFragment")
                false
            }
            R.id.menu_reorder_favorites -> {
                SaLogger.sendScreenLog("120", "1849")
                val intent2 = Intent("com.samsung.contacts.reorderfavorites.ACTION_REORDER_FAVORITES")
                val anchor3 = contactListFragment.activity as FragmentActivity
                // Uses the shared placement rule in buildActivityOptions rather than the settings
                // item's inline rule.
                val info2 = buildActivityOptions(anchor3, anchor)
                PopOverUtils.startActivityPopOver(contactListFragment.activity, intent2, info2)
                true
            }
            R.id.menu_scan -> {
                SaLogger.sendScreenLog("120", "1916")
                val presenter2 = fragment.presenter ?: return false
                presenter2.handleMenuItem(menuItemId)
            }
            R.id.menu_select -> {
                SaLogger.sendScreenLog("120", "1909")
                // When a presenter exists, -1 is passed to updateExpandView2 and the expand view
                // is refreshed before action mode starts. The presenter is still required below.
                if (fragment.presenter != null) {
                    val helper = fragment.presenter!!.expandViewHelper
                    helper.updateExpandView2(-1, null)
                    helper.expandView.refresh()
                }
                fragment.startActionMode()
                fragment.notifyDataSetChanged()
                val presenter3 = fragment.presenter!!
                // With exactly one contact, that contact is selected at once. With zero or
                // several, this code selects nothing.
                if (presenter3.contactListModel.getItemCount() == 1) {
                    fragment.selectAll()
                }
                true
            }
            R.id.menu_toggle_favorite_card_view -> {
                val presenter = fragment.presenter ?: return false
                presenter.handleMenuItem(menuItemId)
                false
            }
            R.id.menu_trash -> {
                SaLogger.sendScreenLog("120", "1425")
                val presenter = fragment.presenter!!
                // If the trash bin is already on, the recycle bin opens directly. Otherwise a
                // dialog is shown first, and its positive button is wired to
                // DialogClickListener(4, this, anchor) with the same anchor.
                if (presenter.contactsRepository.isTrashBinOn()) {
                    openRecycleBin(anchor)
                } else {
                    Logger2.info("ContactMenuExecutor", "showTrashDialog")
                    val presenter4 = fragment.presenter!!
                    val accountModel = presenter4.contactsRepository.modelProvider.provideAccountModel() as AccountTypeModel
                    // The message wording depends on whether the account model reports any synced
                    // accounts.
                    val dialogText: String = if (accountModel.syncedAccounts().isEmpty()) {
                        StringUtils.getString(R.string.trash_entry_dialog_trash_off_unsynced_account_description)
                    } else {
                        StringUtils.getString(R.string.trash_entry_dialog_trash_off_description)
                    }
                    // hostActivity must be set here because the dialog builder needs it.
                    val hostAct = hostActivity!!
                    val dialogBuilder = AlertDialog.Builder(hostAct, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
                    dialogBuilder.setTitle(R.string.drawer_trash_dialog_title)
                    dialogBuilder.setMessage(dialogText)
                    dialogBuilder.setNegativeButton(R.string.not_now, DialogButtonClickListener(16))
                    dialogBuilder.setPositiveButton(R.string.drawer_trash_dialog_ok, DialogClickListener(4, this, anchor))
                    val dialog: Dialog = dialogBuilder.create()
                    if (anchor != null) {
                        dialog.semSetAnchor(anchor)
                    }
                    dialog.show()
                }
                true
            }
            R.id.menu_view_by_storage_location -> {
                // Without a host activity nothing is shown, but the screen event is still logged
                // and true is returned.
                if (hostActivity != null) {
                    val hostAct = hostActivity
                    val fmNullable = hostAct!!.supportFragmentManager
                    if (fmNullable != null) {
                        val fragment3 = StorageFragment()
                        val args = Bundle()
                        args.putSerializable("caller_type", ListType.PHONE)
                        fragment3.setArguments(args)
                        fragment3.anchorView = anchor
                        // anchorId is -1 when there is no overflow button.
                        fragment3.anchorId = anchor?.id ?: -1
                        // Committing a dialog fragment after the activity has saved its state
                        // throws, so in that state the show is skipped and only logged.
                        if (!fmNullable.isStateSaved) {
                            fragment3.show(fmNullable, "StorageFragment")
                        } else {
                            Logger2.warn("StorageFragment", "StorageFragment show skipped: activity not in safe state")
                        }
                    }
                }
                SaLogger.sendScreenLog("120", "1915")
                true
            }
            else -> false
        }
    }

    /**
     * Opens the recycle bin as a pop-over. When isTrashBinOn reports false, 1 is first written
     * under contact_setting_trash_bin_on. The trash menu item calls this only when the bin is
     * already on, so that write is skipped on that path. A missing recycle bin activity is logged.
     */
    fun openRecycleBin(view: View?) {
        val fragment = contactListFragment
        val presenter = fragment.presenter!!
        if (!presenter.contactsRepository.isTrashBinOn()) {
            val presenter1 = fragment.presenter!!
            val setting = presenter1.contactsRepository.modelProvider.provideSettingModel() as SettingModel
            setting.store.putInt(1, "contact_setting_trash_bin_on")
        }
        val intent = Intent("com.samsung.contacts.action.SHOW_RECYCLE_BIN")
        try {
            val anchor = contactListFragment.activity as FragmentActivity
            val info = buildActivityOptions(anchor, view)
            PopOverUtils.startActivityPopOver(contactListFragment.activity as FragmentActivity, intent, info)
        } catch (e: ActivityNotFoundException) {
            Logger2.error("ContactMenuExecutor", "No activity found : $e")
        }
    }

    companion object {
        /**
         * Chooses pop-over placement. Non-tablet UI gets PopupLayoutInfo(17). Tablet UI is
         * anchored to anchorView within the display rect when anchorView is non-null, and gets
         * PopupLayoutInfo.createDefault() otherwise.
         */
        @JvmStatic
        fun buildActivityOptions(anchor: FragmentActivity, anchorView: View?): PopupLayoutInfo {
            if (!DeviceSpec.getInstance().isTabletUi(anchor)) {
                return PopupLayoutInfo(17)
            }
            return if (anchorView != null) {
                val displayRect = ScreenUtils.getDisplayRect(anchor)
                PopupLayoutInfo(displayRect, anchorView)
            } else {
                PopupLayoutInfo.createDefault()
            }
        }
    }
}
