package widget

/**
 * Appearance settings for the widget with this appWidgetId. Every value is required and non-null.
 */
data class PeldeVanWidgetSettings(
    @oc.b_2("appWidgetId") private var appWidgetId: Long,
    @oc.b_2("bgColor") private var bgColor: Int,
    @oc.b_2("bgOpacity") private var bgOpacity: Int,
    @oc.b_2("bgShape") private var bgShape: Int,
    @oc.b_2("hasBg") private var hasBg: Int
)
