package glance.sizing

import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

// WidgetSizeHelper's size-map members: called by nothing in this program; their key types
// (SizeKey, TextSizeKey) exist under no name. Moved here unchanged; this file stays out of the build.


/**
 * Values are rounded to two decimals, so 12.0 at scale 1.3 gives 15.6 and 10.333 at 1.0 gives
 * 10.33.
 */
fun scaledSizeMap(scale: Float): Map<SizeKey, Dp> {
    return SizeKey.defaults.mapValues { (_, value) ->
        Dp((value * scale * 100.0f).roundToInt() / 100.0f)
    }
}

fun scaledTextSizeMap(scale: Float): Map<TextSizeKey, Dp> {
    return TextSizeKey.defaults.mapValues { (_, value) ->
        Dp((value * scale * 100.0f).roundToInt() / 100.0f)
    }
}

fun getDefaultSizes(): List<TextSizeKey> {
    return listOf(
        TextSizeKey(1),
        TextSizeKey(2),
        TextSizeKey(3),
        TextSizeKey(10),
        TextSizeKey(11),
        TextSizeKey(12),
        TextSizeKey(13),
        TextSizeKey(0)
    )
}
