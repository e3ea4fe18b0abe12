package app.dialpad

import app.calls.state.CallHistoryState
import app.Logger2
import app.dialer.misc.GateState
import app.dialpad.state.ContactRow
import app.widget.CoverScreenWidgetHelper
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import app.contactlist.ContactListController
import java.util.ArrayList
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function as d

/**
 * kind selects the role of accept: 0 logs load errors, 2 collects rows into presenter (the list the
 * completion step shows), and any other value treats the input as a subscriber count. apply maps
 * search data to a row.
 */
class SearchResultHandler(
    val presenter: CallHistoryState,
    val kind: Int
) : Consumer<Any?>, d<Any?, Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val throwable = value as Throwable
                Logger2.warn("DialpadWidgetSearchListImpl", "onLoadError : ", throwable)
            }
            2 -> {
                (presenter.presenter as ArrayList<ContactRow>).add(value as ContactRow)
            }
            else -> {
                val subscriberCount = value as Int
                val state = presenter

                // A count of -1 is skipped, leaving the gate value and the SIM toggle unchanged.
                if (subscriberCount != -1) {
                    (state.gate as GateState).value = subscriberCount
                    val button = ((state.resources as ContactListController).view as CoverScreenDialpadActionActivity)
                        .dialpadButtonViewManager
                    button.refreshSimToggle()
                }
            }
        }
    }

    override fun apply(input: Any?): Any? {
        val searchData = input as DialpadSearchData
        val state = presenter

        // A new row is created for each result and bound with the settings string.
        val row = ContactRow()
        (state.listener as CoverScreenWidgetHelper).bindSearchResult(
            row,
            searchData,
            state.settings as String
        )
        return row
    }
}
