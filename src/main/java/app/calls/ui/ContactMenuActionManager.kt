/*
 * Shows the contact list's share dialogs and popups: a two-choice share dialog for one contact, a
 * file-or-text popup anchored to a share button, a warning shown before sharing, and a firewall
 * config dialog. The shown dialogs, the popup and the layout listener are kept in fields. This
 * lets the companion's updateAnchor move the showing warning dialog to the share item's centre,
 * and lets the listeners wired in showShareWarningDialog reach this manager. Only the firewall
 * dialog is not kept.
 */
package app.calls.ui
import com.samsung.android.dialer.R

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.dialog.AlertDialogParams
import app.Logger2
import app.common.PackageManagerUtil
import app.dialer.search2.DialogDismissListener
import app.dialer.search2.DispatchingLayoutChangeListener
import app.dialer.search2.RunnableClickListener
import app.dialog.DialogBuilder
import app.dialpad.dsds.DialpadActionConsumer
import app.search2.TextOrFilePopup
import app.text.DebugLog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialtacts.model.data.BaseContact
import app.contacts.list2.ContactListPresenter
import com.samsung.android.sem.semSetAnchor

class ContactMenuActionManager(val callerType: Int, val presenter: ContactListPresenter) {

    var shareDialog: AlertDialog? = null
    var warningDialog: AlertDialog? = null
    var sharePopup: TextOrFilePopup? = null
    /**
     * Holds the listener that showShareWarningDialog adds to the bottom navigation view. It is
     * replaced each time that dialog is anchored.
     */
    var layoutChangeListener: DispatchingLayoutChangeListener? = null

