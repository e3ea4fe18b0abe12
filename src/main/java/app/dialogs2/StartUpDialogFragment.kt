/*
 * Builds the start-up dialog from the start_up_dialog layout, with a checkbox and an OK button.
 * When the operator code matches the one checked in onCreateDialog, the layout also gets a linked
 * information line and two bullet lines with periods removed. It also gets a title and a clickable
 * service details line; other operators get the layout as inflated. Dismissal clears the
 * companion's isShowing flag, and getStartUpCode picks a code by package name.
 */
package app.dialogs2

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import androidx.appcompat.app.AlertDialog

import app.ui.listeners.CheckBoxClickListener
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import contactselection.DispatchingClickListener
import app.dialer.DialogClickListener as ConfirmClickListener
import java.util.regex.Pattern

open class StartUpDialogFragment : BaseDialogFragment() {
    /**
     * Assigned at the start of onCreateDialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogActivity: AppCompatActivity

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.info("StartUpDialogFragment", "onCreateDialog")
        val hostActivity = requireActivity() as AppCompatActivity
        val fragmentManager = hostActivity.supportFragmentManager
        dialogActivity = hostActivity
        val dialog = AlertDialog.Builder(hostActivity, R.style.Dialtacts_Theme_DayNight_Dialog_Alert).create()
        val alertController = dialog
        // Inflating from the dialog's own context gives the views the dialog theme.
        val inflater = dialog.context.getSystemService("layout_inflater") as LayoutInflater
        val bullet = dialogActivity.getString(R.string.startSymbol)
        
        val layout: View
        // The match ignores case, and every other operator code skips straight to the shared
        // checkbox and button setup.
        if ("ATT".equals(CscFeatureUtil.getOperatorCode(), ignoreCase = true)) {
            layout = inflater.inflate(R.layout.start_up_dialog, null)
            val linkText = layout.findViewById<TextView>(R.id.start_up_dialog_fourth_text)!!
            val spannable = SpannableString(dialogActivity.getString(R.string.for_more_information_and_restrictions_visit_www_att_com))
            val length = spannable.length
            val span = BackgroundColorSpan(0x29000000)
            Linkify.addLinks(spannable, Pattern.compile("www.att.com/videocall"), "http://")
            Linkify.addLinks(linkText, 1)
            linkText.setText(spannable)
            // The offsets come from the text length: for an 80-character text the listener gets 58
            // and 79.
            linkText.setOnTouchListener(ClickableSpanTouchListener(span, length - 22, length - 1, 0))
            val item1 = layout.findViewById<TextView>(R.id.start_up_dialog_first_text_sub1)!!
            val item2 = layout.findViewById<TextView>(R.id.start_up_dialog_first_text_sub2)!!
            // replace drops every period in the joined line, so a sentence that ends in a period
            // loses it.
            item1.setText("${bullet}   ${dialogActivity.getString(R.string.the_voice_portion_uses_your_plans_voice_minutes)}".replace(".", ""))
            item2.setText("${bullet}   ${dialogActivity.getString(R.string.the_video_portion_uses_your_plans_data_bucket)}".replace(".", ""))
            dialog.setTitle(R.string.your_phone_support_att_video_call)
            val span2 = layout.findViewById<TextView>(R.id.start_up_dialog_fifth_text)!!
            span2.setText("> ${dialogActivity.getString(R.string.service_details)}")
            span2.setClickable(true)
            span2.didTouchFocusSelect()
            span2.setTextColor(dialogActivity.resources.getColor(R.color.auto_link_text_color, dialogActivity.getTheme()))
            span2.setOnClickListener(DispatchingClickListener(3, fragmentManager))
        } else {
            layout = inflater.inflate(R.layout.start_up_dialog, null)
        }
        val check = layout.findViewById<CheckBox>(R.id.start_up_dialog_checkbox)!!
        DialerUiUtils.applyCheckBoxTint(check)
        check.setOnClickListener(CheckBoxClickListener(check, 4))
        alertController.setView(layout)
        alertController.setButton(DialogInterface.BUTTON_POSITIVE, hostActivity.resources.getString(R.string.ok), ConfirmClickListener(6, hostActivity, check))
        return dialog
    }

    override fun onDismiss(di: DialogInterface) {
        // isShowing lives in the companion, so dismissing any instance clears it for all of them.
        isShowing = false
        super.onDismiss(di)
    }

    companion object {
        var isShowing: Boolean = false

        @JvmStatic
        fun getStartUpCode(): String {
            val contentContext = Logger2.appContext()
            // Returns "401" only inside the contacts package, and "113" in any other package.
            return if ("com.samsung.android.app.contacts" == contentContext.packageName) "401" else "113"
        }
    }
}
