package app.menu

import android.view.Menu
import app.contacts.list2.ContactListPresenter
import com.samsung.android.dialer.R

/**
 * The state of the contact list's bottom menu in selection mode, kept by
 * ContactListActionModeController: the presenter that decides which items are enabled and handles
 * their clicks, the bottom Menu the items are added to and removed from, the number of items the
 * last prepare showed (reported to the selection callback), and the title of the add item.
 */
class BottomMenuHelper {
    /** The contact list presenter the controller shares; set right after construction. */
    lateinit var presenter: ContactListPresenter

    /** The bottom menu; unset until the controller has one (setBottomMenu supplies it later). */
    lateinit var bottomMenu: Menu

    /** Rebuilt from zero on every prepare: each enabled primary item adds one, the extras one. */
    var itemCount: Int = 0

    /** Title (and spoken description) of the add item. */
    var titleResId: Int = R.string.contact_list_actionbar_text_add
}
