/*
 * Shows the share UI for the contact list and opens the firewall configuration.
 * showShareContactDialog either builds a share-as list dialog for a given contact or, with no
 * contact, opens a share popup anchored to a view found through a fallback chain.
 * showShareWarningDialog either runs the share action directly or first shows a warning dialog
 * anchored to the bottom navigation's share item. updateDialogAnchor later moves that warning
 * dialog's anchor to the centre of the share item. The dialogs and the popup are kept in fields so
 * other code can reach them after they are shown.
 */
package app.contacts.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.contacts.ims.holder.ActionRunnable
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ContactInfo
import app.Logger2
import app.bootstrap.ListType
import app.callhistory.ActionConsumer
import app.callhistory.DialogActionListener
import app.calls.ui.DialogButtonClickListener
import app.contacts.callbacks.ContactListListener
import app.dialer.DialogCancelListener
import app.dialer.DialogClickListener
import app.dialer.dialog.LayoutChangeDispatcher
import app.factory3.CommonUtils
import app.text.DebugLog
import app.search2.TextOrFilePopup as ContactInfoLoader
import app.search2.MenuDisplayMode
import java.util.function.Consumer
import app.ui2.DismissListener
import contactdetail.FirewallSettingsDialogListener
import com.samsung.android.sem.semSetAnchor

class ContactListMenuActionManager(val dataSource: ContactListListener?, val callerActivityType: ListType) {
    /**
     * Set by showShareContactDialog when a contact is given. It is replaced on each such call.
     */
    var shareDialog: AlertDialog? = null
    var shareMenu: ContactInfoLoader? = null
    /** The share popup under the name the contacts tab reads and clears it by (the same object as shareMenu). */
    var sharePopup: ContactInfoLoader?
        get() = shareMenu
        set(value) { shareMenu = value }
    /**
     * Set by showShareWarningDialog when isChecked is true, and read by updateDialogAnchor.
     */
    var shareWarningDialog: AlertDialog? = null
    /**
     * Holds the listener that showShareWarningDialog adds to the bottom navigation view. A later
     * call overwrites it.
     */
    var layoutChangeListener: LayoutChangeDispatcher? = null
    companion object {
        @JvmStatic
        fun openFirewallConfig(context: Context, number: String?, callType: String?) {
            // The explicit package and action target one component. A null number or callType is
            // put as a null extra.
            val intent = Intent()
            intent.setPackage("com.sec.android.app.firewall")
            intent.setAction("com.sec.android.app.firewall.action.CONFIG_DIALOG")
            intent.putExtra("number", number)
            intent.putExtra("list", callType)
            // The activity starts only when the availability check reports the package. Otherwise
            // an explanatory dialog is shown in its place.
            if (Logger2.isPackageAvailable(0, "com.sec.android.app.firewall")) {
                context.startActivity(intent)
            } else {
                val alertDialogBuilder = AlertDialog.Builder(context)
                // Title and body are format strings that each take the app name as their single
                // argument.
                alertDialogBuilder.setTitle(String.format(
                    CommonUtils.getStringResource(
                        context,
                        R.string.callsettings_renlato_enable_dialog_title,
                        "getString(...)"
                    ), *arrayOf<Any>(
                        context.resources.getString(
                            R.string.callsettings_renlato_app_name
                        )
                    )
                ))
                alertDialogBuilder.setMessage(String.format(
                    CommonUtils.getStringResource(
                        context,
                        R.string.callsettings_renlato_enable_dialog_body,
                        "getString(...)"
                    ), *arrayOf<Any>(
                        context.resources.getString(
                            R.string.callsettings_renlato_app_name
                        )
                    )
                ))
                // The dialog is not cancelable, so back or an outside touch will not close it. One
                // of the two buttons must be chosen.
                alertDialogBuilder.setCancelable(false)
                alertDialogBuilder.setPositiveButton(
                    R.string.menu_detail_settings,
                    FirewallSettingsDialogListener(context, 1)
                )
                alertDialogBuilder.setNegativeButton(R.string.cancel, DialogButtonClickListener(0))
                alertDialogBuilder.create().show()
            }
        }

        @JvmStatic
        fun updateDialogAnchor(manager: ContactListMenuActionManager, view: View) {
            val actionBarContainer: View?
            val context = view.getContext()
            // With a null context the display check is skipped and only logged, and the method
            // still goes on to re-anchor.
            if (context != null) {
                val activity = CommonUtils.getActivity(context)
                if (activity != null) {
                    val displayOrNull = activity.getDisplay()
                    // If the activity's display has flag bit 0x20000 set, the method returns and
                    // the anchor is left where it was.
                    if (displayOrNull != null && (displayOrNull.flags and 0x20000) != 0) {
                        return
                    }
                }
            } else {
                Logger2.logDebug(
                    "DeviceConfigUtil",
                    "Cannot check desktop mode from null context"
                )
            }
            val dialog = manager.shareWarningDialog
            // Nothing happens unless the warning dialog exists and is showing and the share item
            // is found under view.
            if (dialog != null && dialog.isShowing()) {
                val point = Point()
                val location = IntArray(2)
                val localActionBarContainer: View? = view.findViewById<View?>(R.id.menu_share_via)
                if (localActionBarContainer != null) {
                    actionBarContainer = localActionBarContainer
                    actionBarContainer.getLocationOnScreen(location)
                    // The anchor is the share item's centre in screen coordinates. For example,
                    // location (100, 2000) with size 80×60 gives the anchor (140, 2030).
                    point.x = location[0] + localActionBarContainer.width / 2
                    point.y = location[1] + localActionBarContainer.height / 2
                    manager.shareWarningDialog!!.semSetAnchor(point.x, point.y)
                }
            }
        }
    }

