package com.samsung.android.dialer.widget.dialer

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.view.PreferredGroupListAdapter

/**
 * The search results of the cover-screen dialpad (CoverScreenDialpadActionActivity): the list of
 * matches for the typed number above the keypad, its container and divider, and the adapter. The
 * activity fills the fields in onCreate under the letters its callers use.
 */
class CoverScreenDialpadSearchViewManager {
    /** Set once a drag has started expanding the list, so later drags do not expand it again. */
    @JvmField
    var a: Boolean = false

    /** The dialpad presenter (an AppBarHolder) whose activity the list's item clicks reach. */
    @JvmField
    var b: Any? = null

    /** The result list (a ContactRecyclerView). */
    @JvmField
    var c: Any? = null

    /** The container holding the list. */
    @JvmField
    var d: View? = null

    /** The list's adapter (a PreferredGroupListAdapter over DialpadSearchViewItems). */
    @JvmField
    var e: Any? = null

    /** The divider between the list and the keypad. */
    @JvmField
    var f: FrameLayout? = null

    /** The result list, as the list's scroll helpers read it. */
    val recyclerView: Any?
        get() = c

    /** Shows the result list and its divider. */
    fun showRecyclerView() {
        d?.visibility = View.VISIBLE
        f?.visibility = View.VISIBLE
    }

    /**
     * The keypad slid back in over the list's lower part: the list goes back to its first row, so
     * the best match stays in sight above the keypad.
     */
    fun b() {
        (c as RecyclerView?)?.scrollToPosition(0)
    }

    /**
     * Shows [items] as the results; the list is shown when there is any and hidden otherwise.
     * [animate] false rebinds the list at once (the only way this screen updates it).
     */
    fun e(items: List<*>, animate: Boolean) {
        val adapter = e as PreferredGroupListAdapter? ?: return
        adapter.items = ArrayList(items)
        adapter.notifyDataSetChanged()
        if (items.isEmpty()) {
            d?.visibility = View.GONE
            f?.visibility = View.GONE
        } else {
            showRecyclerView()
        }
    }
}
