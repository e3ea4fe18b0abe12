/*
 * Builds the options menu helper and toolbar handler for one of three fragments. Each constructor
 * fixes type from the fragment's class, and every branch casts the fragment back to that class.
 * Unlike the call log delegate, a new helper is built on every createMenuHelper call and stored
 * only in menuHelper, which onHide then uses.
 */
package dialer.menu

import android.view.Menu
import app.SaLogger
import app.phone.AppServices as PhoneCommonModelSet
import app.contacts.menu.ContactsOptionsMenu
import app.dialer.controller.ForwardingDelegate
import app.dialer.ui.ContactMenuExecutor
import app.dialpad.listener.ToolbarMenuHandler
import app.media.MultiHandler
import app.menu.BaseMenuHelper
import app.menu.YellowPageMenuHelper
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import app.dialpad5.DialpadFragment
import androidx.appcompat.app.AppCompatActivity as k_2 // the host activity (DialtactsMenuPresenter passes its AppCompatActivity)
import androidx.fragment.app.Fragment as x_2 // the three fragments' common base
import yellowpage.fragment.YellowPageFragment

/** Menu delegate for the contact list (type 0), the dialpad (type 1) or the yellow page (type 2). */
class ContactsDialpadMenuDelegate private constructor(private val type: Int, private val fragment: x_2) : MenuDelegate() {
    /**
     * The public constructors are the only way to set type, so type 0 always holds a
     * ContactListFragment, 1 a DialpadFragment and 2 a YellowPageFragment.
     */
    constructor(contactListFragment: ContactListFragment) : this(0, contactListFragment)

    constructor(dialpadFragment: DialpadFragment) : this(1, dialpadFragment)

    constructor(yellowPageFragment: YellowPageFragment) : this(2, yellowPageFragment)

    /**
     * host may be null; it is handed unchanged to the contact and yellow page helpers.
     */
    override fun createMenuHelper(menu: Menu, host: k_2?, modelSet: PhoneCommonModelSet): BaseMenuHelper? {
        return when (type) {
            0 -> {
                val presenter = (fragment as ContactListFragment).presenter
                menuHelper = ContactsOptionsMenu(
                    host,
                    menu,
                    modelSet
                ).apply {
                    // The contact list presenter becomes the menu's optionsChecker.
                    optionsChecker = presenter
                }
                menuHelper
            }
            1 -> {
                // The dialpad's helper comes from its presenter, which receives the menu.
                menuHelper = (fragment as DialpadFragment).dialpadPresenter.createMenuHelper(menu)
                menuHelper
            }
            else -> {
                // A fresh yellow page helper replaces any earlier one in menuHelper.
                return YellowPageMenuHelper(host, menu, modelSet).also {
                    this.menuHelper = it
                }
            }
        }
    }

    /**
     * Types 0 and 1 send their own screen log before hiding the helper. Type 2 only casts the
     * fragment and does not call onHide on the helper.
     */
    override fun onHide() {
        when (type) {
            0 -> {
                SaLogger.sendScreenLog("120", "0")
                menuHelper?.onHide()
            }

            1 -> {
                SaLogger.sendScreenLog("113", "0")
                menuHelper?.onHide()
            }

            else -> fragment as YellowPageFragment
        }
    }

    /**
     * A new handler is returned on each call, bound to the fragment and, for type 0, to the host.
     */
    override fun createListAdapter(host: k_2?): ToolbarMenuHandler {
        return when (type) {
            0 -> ContactMenuExecutor().also {
                it.hostActivity = host
                it.contactListFragment = fragment as ContactListFragment
            }
            // The dialpad and yellow page handlers get their fragment as target after
            // construction.
            1 -> ForwardingDelegate(15, false).apply { target = fragment as DialpadFragment }
            else -> MultiHandler(12, 0.toByte()).apply { target = fragment as YellowPageFragment }
        }
    }
}
