/*
 * Reacts to the device folding or unfolding while the cover-screen activity is open. A fold only
 * sets the activity's pendingUpdate flag and keeps the activity running. Every unfold finishes the
 * activity, and if the flag was set it first starts the integrated search action in a fresh task,
 * passing along the current search text.
 */
package coverscreen

import android.content.Intent

import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity
import com.samsung.android.view.SemWindowManager

import app.parcel4.SearchQueryHandler

import app.text.DebugLog

class CoverScreenFoldListener(private val activity: CoverScreenBelveRoActivity) : SemWindowManager.FoldStateListener {

    override fun onFoldStateChanged(folded: Boolean) {
        if (folded) {
            activity.pendingUpdate = true
            return
        }
        if (activity.pendingUpdate) {
            val intent = Intent("intent.action.INTEGRATED_SEARCH")
            val s1: SearchQueryHandler = activity.searchView
            val str: CharSequence? = s1.getQuery()
            // An empty or null query adds no extra, so the search screen opens with no query.
            if (str != null && str.length != 0) {
                intent.putExtra("query", str)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }
        activity.finish()
    }

    override fun onTableModeChanged(isTableMode: Boolean) {
        DebugLog.logTableMode("onTableModeChanged isTableMode = ", "CoverScreenBelveRoActivity", isTableMode)
    }
}
