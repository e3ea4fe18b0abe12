package calllist

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.callhistory.CallHistoryFragment
import app.callhistory.history.HistoryAdapter
import callhistory.CallHistoryPresenter
import app.media.MultiHandler

/**
 * The history rows for the nested (horizontal) list of the call history adapter set: the same
 * binding as the history adapter, plus [callback], run whenever its content changes so the row
 * that nests it can refresh.
 */
class CompactCallHistoryAdapter(
    activity: AppCompatActivity,
    inflater: LayoutInflater,
    presenter: CallHistoryPresenter,
    loader: MultiHandler,
    listener: CallHistoryFragment
) : HistoryAdapter(activity, inflater, presenter, loader, listener) {

    var callback: (() -> Any)? = null

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                callback?.invoke()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                callback?.invoke()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                callback?.invoke()
            }
        })
    }
}
