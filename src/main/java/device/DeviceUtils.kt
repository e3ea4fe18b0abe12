package device

import app.regex.StringUtils
import ui.ViewUtils

/** Device helpers the floating toolbar providers use. */
object DeviceUtils {
    /** A screen at least 600dp on its shortest side. */
    @JvmStatic
    fun isLargeScreen(): Boolean = ViewUtils.isLargeScreen()

    /** Logs "text + value" under tag. */
    @JvmStatic
    fun logValue(text: String, tag: String, value: Any?) {
        StringUtils.logValue(text, tag, value)
    }
}
