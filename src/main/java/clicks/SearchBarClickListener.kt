package clicks

import android.view.View
import app.contacts.list2.ContactListPresenter

/**
 * Click on the contact list's search bar: the presenter opens the search. kind is the owner's
 * variant (6 for the contact list).
 */
class SearchBarClickListener(@JvmField val kind: Int, @JvmField val presenter: ContactListPresenter?) : View.OnClickListener {
    override fun onClick(view: View?) {
        presenter?.onSearchActionViewClicked()
    }
}
