// Stands in for the size tables of the vendor's glance-appwidget-support library (2.4.3), which no registry serves:
// the rule that turns a widget's size into its size type. Its tables are not known here, so the rule is worked out
// from the one widget that asks (res/xml/recent_calls_widget_info.xml: minWidth 250dp, minHeight 110dp) and the
// two size types that widget lays itself out for (glance.sizing.SizeType: 8 medium, 16 large).
package orientation

internal object WidgetSizeRule {
    /** The recent calls widget's declared minimum height (recent_calls_widget_info.xml). */
    private const val DECLARED_MIN_HEIGHT_DP = 110f

    /** Android's cell rule for widget sizes: n cells take 70n - 30 dp. */
    private fun cells(dp: Float): Int = ((dp + 30f) / 70f).toInt()

    /**
     * 16 (large) once the height, taken back to the base scale, spans twice the cells of the declared minimum height
     * (2 cells, so 4: 250dp); otherwise 8 (medium), the widget's declared size. A size the host left unspecified
     * (NaN or not positive) also gives 8.
     */
    fun sizeTypeFor(width: Float, height: Float, scale: Float): Int {
        if (width.isNaN() || height.isNaN() || width <= 0f || height <= 0f) return 8
        val factor = if (scale > 0f) scale else 1f
        return if (cells(height / factor) >= 2 * cells(DECLARED_MIN_HEIGHT_DP)) 16 else 8
    }
}
