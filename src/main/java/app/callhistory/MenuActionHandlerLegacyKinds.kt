/*
 * Routes a menu's create, prepare and item-selected calls by kind. Kind 0 goes to a
 * CallHistoryToolbar and kind 2 to a DialpadPresenter held by a BackupHelper; other kinds do
 * nothing, and their selection returns false. For kind 0, the menu is inflated through
 * CallHistoryToolbar.inflateMenu at both create and prepare. Prepare then tints the icons and
 * decides the visibility of the cancel, delete and info items from the toolbar's multi-select,
 * split, hidden, primary and selected-count state. A selected item is sent to the toolbar host's
 * CallHistoryFragment, either its action mode, presenter or delete flow, or on large screens its
 * bottom navigation controller. For kind 2, the presenter builds and refreshes the menu, updates
 * its menu helper on prepare, and handles clicks along with the helper's secondary Toolbar.
 */
package app.callhistory

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.SaLogger
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import backup.BackupHelper
import app.text.DebugLog
import app.dialer.presenter.DialpadPresenter
import app.dialpad.DialpadMenu
import com.samsung.android.dialer.R

// MenuActionHandler kind 2 (a BackupHelper holding the dialpad presenter) is constructed by nothing here; its three
// branches (create, prepare, item selected) stand here unchanged, out of the build.
// Kind 0 (a CallHistoryToolbar) is built only by the older call-history fragment's toolbar: its branches stand here too.
internal class MenuActionHandlerLegacyKinds(val kind: Int, val owner: Any) : MenuProvider {
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        when (kind) {
            0 -> CallHistoryToolbar.inflateMenu(owner as CallHistoryToolbar, menu, inflater)
            2 -> {
                // Inflates menu_dialtacts first so the presenter's createMenu works on populated
                // items; the result is cast to DialpadMenu and refreshed at once.
                inflater.inflate(R.menu.menu_dialtacts, menu)
                (((owner as BackupHelper).oldPresenter as DialpadPresenter).createMenu(menu) as DialpadMenu).refresh()
            }
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        when (kind) {
            0 -> {
                val context = (owner as CallHistoryToolbar).context
                // onPrepareMenu receives no inflater, so it builds one from the toolbar's context
                // for inflateMenu before the items are looked up.
                CallHistoryToolbar.inflateMenu(owner, menu, MenuInflater(context))

                val iconColorState = context.getColorStateList(R.color.action_bar_action_button_color)
                val menuInfo = menu.findItem(R.id.menu_contact_info)
                val menuDelete = menu.findItem(R.id.menu_delete)
                val menuCancel = menu.findItem(R.id.menu_cancel)

                // findItem returns null for an item the inflated menu lacks; the safe calls skip
                // it rather than throw.
                menuInfo?.iconTintList = iconColorState
                menuDelete?.iconTintList = iconColorState

                // On large screens outside multi-select, every item that has an icon gets the
                // normal tint, except a checked favorite item, which gets the favorite-on color.
                if (CallHistoryToolbar.isLargeScreen()) {
                    if (!owner.isMultiSelect) {
                        val favOnColor = context.getColorStateList(R.color.detail_favorite_on_icon_tint_color)
                        for (i in 0 until menu.size()) {
                            val item = menu.getItem(i)
                            item.icon?.let { _ ->
                                item.iconTintList = if (item.itemId == R.id.menu_favorite && item.isChecked) {
                                    favOnColor
                                } else {
                                    iconColorState
                                }
                            }
                        }
                    }
                }

                // isVisibleItems is true only in multi-select on a large screen. The guard below
                // then runs on small screens only when the toolbar is not hidden, and on large
                // screens only in multi-select, where isVisibleItems makes the hidden flag
                // irrelevant.
                val isVisibleItems = CallHistoryToolbar.isLargeScreen() && owner.isMultiSelect
                if ((!owner.isHidden || isVisibleItems) && (!CallHistoryToolbar.isLargeScreen() || owner.isMultiSelect)) {
                    menuCancel?.isVisible = isVisibleItems
                    menuCancel?.iconTintList = iconColorState

                    // Delete shows in large-screen multi-select with at least one row selected, or
                    // in split mode outside multi-select when a delete action exists. For example,
                    // large-screen multi-select with 0 selected hides it.
                    menuDelete?.isVisible = if (isVisibleItems && owner.selectedCount > 0 || (owner.isSplit && !owner.isMultiSelect && owner.hasDeleteAction)) {
                        true
                    } else false
                    // Delete stays enabled except in multi-select with nothing selected.
                    menuDelete?.isEnabled = !owner.isMultiSelect || owner.selectedCount > 0
                    // In MenuItem, 0 is SHOW_AS_ACTION_NEVER and 2 is SHOW_AS_ACTION_ALWAYS, so
                    // delete goes to the overflow in large-screen multi-select and sits in the bar
                    // otherwise.
                    menuDelete?.setShowAsAction(if (isVisibleItems) 0 else 2)
                    menuDelete?.setTitle(if (isVisibleItems && owner.isDeleteAll) R.string.menu_delete_all_contact else R.string.delete_contact)

                    // Info shows only outside split mode, outside multi-select and when not
                    // primary, and then it follows showInfo.
                    menuInfo?.isVisible = if (owner.isSplit) {
                        false
                    } else if (owner.isMultiSelect || owner.isPrimary) {
                        false
                    } else {
                        owner.showInfo
                    }
                }
            }
            2 -> {
                val presenter = (owner as BackupHelper).oldPresenter as DialpadPresenter
                // A null menuHelper leaves the dialpad menu as it is.
                presenter.menuHelper?.update()
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val item2 = owner as CallHistoryToolbar
                val host = item2.host
                val menu = item2.toolbar.menu

                when (item.itemId) {
                    // host!! throws NullPointerException when the toolbar has no host; a null
                    // actionMode makes the cancel a no-op that still reports handled.
                    R.id.menu_cancel -> {
                        (host!!.fragment as CallHistoryFragment).actionMode?.exitActionMode()
                        return true
                    }
                    R.id.menu_contact_info -> {
                        // Sends the screen log, then gives the presenter the info item's action
                        // view, which may be null.
                        SaLogger.sendScreenLog("111", "1499")
                        val infoView = menu.findItem(R.id.menu_contact_info)?.actionView
                        (host!!.fragment as CallHistoryFragment).callHistoryPresenter!!.onContactViewClick(infoView)
                        return true
                    }
                    R.id.menu_delete -> {
                        // On a large screen outside multi-select, delete goes to the bottom
                        // navigation controller; a missing controller makes the call return false.
                        if (CallHistoryToolbar.isLargeScreen() && !item2.isMultiSelect) {
                            val view: View? = when (item.itemId) {
                                R.id.menu_add, R.id.menu_block -> item2.toolbar.findViewById(item.itemId)
                                R.id.menu_tag -> item2.toolbar.findViewById(item.itemId) ?: item2.toolbar
                                else -> null
                            }
                            return (host!!.fragment as CallHistoryFragment).bottomNavController?.handleMenuClick(item, view) ?: false
                        }
                        // Logs a screen event only for delete outside multi-select, then hands the
                        // fragment to its delete flow in both modes.
                        if (!item2.isMultiSelect) {
                            SaLogger.sendScreenLog("520", "5171")
                        }
                        item.actionView
                        CallHistoryFragment.onDeleteClicked(host!!.fragment as CallHistoryFragment)
                        return true
                    }
                    else -> {
                        // Other ids are forwarded only on large screens, where menu_tag falls back
                        // to the whole toolbar when its own view is not found; on small screens
                        // they end at return false.
                        if (CallHistoryToolbar.isLargeScreen()) {
                            val view: View? = when (item.itemId) {
                                R.id.menu_add, R.id.menu_block -> item2.toolbar.findViewById(item.itemId)
                                R.id.menu_tag -> item2.toolbar.findViewById(item.itemId) ?: item2.toolbar
                                else -> null
                            }
                            return (host!!.fragment as CallHistoryFragment).bottomNavController?.handleMenuClick(item, view) ?: false
                        }
                    }
                }
                return false
            }
            2 -> {
                val helper = owner as BackupHelper
                // The helper's secondary object is cast to Toolbar for the presenter, and the
                // handled flag is logged before it is returned.
                val handled = (helper.oldPresenter as DialpadPresenter).onMenuItemClick(item.itemId, helper.secondary as Toolbar)
                DebugLog.logFlag("onMenuItemSelected : ", "FloatingDialpadToolBarViewManager", handled)
                return handled
            }
        }
        // Reached only for kinds other than 0 and 2.
        return false
    }
}
