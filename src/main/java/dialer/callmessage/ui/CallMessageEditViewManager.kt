/*
 * Runs the call-message template edit screen: it watches the message field, strips disallowed
 * characters when the feature value is "show_me", caps the message at 16 by LetterringLengthUtil's
 * measure, and on OK saves or returns the text. beforeTextChanged records whether the field was
 * empty, and afterTextChanged reads that flag, so the two run as a pair for each edit. Every
 * accepted edit is copied to presenter.text, which onClick later reads, so the presenter carries
 * the state between typing and saving.
 */
package dialer.callmessage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.callmessage.CallMessageTemplateEditPresenter
import app.callmessage2.CallMessagePreference
import app.Logger2
import app.regex.StringUtils
import app.text.filter.LetterringLengthUtil
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditFragment
import com.samsung.android.dialtacts.util.CscFeatureUtil

class CallMessageEditViewManager(val context: Context, val presenter: CallMessageTemplateEditPresenter) : TextWatcher, View.OnClickListener {
    lateinit var rootView: View
    lateinit var messageEditText: EditText
    lateinit var okBtn: Button
    lateinit var textCountView: TextView
    /**
     * One Toast is kept and its text replaced, so repeated warnings update the visible toast
     * instead of queuing new ones.
     */
    var toast: Toast? = null
    /**
     * Set by beforeTextChanged for the edit in progress; true means the field held no text just
     * before that edit.
     */
    var wasEmpty: Boolean = false

    fun showToast(s: String) {
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_LONG)
        } else {
            toast?.setText(s)
        }
        val o = toast
        if (o != null) {
            o.show()
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        val s = editable.toString()
        // Double quote, backslash, < and > are removed only when the feature value is "show_me";
        // otherwise s2 equals s and nothing is filtered.
        val s2: String = if (CscFeatureUtil.getContactVolteCallIncludeMessage() == "show_me") {
            val str = "\""
            val str2 = "\\"
            val str3 = "<"
            val str4 = ">"
            StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(s, str, ""), str2, ""), str3, ""), str4, "")
        } else {
            s
        }
        // A length change means a character was stripped. For example, "a<b" becomes "ab": the
        // field is reset to "ab" with the cursor at its end, and the toast lists the four
        // characters. setText re-enters this watcher with the filtered text, which then passes
        // unchanged. If the field was empty before the edit, it is cleared instead.
        if (s.length != s2.length) {
            if (wasEmpty) {
                this.messageEditText.setText("")
            } else {
                this.messageEditText.setText(s2)
                this.messageEditText.setSelection(s2.length)
            }
            var str5 = this.context.getResources().getString(R.string.vt_invalid_character_toast_message)
            str5 = "$str5 (\\, \", <, >)"
            showToast(str5)
        }
        // After a reset, the field's current text is read rather than the editable that was passed
        // in.
        val message: String = if (s.length != s2.length) this.messageEditText.text.toString() else editable.toString()
        this.presenter.text = message
        val length: Int = LetterringLengthUtil.getKsc5601Length(message)
        val fragment: CallMessageTemplateEditFragment = this.presenter.fragment
        var z = false
        // Over 16 disables OK, and exactly 16 keeps it enabled. The 8/16 warning toast shows only
        // once, because presenter.edited stays true afterwards.
        if (length > 16) {
            if (!this.presenter.edited) {
                val m0 = fragment.viewManager
                val context = m0.context
                val resources = context.resources
                m0.showToast(String.format(resources.getString(R.string.vt_input_maximum_characters), 8, 16))
                this.presenter.edited = true
            }
            z = true
        }
        val z2 = !z
        fragment.viewManager.okBtn.setEnabled(z2)
        // The counter shows the measured length, such as "(17/16)" once the message is over the
        // cap.
        fragment.viewManager.textCountView.setText("($length/16)")
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        Logger2.verbose("CallMessageTemplateEditViewManager", "beforeTextChanged s : $sequence")
        if (sequence != null) {
            this.wasEmpty = sequence.length == 0
        }
    }

    override fun onClick(p0: View?) {
        if (p0 == null) {
            return
        }
        val id: Int = p0.getId()
        if (id == R.id.ok_button) {
            Logger2.info("CallMessageTemplateEditPresenter", "editMessage..")
            val presenter: CallMessageTemplateEditPresenter = presenter
            val text: String = presenter.text
            val length: Int = text.length
            val fragment = this.presenter.fragment
            // An empty message only warns, and the activity stays open.
            if (length == 0) {
                val m0 = fragment.viewManager
                val context = m0.context
                val resources = context.resources
                m0.showToast(resources.getString(R.string.dialog_no_messsage_entered))
            } else {
                val presenter2 = this.presenter
                val c2 = presenter2.type
                // Type 1 appends a new phrase to preferences. Type 2 hands the text and its list
                // position back to the caller with RESULT_OK. Any other type sets no result but
                // still finishes.
                if (c2 != 1) {
                    if (c2 == 2) {
                        val g = presenter2.text
                        val position = presenter2.position
                        Logger2.verbose("CallMessageTemplateEditFragment", "position : " + position + ", message : " + g)
                        val bundle: Bundle = Bundle()
                        val intent: Intent = Intent()
                        bundle.putString("message", g)
                        bundle.putInt("position", position)
                        intent.putExtras(bundle)
                        val activity2 = fragment.activity
                        activity2?.setResult(-1, intent)
                    }
                } else {
                    val g = presenter2.text
                    val sharedPreferences = presenter2.model.context.getSharedPreferences("CallMessageData", 0)
                    val edit = sharedPreferences.edit()
                    val count = sharedPreferences.getInt("phrase_count", 0)
                    // At most 10 phrases are stored, each under PHRASE_KEYS[count]. Once 10 exist
                    // nothing is written, yet RESULT_OK is still returned and the screen closes.
                    if (count < 10) {
                        val m0: String = CallMessagePreference.PHRASE_KEYS[count]
                        edit.putString(m0, g)
                        edit.putInt("phrase_count", count + 1)
                    }
                    edit.apply()
                    val activity3 = fragment.activity
                    activity3?.setResult(-1, Intent())
                }
                val activity4 = fragment.activity
                activity4?.finish()
            }
        } else if (id == R.id.cancel_button) {
            val activity: Activity? = this.presenter.fragment.activity
            if (activity != null) {
                activity.finish()
            }
        }
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
}
