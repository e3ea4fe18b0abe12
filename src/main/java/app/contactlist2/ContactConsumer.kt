/*
 * Forwards each SwipeActionData emitted to this RxJava Consumer to the presenter's
 * onLoadSwipeActionData, whatever type value it was built with.
 */
package app.contactlist2

import com.samsung.android.dialtacts.model.data.SwipeActionData
import io.reactivex.rxjava3.functions.Consumer

class ContactConsumer(val presenter: ContactListSwipeActionPresenterHelper, val type: Int) : Consumer<SwipeActionData> {
    override fun accept(data: SwipeActionData) {
        when (this.type) {
            0 -> this.presenter.onLoadSwipeActionData(data)
            else -> presenter.onLoadSwipeActionData(data)
        }
    }
}
