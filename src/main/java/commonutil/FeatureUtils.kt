package commonutil

/**
 * Display features the call-log row checks. The time text's two-line wrap (time and extra time on
 * two lines for large fonts or narrow rows) is applied by CallLogItemLayout.setTime on every row,
 * so re-wrapping after a font or width change (updateTimeTextLines) is supported wherever the row is
 * shown. (An assumed reading: no setting or CSC key for it exists in this tree.)
 */
object FeatureUtils {
    @JvmStatic
    fun isTimeTextWrapSupported(): Boolean = true
}
