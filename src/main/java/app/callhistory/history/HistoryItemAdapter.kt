/*
 * Renders history rows in a reduced form: names take the time text size and color, checked rows
 * get no background, and the expand icon and sub-item area are hidden and emptied on every bind.
 * Closing an expanded view resets player state, then runs clearCallback, which getExpandCallback
 * also returns.
 */
package app.callhistory.history

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.callhistory.CallHistoryFragment
import app.callhistory.DeferredTask
import callhistory.CallHistoryPresenter
import call.history.CallLogItem
import androidx.appcompat.app.AppCompatActivity
import app.media.MultiHandler
import com.samsung.android.dialer.R

class HistoryItemAdapter(
    host: AppCompatActivity,
    inflater: LayoutInflater,
    presenter: CallHistoryPresenter,
    multiHandler: MultiHandler,
    fragment: CallHistoryFragment
) : HistoryAdapter(host, inflater, presenter, multiHandler, fragment) {

    var clearCallback: DeferredTask? = null

    override fun applyNameTextStyle(
        textView: TextView,
        viewItem: CallLogItem
    ) {
        // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX or the size would be
        // scaled a second time.
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textView.getResources()
                .getDimension(R.dimen.call_log_list_item_time_text_size)
        )
        textView.setTextColor(
            textView.getContext().getColor(R.color.calllog_time_text_color)
        )
    }

    override fun bindCheckedBackground(
        viewHolder: HistoryViewHolder,
        viewItem: CallLogItem
    ) {
        viewHolder.historyItemExpandable.setBackground(null)
    }

    override fun bindSubItems(
        viewHolder: HistoryViewHolder,
        viewItem: CallLogItem
    ) {
        viewHolder.expandIcon.setVisibility(View.GONE)
        // Clearing the listener and the child views keeps a recycled holder from carrying a
        // previous row's sub-items.
        viewHolder.expandIcon.setOnClickListener(null as View.OnClickListener?)

        viewHolder.contentAreaLinearLayout.setVisibility(View.GONE)
        viewHolder.contentAreaLinearLayout.setRoundedCorners(0)
        viewHolder.contentAreaLinearLayout.removeAllViews()
    }

    override fun closeExpandedView() {
        stopPlayers()
        detachPlayer()
        playerLayout = null
        expandedSubPosition = -1
        // A null clearCallback leaves only the reset above.
        val callback = clearCallback
        if (callback != null) {
            callback.invoke()
        }
    }

    override fun getExpandCallback(): Function0<Any?>? {
        return clearCallback
    }
}
