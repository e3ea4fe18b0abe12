package belvero

import app.Logger2 as Logger
import app.calllog4.CallLogViewItem
import io.reactivex.rxjava3.functions.Action

/**
 * List work of [BelveRoPresenter] run off the main thread (Completable.fromAction).
 * kind 1: delete the tags of the selected rows of the tag partition (type 15). Tags are stored by
 * phone number, so the numbers of the rows' call logs go to the tag model's deleteTags; rows
 * without a number are skipped, and the tag model drops empty numbers itself.
 */
class PresenterListAction(
    @JvmField val kind: Int,
    @JvmField val presenter: BelveRoPresenter,
    @JvmField val items: List<CallLogViewItem>
) : Action {

    override fun run() {
        when (kind) {
            1 -> {
                val numbers = ArrayList<String>()
                for (item in items) {
                    val number = item.callLogGroup.firstCallLog.number
                    if (number != null) {
                        numbers.add(number)
                    }
                }
                Logger.info("BelveRoPresenter", "delete tags : " + numbers.size)
                presenter.dataSource.getTagModel().deleteTags(numbers)
            }
            else -> throw IllegalArgumentException("PresenterListAction kind $kind")
        }
    }
}
