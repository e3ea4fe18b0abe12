/*
 * Holds the inputs for editing a call-message template: the fragment, the preference model, the
 * minimum and maximum lengths and the default text. It also holds the current text, which starts
 * empty, and an edited flag, which starts false.
 */
package app.callmessage

import app.callmessage2.CallMessagePreference
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateEditFragment

class CallMessageTemplateEditPresenter(
    fragment: CallMessageTemplateEditFragment,
    context: AppCompatActivity,
    model: CallMessagePreference,
    minLength: Int,
    maxLength: Int,
    defaultText: String
) {

    val fragment: CallMessageTemplateEditFragment = fragment
    val model: CallMessagePreference = model
    val minLength: Int = minLength
    val maxLength: Int = maxLength
    val defaultText: String = defaultText
    var text: String = ""
    var edited: Boolean = false
}
