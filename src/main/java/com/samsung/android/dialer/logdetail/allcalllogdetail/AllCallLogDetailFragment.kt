/*
 * Shows every call of one number as plain text rows built in code, one row per call. The presenter
 * is set from outside before onStart, which asks it to load with the host activity's intent. It
 * answers with showCalls or showNoCalls and is released when the fragment is destroyed.
 */
package com.samsung.android.dialer.logdetail.allcalllogdetail

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.samsung.android.dialer.data.CallLogEntry

/** Every call of one number: one line a call (when, how long), newest first. Without calls the screen closes. */
class AllCallLogDetailFragment : Fragment(), AllCallLogDetailView {
    private var presenter: AllCallLogDetailPresenter? = null
    /**
     * Held only between onCreateView and onDestroyView, so showCalls drops a result that arrives
     * after the view is gone.
     */
    private var listView: LinearLayout? = null

    fun setPresenter(presenter: AllCallLogDetailPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(inflater.context)
        layout.orientation = LinearLayout.VERTICAL
        listView = layout
        return layout
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen reloads the list from the call log.
        presenter?.load(requireContext(), activity?.intent)
    }

    override fun onDestroyView() {
        listView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    override fun showCalls(entries: List<CallLogEntry>) {
        val layout = listView ?: return
        // Rows are rebuilt from scratch on each load, so a reload does not duplicate them.
        layout.removeAllViews()
        for (entry in entries) {
            val row = TextView(layout.context)
            // For example, a 125-second call reads as its relative time, then " · 02:05".
            row.text = DateUtils.getRelativeTimeSpanString(entry.date).toString() + " · " +
                DateUtils.formatElapsedTime(entry.duration)
            layout.addView(row)
        }
    }

    override fun showNoCalls() {
        // Closing is the only empty state: this screen never shows a blank list.
        activity?.finish()
    }
}
