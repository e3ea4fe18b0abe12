package presenter

import app.di.ContactDetailContract
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

/** Kind 0: the contact was deleted from the trash; on success the detail screen closes. */
class ViewAction(val view: ContactDetailContract.View, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> if (value == true) (view as ContactDetailFragment).finishOrReturn()
            else -> throw IllegalArgumentException("ViewAction kind $kind")
        }
    }
}
