/*
 * Builds the call-message screen and watches its text field. It inflates the layout and sets the
 * help text and input behaviour from the message type read once into callMode. On each edit it
 * strips characters that show_me mode forbids, then pushes the text into the presenter's draftText
 * and refreshes the count. The count, the 16-character limit check and the dialog's positive
 * button all follow from MessageLengthUtil.getLength. beforeTextChanged has to run before
 * afterTextChanged so that wasEmpty reflects the text as it was before the edit.
 */
package callmessage

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.picker.widget.a0_2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageActivity
import app.letterring.LetterringInputFilter
import app.letterring.MessageLengthUtil
import app.callmessage3.CallMessagePresenter
import app.regex.StringUtils
import androidx.appcompat.app.AlertDialog

class CallMessageViewManager(
    val activity: CallMessageActivity,
    val presenter: CallMessagePresenter
) : TextWatcher, View.OnKeyListener {
    /**
     * Read once at construction; afterTextChanged queries the feature again instead of using this
     * value.
     */
    val callMode = CscFeatureUtil.getVolteContactMessageType()
    val rootView: View = LayoutInflater.from(activity).inflate(R.layout.call_message_activity, null)
    private val messageHelpTextView: TextView = rootView.requireViewById(R.id.message_help)
    val messageEditText: EditText = rootView.requireViewById(R.id.message_text)
    val textCountView: TextView = rootView.requireViewById(R.id.number_of_char)
    val numberTextView: TextView = rootView.requireViewById(R.id.number)
    val nameTextView: TextView = rootView.requireViewById(R.id.name)
    var dialog: AlertDialog? = null
    private var toast: Toast? = null
    /**
     * Set by beforeTextChanged, it tells afterTextChanged whether the field was empty before the
     * edit that added forbidden characters.
     */
    private var wasEmpty: Boolean = false
    /**
     * Holds the last length computed by MessageLengthUtil in afterTextChanged.
     */
    var characterCount: Int = 0


    init {
        if (callMode == "instant_letterring") {
            messageHelpTextView.setText(R.string.lettering_infomation)
        } else if (callMode == "show_me") {
            messageHelpTextView.setText(R.string.show_me_infomation_vtcall)
        }


        // Starts the counter at 0 of the 16 limit that afterTextChanged checks; the first edit
        // replaces it.
        textCountView.text = "(0" + "/" + "16" + ")"


        messageEditText.setOnKeyListener(this)
        messageEditText.addTextChangedListener(this)
        messageEditText.filters = arrayOf(LetterringInputFilter())
        if (callMode == "show_me") {
            messageEditText.isCursorVisible = false
            messageEditText.setHint(R.string.default_message)
            messageEditText.setOnTouchListener(a0_2(4, messageEditText))
        }
    }

    /**
     * Reuses one Toast, so a new message replaces the text of the existing toast instead of
     * creating another.
     */
    fun showToast(message: String) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this.activity, message, Toast.LENGTH_LONG)
        } else {
            this.toast?.setText(message)
        }
        this.toast?.show()
    }

    override fun afterTextChanged(editable: Editable) {
        var string2: String
        val str = editable.toString()
        // Only show_me mode removes double quotes, backslashes and angle brackets; other modes
        // keep the text as typed.
        string2 =
            if (CscFeatureUtil.getVolteContactMessageType() == "show_me") {
                StringUtils.replace(
                    StringUtils.replace(
                        StringUtils.replace(
                            StringUtils.replace(str, "\"", ""),
                            "\\", ""
                        ),
                        "<", ""
                    ),
                    ">", ""
                )
            } else {
                str
            }
        // The filter only deletes characters, so a change in length means something was removed.
        // Setting the text re-enters this watcher with the cleaned value, which then passes this
        // check and updates the draft. When the field was empty beforehand it is cleared instead;
        // for example, pasting "<a>" into an empty field leaves it empty.
        if (str.length != string2.length) {
            if (wasEmpty) {
                messageEditText.setText("")
            } else {
                messageEditText.setText(string2)
                messageEditText.setSelection(string2.length)
            }
            string2 = this.activity.resources.getString(R.string.no_available_character)
            showToast(if ("show_me" == callMode) "$string2 (\\, \", <, >)" else string2)
            return
        }

        val str3 = editable.toString()
        presenter.apply {
            this.draftText = str3
            val length = MessageLengthUtil.getLength(str3)
            val z = length > 16
            // Going over 16 shows the limit toast, then sets loaded so that later overflows stay
            // quiet while it remains true.
            if (z && !loaded) {
                activity.callMessageViewManager.run {
                    this.showToast(String.format(this.activity.resources.getString(R.string.lettering_max_length), 8, 16))
                }
                loaded = true
            }
            activity.callMessageViewManager.run {
                // -1 is the dialog's positive button
                this.dialog?.getButton(-1)?.isEnabled = !z
                // For example, a length of 17 shows (17/16) and disables the dialog's positive
                // button.
                this.textCountView.text = "($length/16)"
                characterCount = length
            }
        }
    }


    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        Logger2.debug("CallMessageViewManager", "beforeTextChanged s : $charSequence")
        if (charSequence != null) {
            wasEmpty = charSequence.isEmpty()
        }
    }

    override fun onKey(view: View?, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_CALL) {
            Logger2.info("CallMessageViewManager", "onKey - press hw call key")
        }
        // Returning false lets every key, including the call key, continue to normal handling.
        return false
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
    }
}
