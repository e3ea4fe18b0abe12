/*
 * Runs one of several presenter reactions chosen by kind, as a function from an event value to
 * Unit. Kinds 0, 2, 3, 5 and any unlisted kind pass the value to onLoadError as a Throwable. The
 * other kinds cast the value to the type they expect. Kinds 6, 7 and 8 then refresh the search
 * coordinator's contacts or call logs with the current search keyword.
 */
package app.calllog

import app.Logger2
import com.samsung.android.dialer.R

class PresenterCallback(@JvmField val presenter: BelveRoPresenter, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> presenter.onLoadError(obj as Throwable)
            1 -> {
                // The Int is only type-checked, so a value of another type throws before the
                // two-pane router, if present, is resumed.
                obj as Int
                presenter.twoPaneRouter?.onResume()
            }
            2 -> presenter.onLoadError(obj as Throwable)
            3 -> presenter.onLoadError(obj as Throwable)
            4 -> {
                val isDefaultChanged = obj as Boolean
                if (isDefaultChanged) {
                    // The toast appears only when the value is true.
                    presenter.listView.showToast(R.string.call_log_set_as_default_changed)
                }
            }
            5 -> presenter.onLoadError(obj as Throwable)
            6 -> {
                val isDataChanged = obj as Boolean
                Logger2.debug("BelveRoPresenter", "onChange listenContactChange : $isDataChanged")
                val position: Int = presenter.getExpandViewHelper().position
                // Positions -2 and -1 mean no row is expanded, so the pending id is reset to -9
                // and the pending position to -2.
                if (position == -2 || position == -1) {
                    presenter.pendingExpandId = -9L
                    presenter.pendingExpandPosition = -2
                } else {
                    presenter.pendingExpandPosition = position
                    // Any failure in the partition lookup falls back to -9, the same id used when
                    // nothing is expanded. For example, position 5 with a failing getItemId stores
                    // position 5 and id -9.
                    val itemId: Any? = try {
                        presenter.getTwoPaneState().getItemId(
                            presenter.getPartitionIndex(position),
                            presenter.getPartitionOffset(position)
                        )
                    } catch (t: Throwable) {
                        -9L
                    }
                    // A non-numeric item id throws here, outside the try.
                    presenter.pendingExpandId = (itemId as Number).toLong()
                    Logger2.info("BelveRoPresenter", "captureExpandedItem pos=$position, id=${presenter.pendingExpandId}")
                }
                // The pending expansion is stored before the contact refresh is requested.
                presenter.getSearchCoordinator().refreshContacts(presenter.getSearchStatus().keyword)
            }
            7 -> {
                val listenCallLogChange = obj as Boolean
                Logger2.debug("BelveRoPresenter", "onChange listenCallLogChange : $listenCallLogChange")
                presenter.getSearchCoordinator().refreshCallLogs(presenter.getSearchStatus().keyword)
            }
            8 -> {
                obj as Boolean?
                presenter.getSearchCoordinator().refreshContacts(presenter.getSearchStatus().keyword)
            }
            else -> presenter.onLoadError(obj as Throwable)
        }
        // Every kind returns Unit, whatever it did.
        return Unit
    }
}
