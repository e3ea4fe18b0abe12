/*
 * Serves a dialpad search pipeline in two roles. apply maps each DialpadSearchData to a fresh
 * DialpadSearchViewItem, bound through holder's search config with holder's current query. In mode
 * 1, accept collects those items into holder.results. In any other mode, accept treats the value
 * as a selected SIM slot index, stores it on the presenter and refreshes the SIM toggle.
 */
package app.dialer.ui2

import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import dialpad.DialpadSearchViewItem
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import core.PopupTracker
import appbar.AppBarHolder
import search.SearchConfig

class ResultCollector(
    val holder: PopupTracker,
    val mode: Int,
) : Function<DialpadSearchData, DialpadSearchViewItem>, Consumer<Any> {
    override fun apply(data: DialpadSearchData): DialpadSearchViewItem {
        val item = DialpadSearchViewItem()

        (holder.searchConfig as SearchConfig).bind(item, data, holder.query)

        return item
    }

    override fun accept(o: Any) {
        when (mode) {
            1 -> {
                // Anything other than a DialpadSearchViewItem throws ClassCastException here.
                holder.results.add(o as DialpadSearchViewItem)
            }

            else -> {
                val index = o as Int

                // -1 means nothing was selected
                if (index != -1) {
                    // The selected SIM slot is kept on the dialpad presenter (AppBarHolder), where
                    // the SIM toggle reads it back through getSimSlot.
                    val presenter = holder.appBar as AppBarHolder
                    presenter.simSlot = index

                    val activity = presenter.activity

                    // Runs after the slot is stored, so the toggle shows the newly chosen SIM.
                    activity.dialpadButtonViewManager.updateSimToggle()
                }
            }
        }
    }
}
