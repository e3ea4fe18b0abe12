/*
 * Edits one call message template and validates it as the user types. afterTextChanged strips
 * characters the "show_me" message type forbids, stores the text on the presenter, and keeps the
 * OK button and the "(n/16)" counter in line with MessageLengthUtil's length. beforeTextChanged
 * records whether the field was empty, and afterTextChanged reads that flag. On OK, the
 * presenter's mode decides what happens: mode 1 appends the phrase to shared preferences, and mode
 * 2 returns it with its position to the calling activity. Every path that gets past the empty
 * check finishes the host activity.
 */
package callmessage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditFragment

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.callmessage.CallMessageStore
import app.callmessage3.CallMessageTemplateEditor
import app.letterring.MessageLengthUtil
import app.regex.StringUtils

class TemplateEditViewManager(
    val context: Context,
    val presenter: CallMessageTemplateEditor
) : TextWatcher, View.OnClickListener {

    lateinit var messageEditText: EditText
    lateinit var textCountView: TextView
    lateinit var okBtn: Button
    lateinit var container: ViewGroup
    /**
     * A single Toast is reused, so a new message replaces the text of the one on screen instead of
     * queuing another.
     */
    var toast: Toast? = null
    /**
     * Set in beforeTextChanged, so it describes the field before the current edit.
     */
    var textWasEmpty = false

    /** The edit screen's root view; it is kept as [container]. */
    var rootView: ViewGroup
        get() = container
        set(value) {
            container = value
        }

    fun showToast(message: String) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        } else {
            toast?.setText(message)
        }
        toast?.show()
    }

    override fun afterTextChanged(editable: Editable?) {
        var str = editable.toString()

        // For example, typing `hi<` gives `hi`. The lengths then differ (3 against 2), so the
        // field is reset and a toast lists the forbidden characters.
        if (CscFeatureUtil.getVolteContactMessageType() == "show_me") {
            str = StringUtils.replaceText(str, "\"", "")
            str = StringUtils.replaceText(str, "\\", "")
            str = StringUtils.replaceText(str, "<", "")
            str = StringUtils.replaceText(str, ">", "")
        }

        if (str.length != editable.toString().length) {
            if (textWasEmpty) {
                // If the field was empty before the edit, for example a paste into a blank field,
                // the whole insertion is dropped rather than filtered.
                messageEditText.setText("")
            } else {
                // setText calls this watcher again with the filtered text, and that second pass is
                // the one that updates the presenter and the counter.
                messageEditText.setText(str)
                messageEditText.setSelection(str.length)
            }
            val msg = context.resources.getString(R.string.no_available_character)
            showToast("$msg (\\, \", <, >)")
            return
        }

        val text = editable.toString()
        val fragment = presenter.view as CallMessageTemplateEditFragment
        presenter.message = text
        // Warn once when the message exceeds 16 length units and block saving while it does
        val length = MessageLengthUtil.getLength(text)
        val overLimit = if (length > 16) {
            // The warning flag is never reset here, so the toast appears only once per presenter,
            // while OK stays disabled whenever the length is above 16. For example, 17 shows
            // "(17/16)" with OK disabled.
            if (!presenter.lengthWarningShown) {
                val viewManager = fragment.viewManager
                viewManager.showToast(
                    String.format(viewManager.context.resources.getString(R.string.lettering_max_length), 8, 16)
                )
                presenter.lengthWarningShown = true
            }
            true
        } else {
            false
        }
        fragment.viewManager.okBtn.isEnabled = !overLimit
        fragment.viewManager.textCountView.text = "($length/16)"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        Logger2.debug("CallMessageTemplateEditViewManager", "beforeTextChanged s : $s")
        if (s != null) {
            textWasEmpty = s.isEmpty()
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.btn_ok -> {
                val fragment = presenter.view as CallMessageTemplateEditFragment
                Logger2.info("CallMessageTemplateEditPresenter", "editMessage..")
                // An empty message only shows a toast; the activity stays open.
                if ((presenter.message as String).isEmpty()) {
                    val viewManager = fragment.viewManager
                    viewManager.showToast(viewManager.context.resources.getString(R.string.onelinemessage_infomation))
                    return
                }
                // Mode 1 stores a new phrase, mode 2 returns the edited one to the caller
                val mode = presenter.mode
                // A mode other than 1 or 2 sets no result but still finishes.
                if (mode != 1) {
                    if (mode == 2) {
                        val position = presenter.position
                        val message = presenter.message as String
                        Logger2.debug("CallMessageTemplateEditFragment", "position : $position, message : $message")
                        val bundle = Bundle()
                        val intent = Intent()
                        bundle.putString("message", message)
                        bundle.putInt("position", position)
                        intent.putExtras(bundle)
                        fragment.hostActivity()?.setResult(Activity.RESULT_OK, intent)
                    }
                } else {
                    val store = presenter.store as CallMessageStore
                    val message = presenter.message as String
                    // Phrases go into numbered slots. With phrase_count 3, the message is written
                    // under phraseKeys[3] and the count becomes 4. Once the count reaches 10,
                    // nothing is written, but the result is still RESULT_OK.
                    val sharedPreferences = store.context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    val count = sharedPreferences.getInt("phrase_count", 0)
                    if (count < 10) {
                        editor.putString(CallMessageStore.phraseKeys[count], message)
                        editor.putInt("phrase_count", count + 1)
                    }
                    editor.apply()
                    fragment.hostActivity()?.setResult(Activity.RESULT_OK, Intent())
                }
                fragment.hostActivity()?.finish()
            }
            R.id.btn_cancel -> {
                (presenter.view as CallMessageTemplateEditFragment).hostActivity()?.let {
                    // Cancel sets no result before finishing.
                    it.finish()
                }
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
