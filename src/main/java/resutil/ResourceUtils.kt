package resutil

import android.content.Context
import app.Logger2

/**
 * Resource reads through the app context, and small value logs.
 */
object ResourceUtils {

    @JvmStatic
    fun getString(resId: Int): String = Logger2.getContext().getString(resId)

    /** The message is the null-check note of the call site. */
    @JvmStatic
    fun getString(resId: Int, message: String): String = Logger2.getContext().getString(resId)

    @JvmStatic
    fun getString(context: Context, message: String, resId: Int): String = context.getString(resId)

    /** A dimension in whole pixels. */
    @JvmStatic
    fun getDimension(context: Context, resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun logInt(value: Int, message: String, tag: String) {
        Logger2.debug(tag, message + value)
    }

    /** first + a + second + b. */
    @JvmStatic
    fun logFormattedInfo(a: Int, first: String, second: String, b: String?, tag: String) {
        Logger2.info(tag, StringBuilder(first).append(a).append(second).append(b).toString())
    }
}
