/*
 * Switches the call-log screen between its list and an empty-state placeholder. The placeholder is
 * inflated from a ViewStub the first time it is shown and reused after that. Its message depends
 * on the current filter, and its content height is sized to the space left below the action bar
 * and tab area. recyclerView and emptyViewStub must be assigned first, and the other view fields
 * can only be used once the stub has been inflated.
 */
package calllog.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import calllog4.CallLogGroup
import app.factory3.CallLogController
import app.text.DebugLog
import app.calllog.history2.ViewUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView

class CallLogEmptyViewManager(
    private val context: Context,
    private val host: CallLogController,
) {
    lateinit var recyclerView: RoundedCornerRecyclerView
    lateinit var emptyViewStub: ViewStub

    /**
     * Null until the stub is inflated, so it also marks whether emptyView, emptyViewContent and
     * emptyTextView have been set.
     */
    var emptyViewRoot: View? = null
    lateinit var emptyView: NestedScrollView
    lateinit var emptyViewContent: LinearLayout
    lateinit var emptyTextView: TextView

    /**
     * A non-zero resolvedHeight replaces the measured base height. cachedTabHeight is subtracted
     * in place of the tab dimension when ViewUtils.isEnabled is true.
     */
    var resolvedHeight = 0
    var cachedTabHeight = 0

    fun showEmptyViewContent(show: Boolean) {
        if (show) {
            if (emptyViewRoot == null) {
                // A ViewStub can only be inflated once, so this null check makes later calls reuse
                // the inflated views.
                val inflated = emptyViewStub.inflate()
                emptyView = inflated.findViewById<NestedScrollView>(R.id.call_log_empty_view)!!
                emptyViewContent = inflated.findViewById<LinearLayout>(R.id.call_log_empty_view_content)!!
                emptyTextView = inflated.findViewById<TextView>(R.id.call_log_empty_text_view)!!
                emptyViewRoot = inflated
            }
            emptyViewRoot!!.visibility = View.VISIBLE
            updateEmptyViewHeight()
        } else {
            emptyViewRoot?.visibility = View.GONE
        }
    }

    fun updateEmptyView(show: Boolean) {
        DebugLog.logFlag("showEmptyView : ", "CallLogEmptyViewManager", show)
        if (show) {
            recyclerView.setVisibility(View.GONE)
            showEmptyViewContent(true)
            val cl = host.dependencies.filterType
            // The voicemail filter gets its own message. The no_logs text is used only for the ALL
            // filter with the default list, and no_logs_kdi for every other case.
            if (cl === CallLogGroup.VOICEMAIL) {
                emptyTextView.text = context.getString(R.string.no_visual_voicemails_label)
            } else {
                val flag = cl === CallLogGroup.ALL && host.getListImpl().isDefaultList()
                emptyTextView.setText(
                    if (flag) R.string.no_logs else R.string.no_logs_kdi
                )
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE)
            showEmptyViewContent(false)
        }
    }


    /**
     * Only acts while the placeholder exists and is visible. The height is resolvedHeight, or the
     * measured emptyView height minus the action bar dimension when resolvedHeight is 0, minus the
     * tab height. For example, 1600 minus 200 minus 150 gives 1250. The layout params are set only
     * when the height changes, which avoids needless relayouts.
     */
    fun updateEmptyViewHeight() {
        val emptyViewRoot = emptyViewRoot
        if (emptyViewRoot != null && emptyViewRoot.getVisibility() == View.VISIBLE) {
            var newHeight = resolvedHeight
            if (newHeight == 0) {
                newHeight =
                    emptyView.getHeight() - context.resources.getDimensionPixelSize(R.dimen.sesl_action_bar_height_with_padding)
            }
            val tabHeight: Int
            if (ViewUtils.isEnabled(context)) {
                tabHeight = cachedTabHeight
            } else {
                tabHeight = context.resources.getDimensionPixelSize(R.dimen.w_tab_height)
            }
            newHeight -= tabHeight
            if (emptyViewContent.getLayoutParams().height != newHeight) {
                val params = emptyViewContent.getLayoutParams() as ViewGroup.LayoutParams
                params.height = newHeight
                emptyViewContent.setLayoutParams(params)
            }
        }
    }
}