    fun showShareContactDialog(context: Context?, contactInfo: ContactInfo?, viewState: ViewState) {
        // viewState.offset acts as the anchor gravity. A value of 1 means the share menu item is
        // looked up as the anchor, and any other value anchors to targetView itself.
        val anchorGravity = viewState.offset
        var headerView: View? = viewState.targetView
        if (context == null) {
            Logger2.logWarning(
                "ContactListMenuActionManager",
                "showShareContactDialog context is null"
            )
        } else if (contactInfo == null) {
            // The lookup tries menu_share_via under headerView first. It then tries the overflow
            // button inside action_mode_bar, then the overflow button directly under headerView.
            // Only if context is an Activity does it finally try the activity's overflow button.
            var shareAnchorView: View?
            if (anchorGravity == 1) {
                shareAnchorView = if (headerView != null) headerView.findViewById<View?>(R.id.menu_share_via) else null
                if (shareAnchorView == null) {
                    Logger2.logWarning(
                        "ContactListMenuActionManager",
                        "getShareAnchorView shareAnchorView is null"
                    )
                    val anchorActionBar: View? = if (headerView != null) headerView.findViewById<View?>(R.id.action_mode_bar) else null
                    shareAnchorView = if (anchorActionBar != null) anchorActionBar.findViewById<View?>(R.id.sesl_action_bar_overflow_button) else null
                    if (shareAnchorView == null) {
                        Logger2.logWarning(
                            "ContactListMenuActionManager",
                            "getAnchorViewFromActionModeBar, shareAnchorView is null"
                        )
                        shareAnchorView = if (headerView != null) headerView.findViewById<View?>(R.id.sesl_action_bar_overflow_button) else null
                        if (shareAnchorView == null && context is Activity) {
                            shareAnchorView = context.findViewById<View?>(R.id.sesl_action_bar_overflow_button)
                        }
                    }
                }
            } else {
                shareAnchorView = headerView
            }
            if (shareAnchorView == null) {
                // With no anchor, the error is logged and nothing is shown. shareMenu keeps its
                // previous value.
                Logger2.logError(
                    "ContactListMenuActionManager",
                    "showShareContactDialog shareAnchorView is null"
                )
            } else {
                // Each call creates a new popup and overwrites shareMenu. The previous popup is
                // not dismissed here.
                shareMenu = ContactInfoLoader(context)
                // viewState.alpha is truncated to an int before it is passed to showMenu.
                shareMenu!!.showMenu(shareAnchorView, viewState.alpha.toInt(), ActionConsumer(19, this) as Consumer<MenuDisplayMode>)
            }
        } else {
            // The item order matters, because setItems reports the tapped index: 0 is share as
            // file and 1 is share as text.
            val shareActionText = arrayOf(
                context.getText(R.string.share_as_file),
                context.getText(R.string.share_as_text)
            )
            val builder = AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
            builder.setTitle(R.string.share_as)
            val dialogClickListener = DialogClickListener(7, this, contactInfo)
            builder.setItems(shareActionText, dialogClickListener)
            shareDialog = builder.create()
            // The dialog is anchored only when headerView is non-null, using the same gravity
            // value. Otherwise it appears in its default position.
            if (headerView != null) {
                DebugLog.logWithValue("shareContact semSetAnchor() : ", anchorGravity, "ContactListMenuActionManager")
                shareDialog!!.semSetAnchor(headerView, anchorGravity)
            }
            shareDialog!!.show()
            // The cancel listener is attached after show(), yet it still handles any later cancel.
            shareDialog!!.setOnCancelListener(DialogCancelListener(1))
        }
    }

    /**
     * When isChecked is false, shareAction runs at once on the calling thread and no dialog
     * appears. When it is true, the dialog's only button is OK, which hands shareAction to
     * DialogActionListener. The parameter named semSetAnchor is the anchor gravity.
     */
    fun showShareWarningDialog(context: Context?, isChecked: Boolean, warningMessage: String?, shareAction: ActionRunnable, headerView: View?, semSetAnchor: Int, bottomNavigationView: BottomNavigationView?) {
        if (context == null) {
            Logger2.logWarning(
                "ContactListMenuActionManager",
                "showShareWarningDialog context is null"
            )
            return
        }
        if (isChecked) {
            val b = AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
            b.setTitle(R.string.share_name_card_popup_title)
            b.setMessage(warningMessage)
            b.setPositiveButton(R.string.ok, DialogActionListener(22, shareAction))
            shareWarningDialog = b.create()
            // Listeners and anchoring are set up only when both headerView and
            // bottomNavigationView are non-null. Otherwise the dialog is shown unanchored.
            if (headerView != null && bottomNavigationView != null) {
                // A new layout listener is added on every call and stored in layoutChangeListener.
                bottomNavigationView.addOnLayoutChangeListener(
                    LayoutChangeDispatcher(26, this).also { layoutChangeListener = it }
                )
                shareWarningDialog!!.setOnDismissListener(
                    DismissListener(
                        4,
                        bottomNavigationView,
                        this
                    )
                )
                val menuItem = bottomNavigationView.findViewById<View?>(R.id.menu_share_via)
                // If the bottom navigation has no share item, the dialog keeps its default
                // position.
                if (menuItem != null) {
                    shareWarningDialog!!.semSetAnchor(menuItem, semSetAnchor)
                }
            }
            shareWarningDialog!!.show()
        } else {
            shareAction.run()
        }
    }
}
