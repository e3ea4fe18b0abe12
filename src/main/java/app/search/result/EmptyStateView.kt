package app.search.result

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.samsung.android.dialer.R

/**
 * The row a places list shows in place of results: a message for the state its key names
 * ("no_result", "no_response_network", "no_response_server", "add_a_missing_place") and, where
 * the state has one, an action (retry, add a missing place) that goes to the list's TextBinder.
 */
class EmptyStateView(context: Context, defStyleAttr: Int) : LinearLayout(context, null, defStyleAttr) {

    constructor(context: Context) : this(context, 0)

    /** The state's message. */
    val messageView: TextView

    /** The state's action; hidden for states without one. */
    val actionView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        messageView = TextView(context)
        messageView.gravity = Gravity.CENTER
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        actionView = TextView(context)
        actionView.gravity = Gravity.CENTER
        actionView.isClickable = true
        actionView.isFocusable = true
        val outValue = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            actionView.setBackgroundResource(outValue.resourceId)
        }
        addView(actionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows the state [type] names. A given [message] replaces the state's own. The action goes to
     * [listener]: with [data], as extras for the state (bindExtras), else as the action view and
     * state (bindText), which retries or opens the add-place screen.
     */
    fun showState(type: String, listener: TextBinder?, message: String?, data: Map<String, Any>?) {
        messageView.text = message ?: when (type) {
            "no_response_network" -> context.getString(R.string.places_no_response_network)
            "no_response_server" -> context.getString(R.string.places_no_response_server)
            "add_a_missing_place" -> context.getString(R.string.places_add_missing_place)
            else -> context.getString(R.string.places_no_result)
        }
        val actionText: Int? = when (type) {
            "no_response_network", "no_response_server" -> R.string.places_retry
            "add_a_missing_place" -> R.string.places_add_missing_place_action
            else -> null
        }
        if (actionText == null || listener == null) {
            actionView.visibility = View.GONE
            actionView.setOnClickListener(null)
            return
        }
        actionView.setText(actionText)
        actionView.visibility = View.VISIBLE
        actionView.setOnClickListener {
            if (data != null) listener.bindExtras(type, data) else listener.bindText(actionView, type)
        }
    }
}
