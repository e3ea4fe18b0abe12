/*
 * Shows a single Delete button that asks the presenter to remove the call named by the intent the
 * host passed through setIntent. The presenter answers with onOptionDone, which closes the
 * activity after a delete, after a failed delete and when there is no id.
 */
package com.samsung.android.dialer.moreoption

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.samsung.android.dialer.R

/** The more options of one call of the log detail: a Delete button for the call the intent names. */
class MoreOptionFragment : Fragment(), MoreOptionView {
    private var presenter: MoreOptionPresenter? = null
    private var intent: Intent? = null

    fun setPresenter(presenter: MoreOptionPresenter) {
        this.presenter = presenter
    }

    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val delete = Button(inflater.context)
        delete.setText(R.string.delete)
        delete.setOnClickListener {
            // A tap before a presenter is set does nothing.
            val current = presenter ?: return@setOnClickListener
            // The id is read at tap time, so setIntent only has to run before the tap; a missing
            // id gives -1, and the screen just closes.
            current.deleteCall(requireContext(), current.callIdOf(intent))
        }
        return delete
    }

    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    override fun onOptionDone() {
        activity?.finish()
    }
}
