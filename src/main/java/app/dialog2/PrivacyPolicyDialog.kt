/*
 * Shows a privacy-notice alert whose body contains a tappable link marked inside a formatted
 * string. onCreateDialog spans the text between the markers and then strips the markers. onDismiss
 * passes the dismissal on to the listener set through onItemPicked.
 */
package app.dialog2

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.calls.ui.DialogButtonClickListener
import contactdetail.PrivacyPolicySpan
import app.delegate.FileWriterState
import androidx.appcompat.app.AlertDialog

import com.samsung.android.dialer.R

class PrivacyPolicyDialog : BaseDialogFragment(), OnItemPickedListener {
    @JvmField
    var dismissListener: FileWriterState? = null

    override fun onItemPicked(fileWriterState: FileWriterState?) {
        dismissListener = fileWriterState
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val string: String = context!!.resources.getString(R.string.update_privacy_notice_dialog_header, "Hiya")
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.hiya_privacy_policy_dialog, null)
        val textView: TextView? = inflate.findViewById(R.id.custom_dialog_message_text)
        if (textView != null) {
            val string2 = context!!.resources.getString(R.string.update_privacy_notice_dialog_body, "Hiya", "!!", "##")
            // "!!" and "##" mark the start and the end of the link text.
            val indexOfFirst = string2.indexOf("!!")
            // Example: for "Read !!policy## now", indexOfFirst is 5, linkStart is 7 and
            // indexOfSecond is 13, so the span covers "policy". Both markers must be present, with
            // "!!" first, or the offsets are invalid.
            val linkStart = indexOfFirst + 2
            val indexOfSecond = string2.indexOf("##")
            val spannableStringBuilder = SpannableStringBuilder(string2)
            spannableStringBuilder.setSpan(PrivacyPolicySpan(context!!), linkStart, indexOfSecond, 33)
            // The later marker is removed first so that indexOfFirst and linkStart stay valid.
            // Each removal shifts the span, which ends at 5..11 in the example and still covers
            // "policy".
            spannableStringBuilder.replace(indexOfSecond, indexOfSecond + 2, "")
            spannableStringBuilder.replace(indexOfFirst, linkStart, "")
            textView.setText(spannableStringBuilder)
            // Lets the TextView pass touches on to the clickable spans in its text.
            textView.setMovementMethod(LinkMovementMethod.getInstance())
        }
        val alertDialogBuilder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        val params = alertDialogBuilder
        params.setTitle(string)
        // The inflated layout is used even when the message TextView was not found; in that case
        // no message text is filled in.
        params.setView(inflate)
        alertDialogBuilder.setPositiveButton(context!!.resources.getString(R.string.update_privacy_notice_dialog_button), DialogButtonClickListener(5))
        val alertDialog = alertDialogBuilder.create()
        alertDialog.create()
        return alertDialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val fileWriterState = dismissListener
        if (fileWriterState != null) {
            fileWriterState.onDismissed()
        }
    }
}
