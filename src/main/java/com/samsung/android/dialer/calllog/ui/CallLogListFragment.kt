/*
 * Takes its presenter through setPresenter, which must come before onStart or no rows load and
 * taps do nothing. onStart asks the presenter to load, the presenter answers through showCallLogs
 * or showLoadError, and both replace the adapter's whole list. Row taps go back to the presenter,
 * and onDestroy releases it.
 */
package com.samsung.android.dialer.calllog.ui

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.calllog.contract.CallLogView
import com.samsung.android.dialer.calllog.presenter.CallLogPresenter
import com.samsung.android.dialer.data.CallLogEntry

/**
 * The call log list: one row a call (the cached name, else the number, and when it was), newest
 * first; a tap calls the number back. The presenter loads the rows each time the screen starts.
 */
class CallLogListFragment : Fragment(), CallLogView {
    /**
     * Stays null until setPresenter is called; while null, starts and taps do nothing.
     */
    private var presenter: CallLogPresenter? = null
    /**
     * The lambda reads presenter at tap time, so a presenter set after construction is still used.
     */
    private val adapter = CallLogAdapter { entry -> presenter?.onEntryClicked(entry) }

    fun setPresenter(presenter: CallLogPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        // A view id lets the framework save and restore the list's scroll state.
        list.id = View.generateViewId()
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onStart() {
        super.onStart()
        presenter?.loadCallLogs()
    }

    override fun onDestroy() {
        // Released before super so a load still in flight no longer reaches this view.
        presenter?.release()
        super.onDestroy()
    }

    override fun showCallLogs(entries: List<CallLogEntry>) {
        adapter.setEntries(entries)
    }

    override fun showLoadError(error: Throwable) {
        // A failed load shows an empty list; the error itself is not displayed.
        adapter.setEntries(emptyList())
    }

    /** The list has nothing of its own to close on back (no selection mode): the activity handles it. */
    fun handleBackPressed(): Boolean = false

    private class CallLogAdapter(private val onClick: (CallLogEntry) -> Unit) :
        RecyclerView.Adapter<CallLogAdapter.Holder>() {
        private var entries: List<CallLogEntry> = emptyList()

        fun setEntries(newEntries: List<CallLogEntry>) {
            entries = newEntries
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entry = entries[position]
            // An empty or null cached name falls back to the number.
            holder.title.text = if (entry.name.isNullOrEmpty()) entry.number else entry.name
            // Shown relative to now, for example "5 minutes ago".
            holder.subtitle.text = DateUtils.getRelativeTimeSpanString(entry.date)
            holder.itemView.setOnClickListener { onClick(entry) }
        }

        override fun getItemCount(): Int = entries.size

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The !! throws if the row layout lacks text1 or text2; simple_list_item_2 has both.
             */
            val title: TextView = view.findViewById<TextView>(android.R.id.text1)!!
            val subtitle: TextView = view.findViewById<TextView>(android.R.id.text2)!!
        }
    }
}
