/*
 * Builds a privacy policy dialog from a formatted title and a custom view whose text carries one
 * tappable link. The link text is marked with "!!" and "##" inside the format string and wrapped
 * in a LinkSpan holding a VIEW intent, and then the markers are cut out. The single button closes
 * through a DialogButtonClickListener. The TaggedHandler flag is cleared on dismiss rather than on
 * pause, so this dialog is not closed when its fragment pauses.
 */
package app.dialog3
import com.samsung.android.dialer.R

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog.AlertDialogParams
import app.calls.ui.DialogButtonClickListener
import app.dialog.DialogBuilder
import app.tracking.TaggedHandler
import com.samsung.android.dialtacts.common.contactdetail.view.LinkSpan

class PrivacyPolicyDialogFragment : DialogFragment(), CallbackHolder {

    private var callback: TaggedHandler? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getContext() must not be null for any of the !! calls in this method.
        val appName = context!!.resources.getString(R.string.whoswho_real_time_search, "Hiya")
        val customView = LayoutInflater.from(requireContext()).inflate(R.layout.whoswho_privacy_policy_layout, null)
        customView.findViewById<TextView>(R.id.link_message)?.let { textView ->
            // "!!" and "##" mark the start and end of the linked text; both markers are removed afterwards
            val str = context!!.resources.getString(R.string.whoswho_privacy_policy, "Hiya", "!!", "##")
            // Example: "Read !!policy## now" gives firstStrIndex 5, firstPart 7 and endStrIndex
            // 13, so the span covers "policy". Both markers must be present with "!!" first;
            // otherwise indexOf yields -1 and the span range is invalid.
            val firstStrIndex = str.indexOf("!!")
            val firstPart = firstStrIndex + 2
            val endStrIndex = str.indexOf("##")
            val spannable = SpannableStringBuilder(str)
            val linkContext = requireContext()
            spannable.setSpan(LinkSpan().apply {
                    payload = Intent()
                    owner = linkContext
                    payload = Intent("android.intent.action.VIEW").apply {
                        data = Uri.parse("https://www.hiya.com/samsung-privacy-policy-2021")
                    }
                },
                firstPart, endStrIndex, 33
            )
            // The end marker is removed first so the start indices stay valid. Removing "!!"
            // afterwards shifts the span left by two, to 5..11 in the example.
            spannable.replace(endStrIndex, endStrIndex + 2, "")
            spannable.replace(firstStrIndex, firstPart, "")
            textView.text = spannable
            // Without LinkMovementMethod, taps on the text would not reach the LinkSpan.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        val dialog = DialogBuilder(context!!, R.style.AlertDialogTheme).apply {
            (target as AlertDialogParams).apply {
                title = appName
                this.customView = customView
            }
            setPositiveButtonText(context!!.resources.getString(R.string.whoswho_privacy_policy_ok), DialogButtonClickListener(5))
        }.build()
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.callback?.clearFlag()
    }

    override fun setCallback(callback: TaggedHandler?) { this.callback = callback }
}

/** What a type-1 link opens: the Intent LinkSpan keeps in its span slot (its owner is the Context). */
private var LinkSpan.payload: Any?
    get() = span
    set(value) {
        span = value
    }
