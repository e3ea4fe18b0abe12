package widgetcommon

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.compose.ui.unit.DpSize
import app.Logger2
import glance.sizing.getSizeFromBundle
import glance.sizing.getSizeFromOptions

/**
 * Helpers shared by the recent calls widget and its settings screen: the night mode that
 * background colour 2 follows, the background colour with its opacity, and the widget's size from
 * its options bundle.
 */
object WidgetUtils {

    /** The widget row's latest call was a video call (CallLog.Calls.FEATURES_VIDEO set on it). */
    @JvmStatic
    fun isVideoCall(item: app.calllog4.CallLogViewItem): Boolean =
        (item.callLogGroup.firstCallLog.features and android.provider.CallLog.Calls.FEATURES_VIDEO) ==
            android.provider.CallLog.Calls.FEATURES_VIDEO

    /** Whether the application's configuration is in night mode. */
    @JvmStatic
    fun isNightMode(): Boolean {
        val uiMode = Logger2.getContext().resources.configuration.uiMode
        return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * The widget background as an ARGB value for Color(). bgColor 0 is dark, 1 light and 2 follows
     * the night mode; bgOpacity 0 is transparent, 2 opaque and any other value half, as the settings
     * preview shows it.
     */
    @JvmStatic
    fun applyOpacity(bgOpacity: Int, bgColor: Int): Long {
        val dark = bgColor == 0 || (bgColor == 2 && isNightMode())
        val rgb = if (dark) 0x000000L else 0xFFFFFFL
        val alpha = when (bgOpacity) {
            0 -> 0x00L
            2 -> 0xFFL
            else -> 0x80L
        }
        return (alpha shl 24) or rgb
    }

    /** The size type the launcher gives the widget (8 medium, 16 large, ...). */
    @JvmStatic
    fun getWidgetSizeType(context: Context, options: Bundle): Int = options.getSizeFromOptions(context)

    /** The widget's size in dp, from its options bundle. */
    @JvmStatic
    fun getWidgetSize(context: Context, options: Bundle): DpSize = options.getSizeFromBundle(context)

    /** A dimension resource in dp; 0 when the resource can't be read. */
    @JvmStatic
    fun getDimensionDp(context: Context, dimenResId: Int): Float {
        val resources = context.resources
        return runCatching { resources.getDimensionPixelSize(dimenResId) / resources.displayMetrics.density }
            .getOrDefault(0.0f)
    }
}
