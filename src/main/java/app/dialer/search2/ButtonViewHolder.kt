package app.dialer.search2

import android.view.View
import android.widget.TextView
import app.dialer.listeners.ActionClickListener
import viewholder.ButtonBaseViewHolder
import com.samsung.android.sem.semSetButtonShapeEnabled

/**
 * Enables button-shape styling on the row's button and sends its clicks to an ActionClickListener
 * of kind 2 bound to the adapter.
 */
class ButtonViewHolder(adapter: BelveRoAdapter, view: View) : ButtonBaseViewHolder(view) {

    init {
        val button = view.findViewById<View>(2131363152) as TextView

        button.semSetButtonShapeEnabled(true)

        val listener = ActionClickListener(2, adapter)
        button.setOnClickListener(listener)
    }
}
