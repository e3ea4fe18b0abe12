package app.contactlist2

import com.samsung.android.dialtacts.model.data.SwipeActionData
import io.reactivex.rxjava3.functions.Consumer

/**
 * onNext of ContactListSwipeActionPresenterHelper's swipe-action loads: kind 0 the profile's rows,
 * kind 1 a contact's rows (ContactDataCallable). Each row goes to the helper, as the older
 * SweepActionConsumer kind 0 does; errors go to the ContactLoadHandler the helper passes beside it.
 */
class SwipeActionDataConsumer(
    @JvmField val helper: ContactListSwipeActionPresenterHelper,
    @JvmField val kind: Int,
) : Consumer<Any> {
    override fun accept(t: Any) {
        helper.onLoadSwipeActionData(t as SwipeActionData)
    }
}