    companion object {
        /**
         * Does nothing when anchoring is disabled, when no warning dialog exists or it is not
         * showing, or when rootView has no share item.
         */
        fun updateAnchor(contactMenuActionManager: ContactMenuActionManager, rootView: View) {
            if (!Logger2.isAnchorDisabled()) {
                contactMenuActionManager.warningDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        val location = Point()
                        val array = IntArray(2)
                        rootView.findViewById<View>(R.id.bnbv_item_contacts_share)?.let {
                            it.getLocationOnScreen(array)
                            // The anchor is the item's on-screen centre. A 100×60 view at (40,
                            // 900) gives (90, 930).
                            location.x = it.width / 2 + array[0]
                            location.y = it.height / 2 + array[1]
                            contactMenuActionManager.warningDialog!!.semSetAnchor(location.x, location.y)
                        }
                    }
                }
            }
        }

        /**
         * If the firewall package is enabled, its config activity is started with the number and
         * list extras. Otherwise a dialog is built with ActionItemClickListener kind 0 on the
         * positive button and DialogButtonClickListener kind 0 on the negative one.
         */
        fun showFirewallConfigDialog(context: Context, number: String, list: String) {
            val intent = Intent().apply {
                setPackage("com.sec.android.app.firewall")
                action = "com.sec.android.app.firewall.action.CONFIG_DIALOG"
                putExtra("number", number)
                putExtra("list", list)
            }
            if (PackageManagerUtil.isAppEnabled(
                    0, "com.sec.android.app.firewall")) {
                context.startActivity(intent)
                return
            }
            val builder = DialogBuilder(context)
            // The title and message both format a string resource with the same second resource as
            // their argument.
            val title = String.format(
                context.getString(2131951855),
                context.resources.getString(2131951853)
            )
            val params = builder.target as AlertDialogParams
            params.title = title
            params.message = String.format(
                context.getString(2131951854),
                context.resources.getString(2131951853)
            )
            params.isShowWrnImg = false
            builder.setPositiveButtonRes(
                2131952540,
                ActionItemClickListener(context, 0)
            )
            builder.setNegativeButtonRes(
                2131951859,
                DialogButtonClickListener(0)
            )
            // This dialog is not stored in a field, so updateAnchor and the other members cannot
            // reach it.
            builder.build().show()
        }
    }

    /**
     * Follows one of three paths. A null context only logs. A contact shows a titled dialog with
     * two share choices. A null contact shows the file-or-text popup anchored to a view taken from
     * itemMetrics.
     */
    fun showShareContactDialog(context: Context?, contact: BaseContact?, itemMetrics: ItemMetrics) {
        if (context != null) {
            if (contact != null) {
                val sharePoint = arrayOf(context.getText(2131953170), context.getText(2131953171))
                val builder = DialogBuilder(context, 2132017632).apply {
                    setTitleRes(2131953169)
                    // The choice listener gets this manager and the contact, so the chosen item
                    // acts on that contact.
                    setItems(sharePoint, DialogChoiceClickListener(this@ContactMenuActionManager, 0, contact))
                }
                shareDialog = builder.build()
                // The dialog is anchored only when the metrics carry an anchor view; otherwise it
                // shows unanchored.
                if (null != itemMetrics.getAnchorView()) {
                    DebugLog.logValue(itemMetrics.getAnchorOffset(), "shareContact semSetAnchor() : ", "ContactListMenuActionManager")
                    shareDialog!!.semSetAnchor(itemMetrics.getAnchorView(), itemMetrics.getAnchorOffset())
                }
                shareDialog!!.show()
                // This listener is set after show(), so it covers any later cancel.
                shareDialog!!.setOnCancelListener(DialogCancelListener2(0))
                return
            }
            val i14 = itemMetrics.position
            var view: View? = itemMetrics.view
            // For position 1, itemMetrics.view is taken as a root view, and the `!!` throws if it
            // is null. The share anchor is looked for in this order: the bottom navigation share
            // item, then the action mode bar's share item, then the root's own share item. If
            // there is no action mode bar, the anchor is null.
            if (1 == i14) {
                val rootView = view!!
                var anchor: View? = rootView.findViewById(R.id.bnbv_item_contacts_share)
                if (anchor == null) {
                    Logger2.info("ContactListMenuActionManager", "showShareWarningDialog shareAnchorView is null")
                    val actionModeBar: View? = rootView.findViewById(R.id.bottom_navigation_action_mode_bar)
                    if (actionModeBar != null) {
                        anchor = actionModeBar.findViewById(R.id.action_bar_item_share)
                        if (anchor == null) {
                            Logger2.info("ContactListMenuActionManager", "shareOnlyMode, shareAnchorView is null")
                            anchor = rootView.findViewById(R.id.action_bar_item_share)
                        }
                    } else {
                        Logger2.info("ContactListMenuActionManager", "showShareWarningDialog actionModeBar is null")
                        anchor = null
                    }
                }
                view = anchor
            }
            // Without an anchor nothing is shown and the popup field stays as it was.
            if (view == null) {
                Logger2.debug("ContactListMenuActionManager", "showShareContactDialog shareAnchorView is null")
                return
            }
            sharePopup = TextOrFilePopup(context)
            // The ratio is truncated to an Int offset, so 12.7 becomes 12.
            sharePopup!!.showMenu(view, itemMetrics.ratio.toInt(), DialpadActionConsumer(9, this))
            return
        }
        Logger2.info("ContactListMenuActionManager", "showShareContactDialog context is null")
    }

    /**
     * A null context only logs. When no warning is needed, the runnable runs at once. Otherwise
     * the runnable waits for the dialog's positive button, through RunnableClickListener kind 1.
     */
    fun showShareWarningDialog(context: Context?, showTtsUsageWarning: Boolean, share: String,
                               runnableClickListener: Runnable,
                               bottomNavRootView: View?, position: Int,
                               bottomNavigationView: BottomNavigationView?) {
        if (context != null) {
            if (showTtsUsageWarning) {
                val builder = DialogBuilder(context, 2132017632).apply {
                    setTitleRes(2131953177)
                    setMessageText(share)
                    setPositiveButtonRes(2131952782, RunnableClickListener(1, runnableClickListener))
                }
                warningDialog = builder.build()
                // The layout listener, the dismiss listener and the anchor are set only when both
                // views are given. Otherwise the dialog shows unanchored.
                if (bottomNavRootView != null && bottomNavigationView != null) {
                    val listener = DispatchingLayoutChangeListener(2, this)
                    layoutChangeListener = listener
                    bottomNavigationView.addOnLayoutChangeListener(listener)
                    // The dismiss listener gets both the view the layout listener was added to and
                    // this manager, which holds that listener.
                    val dismissListener = DialogDismissListener(bottomNavigationView, this, 2)
                    warningDialog!!.setOnDismissListener(dismissListener)
                    bottomNavigationView.findViewById<View>(R.id.bnbv_item_contacts_share)?.let {
                        // Here position is used as the anchor offset, not as a list index.
                        warningDialog!!.semSetAnchor(it, position)
                    }
                }
                warningDialog!!.show()
                return
            }
            runnableClickListener.run()
            return
        }
        Logger2.info("ContactListMenuActionManager", "showShareWarningDialog context is null")
    }
}

/**
 * The share popup hands its choice (as file / as text) to a consumer of MenuDisplayMode; DialpadActionConsumer kind 9 is
 * that consumer for this manager (it reads the manager as the share popup's owner), typed on Any?.
 */
private fun TextOrFilePopup.showMenu(view: View, horizontalOffset: Int, listener: DialpadActionConsumer) =
    showMenu(view, horizontalOffset, java.util.function.Consumer<app.search2.MenuDisplayMode> { listener.accept(it) })
