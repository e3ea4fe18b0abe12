package ui

import android.content.Context
import app.Logger2
import java.text.NumberFormat

/** Layout helpers of the contact detail screen. */
object LayoutUtils {
    /** Large screens are those whose smallest width is at least 600dp (tablets, unfolded). */
    @JvmStatic
    fun isLargeScreen(context: Context?): Boolean {
        val resources = (context ?: Logger2.getContext()).resources
        return resources.configuration.smallestScreenWidthDp >= 600
    }

    /** A count written with the digits and grouping of the current locale. */
    @JvmStatic
    fun formatNumber(number: String): String {
        val value = number.toLongOrNull() ?: return number
        return NumberFormat.getInstance().format(value)
    }
}
