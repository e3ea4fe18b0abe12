package app.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Each instance plays one role chosen by kind.
 *
 * kind 8: the list manager of the speed dial screen (context, dataList, speedDialListAdapter,
 * speedDialListView).
 * kind 17: the components of the voicemail player (store, extra, owner, context).
 * kind 2: the bottom menu of call history: target = bottom container, payload = bottom
 * navigation view.
 * The app bar popup keeps its overlay view in payload.
 */
class CallMessageController {
    @JvmField
    val kind: Int

    @JvmField
    var flag: Boolean = false

    @JvmField
    var context: Any? = null

    @JvmField
    var dataList: Any? = null

    @JvmField
    var speedDialListAdapter: Any? = null

    @JvmField
    var speedDialListView: Any? = null

    @JvmField
    var store: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var owner: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var payload: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.flag = flag
    }

    constructor(context: Context, bottomContainer: View, bottomNavigation: View) {
        this.kind = 2
        this.context = context
        this.target = bottomContainer
        this.payload = bottomNavigation
    }

    /** The speed dial list takes focus only when asked to. */
    fun setListFocusable(focusable: Boolean) {
        val list = speedDialListView as View? ?: return
        list.isFocusable = focusable
        list.isFocusableInTouchMode = focusable
    }

    /** Shows or hides the bottom menu of call history with its container. */
    fun updateBottomBar(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        (target as View).visibility = visibility
        (payload as View).visibility = visibility
    }

    /**
     * Enables or disables every item of the call history bottom menu (kind 2); selection mode
     * turns it off.
     */
    fun setMenuEnabled(enabled: Boolean) {
        val navigation = payload as? com.google.android.material.bottomnavigation.BottomNavigationView ?: return
        val menu = navigation.menu
        for (i in 0 until menu.size()) {
            menu.getItem(i).isEnabled = enabled
        }
        navigation.isEnabled = enabled
    }

    /** Removes the overlay shown under the popup menu from its parent. */
    fun detachOverlay() {
        val overlay = payload as View? ?: return
        (overlay.parent as ViewGroup?)?.removeView(overlay)
        payload = null
    }
}
