/*
 * Shows one call log entry in two text views built in code: the caller's label, then the relative
 * time with the duration. The presenter is set before onStart, which loads with the host
 * activity's intent. showCall fills the views and wires a tap on the name to presenter.callBack,
 * while showNoCall closes the activity. The presenter is released in onDestroy.
 */
package com.samsung.android.dialer.logdetail.calllogdetail

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.samsung.android.dialer.data.CallLogEntry

/**
 * One call: who (the cached name, else the number), when and how long; a tap on the name calls
 * the number back. Without a call the screen closes.
 */
class CallLogDetailFragment : Fragment(), CallLogDetailView {
    private var presenter: CallLogDetailPresenter? = null
    /**
     * Both views exist only between onCreateView and onDestroyView; the ?. calls in showCall skip
     * them once they are cleared.
     */
    private var nameView: TextView? = null
    private var timeView: TextView? = null

    fun setPresenter(presenter: CallLogDetailPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        nameView = TextView(context).also { layout.addView(it) }
        timeView = TextView(context).also { layout.addView(it) }
        return layout
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the entry is reloaded whenever the screen comes back.
        presenter?.load(requireContext(), activity?.intent)
    }

    override fun onDestroyView() {
        nameView = null
        timeView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    override fun showCall(entry: CallLogEntry) {
        // An empty or null cached name falls back to the number, which can itself be null and then
        // leaves the text empty.
        nameView?.text = if (entry.name.isNullOrEmpty()) entry.number else entry.name
        nameView?.setOnClickListener { presenter?.callBack(requireContext(), entry) }
        // For example, a call of 3725 seconds ends in " · 1:02:05".
        timeView?.text = DateUtils.getRelativeTimeSpanString(entry.date).toString() + " · " +
            DateUtils.formatElapsedTime(entry.duration)
    }

    override fun showNoCall() {
        activity?.finish()
    }
}
