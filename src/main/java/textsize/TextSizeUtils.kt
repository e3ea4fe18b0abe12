package textsize

import android.content.Context
import android.widget.TextView
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils

/** Text sizes that follow the font scale only up to a cap, as the app bar's buttons take them. */
object TextSizeUtils {

    /**
     * Sets [view]'s text to the dimension [dimenRes] with the font scale capped at [maxFontScale]
     * (ContactListUtils.setLargeTextSize does the sizing).
     */
    @JvmStatic
    fun applyTextSize(context: Context, view: TextView, dimenRes: Int, maxFontScale: Float) {
        ContactListUtils.setLargeTextSize(context, view, context.resources.getDimension(dimenRes), maxFontScale)
    }
}
