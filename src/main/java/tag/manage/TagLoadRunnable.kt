/*
 * Runs when a page load in DrasaNorPresenter completes. Type 0 stores the collected list on the
 * presenter, switches the fragment between its empty view and the list, and refreshes the
 * fragment. It then either requests the next page or marks loading as finished; any other type
 * does nothing.
 */
package tag.manage

import android.view.View
import io.reactivex.rxjava3.functions.Action
import app.text.DebugLog
import java.util.ArrayList
import app.tag.TagItem
import app.Logger2
import com.google.android.material.appbar.setUseFloatingToolbar
import androidx.appcompat.widget.invalidateMenu

class TagLoadRunnable(val processor: DrasaNorPresenter, val processor2: ArrayList<TagItem>, val type: Int) : Action {
    override fun run() {
        when (this.type) {
            0 -> {
                val arrayList = this.processor2
                val presenter = this.processor
                DebugLog.logCounts(
                    arrayList.size,
                    presenter.pageSize,
                    "onGenerateFinished, tagItems.size : ",
                    ", takeCount : ",
                    "DrasaNorPresenter"
                )
                presenter.tagItems = arrayList
                val fragment = presenter.view
                // The emptiness check reads the list through the fragment's presenter. An empty
                // result hides the list and turns off the floating toolbar.
                val isEmpty = fragment.presenter.tagItems.size == 0
                fragment.emptyViewContainer?.visibility = if (isEmpty) View.VISIBLE else View.GONE
                if (isEmpty) {
                    fragment.tagListView.visibility = View.GONE
                    fragment.appbarLayout.setUseFloatingToolbar(false)
                } else {
                    fragment.tagListView.visibility = View.VISIBLE
                    fragment.appbarLayout.setUseFloatingToolbar(true)
                }
                fragment.toolbar.invalidateMenu()
                fragment.listHelper?.refresh()
                fragment.onItemsLoaded()
                fragment.refreshViews()
                // A full page means more items may exist, so the next larger size is requested.
                // For example, 15 items against a page size of 15 loads 100 next, while 12 items
                // sets loadStep to 3.
                if (arrayList.size >= presenter.pageSize) {
                    presenter.loadMore()
                } else {
                    presenter.loadStep = 3
                    Logger2.logInfo("DrasaNorPresenter", "loadFinished")
                }
                return
            }

            else -> {
                return
            }
        }
    }
}
