/*
 * Builds and drives the call-message dialog's content view. The constructor inflates the layout,
 * picks a help text by the feature mode and attaches itself to the message field as key listener
 * and text watcher, with a length filter. On each edit, beforeTextChanged records whether the
 * field was empty. afterTextChanged then strips characters that "show_me" mode forbids, copies the
 * text into the presenter's query, measures it against a limit of 16 and updates the counter and
 * the dialog's positive button. The presenter's view must be a CallMessageActivity, because
 * afterTextChanged casts it.
 */
package dialer.callmessage.ui
import com.samsung.android.dialer.R

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.callmessage.CallMessagePresenter
import app.Logger2
import androidx.appcompat.app.AlertDialog
import app.regex.StringUtils
import app.text.filter.LetterringInputFilter
import app.text.filter.LetterringLengthUtil
import app.util4.ModelNameUtils
import com.samsung.android.dialer.callmessage.view.CallMessageActivity
import com.samsung.android.dialtacts.util.CscFeatureUtil

class CallMessageViewManager(
    val context: Context,
    val model: CallMessagePresenter,
) : TextWatcher, View.OnKeyListener {
    /**
     * Read once here and used for the help text, the hint and the toast wording, while
     * afterTextChanged reads the feature value again to decide whether to strip characters.
     */
    val featureMode: String
    private var lastCount: Int = 0
    val messageEditText: EditText
    private var toast: Toast? = null
    /**
     * Set by beforeTextChanged; when it is true and afterTextChanged has to strip characters, the
     * field is cleared instead of keeping the stripped text.
     */
    private var wasEmpty: Boolean = false
    /**
     * While it is set, its positive button is enabled only when the measured length is 16 or less;
     * while it is null, that step is skipped.
     */
    var dialog: AlertDialog? = null
    private val footerView: TextView
    private val messageHelpTextView: TextView
    private val hintView: TextView
    val rootView: View
    private val textCountView: TextView

    init {
        this.featureMode = CscFeatureUtil.getContactVolteCallIncludeMessage()
        // It is inflated with no parent, so layout params on the layout's root element are not
        // applied.
        val inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_call_message, null as ViewGroup?)
        this.rootView = inflate
        this.messageHelpTextView = inflate.findViewById(R.id.call_message_help_tv)
        this.messageEditText = this.rootView.findViewById(R.id.call_message_id)
        this.textCountView = this.rootView.findViewById(R.id.textView7)
        this.hintView = this.rootView.findViewById(R.id.text_count_tv)
        this.footerView = this.rootView.findViewById(R.id.call_message_footer_tv)
        if (this.featureMode == "instant_letterring") {
            this.messageHelpTextView.setText(R.string.letterring_tip)
        } else if (this.featureMode == "show_me") {
            this.messageHelpTextView.setText(R.string.make_a_call_show_me)
        }
        // The counter starts at zero against the same limit of 16 that afterTextChanged checks.
        this.textCountView.setText("(0/16)")
        this.messageEditText.setOnKeyListener(this)
        this.messageEditText.addTextChangedListener(this)
        // Assigning the array replaces any filters the layout declared for this field.
        this.messageEditText.filters = arrayOf<InputFilter>(LetterringInputFilter())
        if (this.featureMode == "show_me") {
            this.messageEditText.setCursorVisible(false)
            this.messageEditText.setHint(R.string.call_include_message_default_text)
            this.messageEditText.setOnTouchListener(TouchListener(0, this.messageEditText))
        }
    }

    /**
     * One Toast is kept and reused, so a new message replaces the shown text rather than queuing
     * another toast.
     */
    fun showToast(msg: String?) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this.context, msg, Toast.LENGTH_LONG)
        } else {
            this.toast?.setText(msg)
        }
        this.toast?.show()
    }

    override fun afterTextChanged(editable: Editable) {
        var obj = editable.toString()
        val contactVolteCallIncludeMessage = CscFeatureUtil.getContactVolteCallIncludeMessage()
        if (contactVolteCallIncludeMessage == "show_me") {
            var newText = obj
            newText = StringUtils.replace(newText, "\\", "")
            newText = StringUtils.replace(newText, "\"", "")
            newText = StringUtils.replace(newText, "<", "")
            newText = StringUtils.replace(newText, ">", "")
            obj = newText
        }
        // The lengths differ only when characters were stripped. Typing "a<" gives "a", which is
        // written back with a toast. setText runs this watcher again, but the second pass finds
        // nothing to strip, so it does not loop.
        if (editable.length != obj.length) {
            if (this.wasEmpty) {
                this.messageEditText.setText("")
            } else {
                this.messageEditText.setText(obj)
                // setText does not keep the cursor position, so it is moved to the end of the
                // stripped text.
                this.messageEditText.setSelection(obj.length)
            }
            var msg = "getString(...)"
            msg = ModelNameUtils.getResourceString(this.context, msg, R.string.text_count_tip)
            if ("show_me" == this.featureMode) {
                obj = msg
                obj = obj + " (\\, \", <, >)"
            } else {
                obj = msg
            }
            showToast(obj)
        }
        // The query is read from the field after any rewrite, not from the editable passed in.
        this.model.query = this.messageEditText.text.toString()
        val ksc5601Length = LetterringLengthUtil.getKsc5601Length(this.model.query)
        val call_message_activity = this.model.view as CallMessageActivity
        // Example: a measured length of 17 makes this true, so the over-limit toast may appear,
        // the positive button is disabled and the counter shows 17 against 16.
        val z = ksc5601Length > 16
        if (z) {
            // The presenter's loaded flag makes the over-limit toast a one-time warning; it is set
            // right after the toast so later over-limit edits stay silent until something clears
            // it.
            if (!this.model.loaded) {
                call_message_activity.callMessageViewManager.showToast(String.format(ModelNameUtils.getResourceString(call_message_activity.callMessageViewManager.context, "getString(...)", R.string.text_count_tip_over_ksc), 8, 16))
                this.model.loaded = true
            }
        }
        val z2 = !z
        val defaultDialog = call_message_activity.callMessageViewManager.dialog
        val basicButton = defaultDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        if (basicButton != null) {
            basicButton.isEnabled = z2
        }
        val view = call_message_activity.callMessageViewManager
        // The counter is refreshed on every edit with the same framing as the initial "(0/16)".
        view.textCountView.setText(ModelNameUtils.concatIntWithSuffix(ksc5601Length, "(", "/16)"))
        view.lastCount = ksc5601Length
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        Logger2.v("CallMessageViewManager", "beforeTextChanged s : $charSequence")
        if (charSequence != null) {
            // A null sequence leaves the previous value in place.
            this.wasEmpty = charSequence.length == 0
        }
    }

    override fun onKey(view: View?, i: Int, keyEvent: KeyEvent?): Boolean {
        // This only logs; returning false leaves the key event unconsumed, so the field still
        // handles it.
        if (i == 5) {
            Logger2.i("CallMessageViewManager", "onKey - press hw call key")
        }
        return false
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
    }
}
