package app.vvm

import android.content.Context
import android.view.View
import contactlist.presenter.ExpandViewHelper as ActionHandler
import app.listener2.ValueListener

// The VVM content-observer registration (ContactsCallbackHolder's first shape) and holders 3-6 are constructed by
// nothing here: moved to ContactsCallbackHolderLegacyKinds.kt.

/**
 * The one shape of ContactsCallbackHolder that code builds (DialerLongClickListener: `ContactsCallbackHolder(helper,
 * context, view, 4)`, the long-press SIM selection): kind 4 is ContactsCallbackHolder2, the listener that turns the
 * chosen SIM slot into the expand helper's SIM 1 / SIM 2 call action.
 */
fun ContactsCallbackHolder(handler: ActionHandler, context: Context, anchorView: View, kind: Int): ValueListener =
    ContactsCallbackHolder2(handler, context, anchorView)

/** The expand helper runs an action code (12 = call with SIM 1, 13 = with SIM 2) with its context and anchor. */
private fun ActionHandler.perform(actionCode: Int, context: Context, view: View?) = doAction(actionCode, context, view)

class ContactsCallbackHolder2(private val handler: ActionHandler, private val context: Context, private val anchorView: View) : ValueListener {
    fun e(position: Int) {
        handler.perform(if (position == 0) 12 else 13, context, anchorView)
    }

    /** The SIM selection dialog hands on the chosen SIM slot (0 = SIM 1, otherwise SIM 2). */
    override fun onValue(value: Int) = e(value)
}
