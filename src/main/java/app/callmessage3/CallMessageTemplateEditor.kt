package app.callmessage3

import android.text.InputFilter
import android.widget.TextView
import app.callmessage.CallMessageStore
import app.zenlarel.StartEndCallback
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditActivity
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditFragment
import app.letterring.LetterringInputFilter
import java.io.Serializable

/**
 * Each constructor stores different types in the same fields: the edit screen keeps a fragment and
 * a message, and the diff form keeps the update queue and the two position arrays.
 */
class CallMessageTemplateEditor : StartEndCallback {
    val view_b: Any
    val listener: Any?
    val mode: Int
    val newCount: Int
    val templateText: Serializable?
    var diffResult: Any? = null
    var ready: Boolean = false

    constructor(
        fragment: CallMessageTemplateEditFragment,
        activity: CallMessageTemplateEditActivity?,
        listener: CallMessageStore?,
        mode: Int,
        newCount: Int,
        message: String?
    ) {
        view_b = fragment
        this.listener = listener
        this.mode = mode
        this.newCount = newCount
        this.templateText = message
        diffResult = ""
        this.message = message
    }

    /** The edit screen's view: the fragment this editor was built for. */
    val view: Any
        get() = view_b

    /** The message as typed so far; the view manager's text watcher keeps it current. */
    var message: Any? = null

    /** Set once the over-length toast has been shown, so it appears on the first overflow only. */
    var lengthWarningShown: Boolean = false

    /** The edited phrase's position in the template list (-1 when adding); the activity passes it as newCount. */
    val position: Int
        get() = newCount

    /** The phrase store a new phrase is written to. */
    val store: Any?
        get() = listener

    /** The edit screen holds no subscriptions or listeners of its own, so ending it releases nothing. */
    override fun end() {
    }

    override fun start() {
        val editFragment = view_b as CallMessageTemplateEditFragment
        val message = templateText as String?
        if (mode == 2) {
            editFragment.collapseToolbar.title = editFragment.requireHostContext().getString(R.string.recent_callmessage_edit_title)
            editFragment.actionBar.setTitle(editFragment.requireHostContext().getString(R.string.recent_callmessage_edit_title))
        } else if (mode == 1) {
            editFragment.collapseToolbar.title = editFragment.requireHostContext().getString(R.string.recent_callmessage_add_title)
            editFragment.actionBar.setTitle(editFragment.requireHostContext().getString(R.string.recent_callmessage_add_title))
        }
        if (mode == 2) {
            editFragment.viewManager.rootView.findViewById<TextView>(R.id.message_help)?.setText(R.string.recent_callmessage_edit_message)
        } else if (mode == 1) {
            editFragment.viewManager.rootView.findViewById<TextView>(R.id.message_help)?.setText(R.string.recent_callmessage_add_message)
        }
        editFragment.viewManager.textCountView.text = "(0/16)"
        // The watcher is attached before setText, so the initial message updates the "(0/16)"
        // count.
        editFragment.viewManager.messageEditText.addTextChangedListener(editFragment.viewManager)
        editFragment.viewManager.messageEditText.filters = arrayOf<InputFilter>(LetterringInputFilter())
        editFragment.viewManager.messageEditText.setText(message)
        // The message must be non-null; the cursor is placed at its end.
        editFragment.viewManager.messageEditText.setSelection(message!!.length)
    }
}
