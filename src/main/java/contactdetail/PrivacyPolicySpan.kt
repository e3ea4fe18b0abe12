package contactdetail

import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.room.EventLogger
import app.Logger2
import pelrinia.EntitySpan
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2 as ContactInfoCardView

/**
 * Two spans in one class: mode 0 dials the number of an entity span inside a contact info card,
 * mode 1 opens a fixed web page with a VIEW intent.
 */
class PrivacyPolicySpan : ClickableSpan {
    val mode: Int
    val context: Any
    val payload: Any

    constructor(context: ContactInfoCardView, payload: EntitySpan) {
        this.mode = 0
        this.context = context
        this.payload = payload
    }

    constructor(context: Context) {
        this.mode = 1
        this.context = context
        val intent = Intent("android.intent.action.VIEW")
        this.payload = intent.apply { setData(Uri.parse("https://www.hiya.com/samsung-privacy-policy-2021")) }
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val cardView = context as ContactInfoCardView
                // A long press leaves this flag set; the click that follows it is swallowed once
                // and the flag reset.
                if (cardView.longPressPending) {
                    cardView.longPressPending = false
                } else {
                    val listener = cardView.listener
                    if (listener != null) {
                        val number = (payload as EntitySpan).text
                        val saLogManager = listener.secondary as EventLogger
                        saLogManager.logEvent("5308")
                        val fragment = listener.tertiary as ContactDetailFragment
                        fragment.dialNumber(number)
                    }
                }
            }
            else -> {
                // When no app can view the page, the error is logged and the click does nothing.
                try {
                    (context as Context).startActivity(payload as Intent)
                } catch (e: ActivityNotFoundException) {
                    Logger2.error("LinkSpan", "ActivityNotFoundException")
                }
            }
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        when (mode) {
            1 -> {
                // Only the link mode restyles the text: title colour, a light typeface and
                // underline.
                super.updateDrawState(paint)
                val resources = (context as Context).resources
                val color = resources.getColor(R.color.action_bar_title_text_color, null)
                paint.setColor(color)
                val typeface = Typeface.create("sec-roboto-light", 1)
                paint.setTypeface(typeface)
                paint.setUnderlineText(true)
            }
            else -> {
                super.updateDrawState(paint)
            }
        }
    }
}
