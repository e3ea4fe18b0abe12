package sweep.data

import android.content.Intent

/** Where a swept row's call or message action goes: the intent it launches, or a message. */
interface CallActionListener {
    /** Starts the intent; false when no activity handles it. */
    fun launchIntent(intent: Intent): Boolean

    fun showToast(message: String?)

    // The expanded row's calls (contactlist.presenter.ExpandViewHelper). The bodies here are what a
    // host without a list of its own does; the list screens override them.

    /** Whether the row at [position] stays expanded after it starts a video call; by default it collapses. */
    fun shouldKeepExpanded(position: Int): Boolean = false

    /** Opens the saved contact behind [uri] (its detail screen). */
    fun viewContact(uri: android.net.Uri?) {
        if (uri != null) launchIntent(Intent(Intent.ACTION_VIEW, uri))
    }

    /** Opens a contact whose recently-added entry is gone: shown the same way as a saved one. */
    fun viewNewContact(uri: android.net.Uri?) {
        viewContact(uri)
    }

    /** Shows the chooser of a row's numbers or addresses; a host with no chooser shows none. */
    fun showPopup(actionCode: Int, isPhone: Boolean, items: ArrayList<Any>, number: String?, selectedId: Long, anchor: android.view.View?) {
        android.util.Log.i("CallActionListener", "showPopup: no chooser for action $actionCode")
    }

    /** Rebinds the row at [position]; with no list to rebind, only [runnable] runs. */
    fun refreshItem(position: Int, fromExpand: Boolean, runnable: Runnable?) {
        runnable?.run()
    }
}
