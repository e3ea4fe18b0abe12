/*
 * A clickable text span that opens a privacy policy web page and draws the link underlined and
 * bold in the action bar title color. The only constructor shown sets mode 1, a Context and a VIEW
 * intent for that page. onClick starts the intent in every mode, but the custom styling applies in
 * mode 1 alone.
 */
package contactdetail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.Logger2
import com.samsung.android.dialer.R

class PrivacyPolicySpan : ClickableSpan {
    val mode: Int
    val context: Any
    val payload: Any

    // The (card, entity span) constructor of mode 0 is used only by the Kotlin contact info card copy, which nothing
    // constructs: PrivacyPolicySpanLegacyMembers.kt.

    constructor(context: Context) {
        this.mode = 1
        this.context = context
        val intent = Intent("android.intent.action.VIEW")
        this.payload = intent.apply { setData(Uri.parse("https://www.hiya.com/samsung-privacy-policy-2021")) }
    }

    override fun onClick(view: View) {
        when (mode) {
            else -> {
                try {
                    (context as Context).startActivity(payload as Intent)
                } catch (e: ActivityNotFoundException) {
                    // If no activity can view the link, the error is only logged and the tap does
                    // nothing else.
                    Logger2.error("LinkSpan", "ActivityNotFoundException")
                }
            }
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        when (mode) {
            1 -> {
                // super applies the default link color and underline, and the lines below override
                // the color and typeface.
                super.updateDrawState(paint)
                val resources = (context as Context).resources
                val color = resources.getColor(R.color.action_bar_title_text_color, null)
                paint.setColor(color)
                val typeface = Typeface.create("sec-roboto-light", Typeface.BOLD)
                paint.setTypeface(typeface)
                paint.setUnderlineText(true)
            }
            else -> {
                super.updateDrawState(paint)
            }
        }
    }
}
