/*
 * Forwards a value by kind: kind 0 passes a Boolean to onCompleteSelectAll, and any other kind
 * passes an Int to onPositionClicked. A value of another type throws on its cast.
 */
package contactlist

import app.contacts.list2.ContactListPresenter
import java.util.function.Consumer

class ContactListConsumer(private val kind: Int, private val presenter: ContactListPresenter) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        when (this.kind) {
            0 -> {
                val bool = `object` as Boolean
                this.presenter.onCompleteSelectAll(bool)
            }
            else -> {
                val num = `object` as Int
                this.presenter.onPositionClicked(num)
            }
        }
    }
}
