/*
 * Works out which size type a home-screen widget should use, from the options Bundle its host
 * sends plus the device configuration. getAppWidgetSize is the entry point. With a real id it
 * first looks for a per-size attribute matching the exact DpSize, then falls back to
 * getSizeFromOptions. That function trusts an explicit size type, or else derives one from aspect
 * ratio or from orientation-specific size tables fed by getSizeFromBundle. Host-sent type codes
 * all pass through normalizeSizeType, so unknown values become 0, meaning "not decided". logPrefix
 * is shared mutable state that getSizeFromOptions rewrites and every log line here prepends.
 */
package glance.sizing

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.SizeF
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.glance.appwidget.AppWidgetId
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity
import orientation.LandscapeSizes
import orientation.PortraitSizes

/**
 * Sentinel id. getAppWidgetSize compares against it to choose between host-supplied options and
 * SizeCalculator.
 */
val UNSET_ID: AppWidgetId = AppWidgetId(-1)

/**
 * Prepended to every log message in this file; until getSizeFromOptions runs, it lacks the
 * package-name suffix.
 */
var logPrefix: String = "[,glance-appwidget-support-2.4.3]"

/**
 * Configuration orientation 1 is portrait. The orientation's base scale is multiplied by 1.3 on
 * wide devices: smallestScreenWidthDp 840 gives baseScale × 1.3, while 600 leaves baseScale
 * unchanged.
 */
fun getScaleForConfig(context: Context): Float {
    val configuration = context.resources.configuration
    val isPortrait = configuration.orientation == 1
    val largeWidthScale = if (configuration.smallestScreenWidthDp >= 800) 1.3f else 1.0f
    val baseScale = if (isPortrait) PortraitSizes.baseScale else LandscapeSizes.baseScale
    return baseScale * largeWidthScale
}

/**
 * Out-of-range levels are logged and clamped rather than rejected: 0 becomes 1, and 25 becomes 20.
 */
fun validateTextLevel(level: Int): Int {
    if (level !in 1..20) {
        Log.w("GWT:" + "SeslTextLevel", logPrefix + " Invalid text level " + level)
    }
    return level.coerceIn(1, 20)
}

// Only the known single-bit size types pass through; anything else becomes 0.
fun normalizeSizeType(sizeType: Int): Int {
    return when (sizeType) {
        1, 2, 4, 8, 16, 32, 64 -> sizeType
        else -> 0
    }
}

fun Bundle.getSizeFromOptions(context: Context): Int {
    logPrefix = "[" + context.packageName.substringAfterLast('.') + ",glance-appwidget-support-2.4.3]"
    // An explicit, recognised type from the host short-circuits all size calculation below.
    val mode = normalizeSizeType(getInt("semWidgetSize", 0))
    logInfo("OptionsHelper", "mode=${SizeType.label(mode)} from options")
    if (mode != 0) return mode
    val sizeStyle = getInt("semWidgetStyle", 1)
    // Style 2 picks by aspect ratio: 300×150 dp gives 2.0, so type 2, and 200×200 gives 1.0, so
    // type 1. An unspecified size has NaN sides, fails the comparison and yields 2.
    if (sizeStyle == 2) {
        val size = getSizeFromBundle(context)
        val aspectRatio = size.width / size.height
        val modeFromStyle = if (aspectRatio < 1.5f) 1 else 2
        return modeFromStyle
    } else {
        logPrefix = "[" + context.packageName.substringAfterLast('.') + ",glance-appwidget-support-2.4.3]"
        val configuration = context.resources.configuration
        val size = getSizeFromBundle(context)
        // Same 1.3 wide-screen factor as getScaleForConfig, but passed to the size tables instead
        // of being applied here.
        val largeWidthScale = if (configuration.smallestScreenWidthDp >= 800) 1.3f else 1.0f
        val modeFromSize = if (configuration.orientation == 1) {
            PortraitSizes.sizeTypeFor(size.width, size.height, largeWidthScale)
        } else {
            LandscapeSizes.sizeTypeFor(size.width, size.height, largeWidthScale)
        }
        logInfo("OptionsHelper", "${SizeType.label(modeFromSize)} size is calculated at 3rd launcher")
        return modeFromSize
    }
}

fun Bundle.getAppWidgetSize(context: Context, id: AppWidgetId, appWidgetSize: DpSize): Int {
    // Only a real id consults the per-size attributes and options; the sentinel id goes straight
    // to SizeCalculator.
    if (id != UNSET_ID) {
        val sizeAttribute = getAppWidgetSizeAttributes(appWidgetSize)
        if (sizeAttribute != null) {
            val type = sizeAttribute.type
            // Type 0 means the host named no recognised type for this size, so the options decide
            // instead.
            if (type != 0) {
                logInfo("OptionsHelper", "${SizeType.label(type)} is selected for $appWidgetSize size.")
                return type
            }
        }
        return getSizeFromOptions(context)
    }
    return SizeCalculator(context).sizeFor(appWidgetSize)
}

// Hosts either send one bundle per size, or parallel arrays keyed by the size index.
fun Bundle.getAppWidgetSizeAttributes(appWidgetSize: DpSize): SizeAttributes? {
    // An empty list counts as absent, so the parallel-array form below is tried instead.
    val parcelableArrayList = getParcelableArrayList("semAppWidgetSizeAttributes", Bundle::class.java).let { if (it.isNullOrEmpty()) null else it }
    // Each bundle without a semAppWidgetSize is dropped by mapNotNull. If the list exists but
    // every entry is dropped, the result is empty rather than null, so the parallel-array fallback
    // does not run.
    val list = parcelableArrayList?.let { list ->
        list.mapNotNull { bundle ->
            val size = (bundle.getParcelable("semAppWidgetSize", SizeF::class.java) ?: bundle.getParcelable<SizeF>("semAppWidgetSize"))?.let {
                val appWidgetSize = DpSize(Dp(it.width), Dp(it.height))
                val appWidgetSizeType = normalizeSizeType(bundle.getInt("semAppWidgetSizeType", 0))
                val appWidgetUnitHeight = bundle.getFloat("semAppWidgetUnitHeight", 0.0f)
                val appWidgetRowSpan = bundle.getInt("semAppWidgetRowSpan", 0)
                val appWidgetColumnSpan = bundle.getInt("semAppWidgetColumnSpan", 0)
                val displayDensity = bundle.getFloat("semDisplayDensity", 0.0f)
                val fontScale = bundle.getFloat("semFontScale", 1.0f)
                val isWallpaperBlurSupported = bundle.getBoolean("semIsWallpaperBlurSupported", true)
                // Null keeps "not sent" distinct from an explicit false.
                val isWallpaperLight = if (bundle.containsKey("semIsWallpaperLight")) bundle.getBoolean("semIsWallpaperLight", false) else null
                SizeAttributes(
                    appWidgetSize,
                    appWidgetSizeType,
                    appWidgetUnitHeight,
                    appWidgetRowSpan,
                    appWidgetColumnSpan,
                    displayDensity,
                    fontScale,
                    isWallpaperBlurSupported,
                    isWallpaperLight
                )
            }
            size
        }
    } ?: run {
        // Runs only when the bundle list is absent or empty; sizes then come from the standard
        // appWidgetSizes option.
        val parcelableArrayList = getParcelableArrayList("appWidgetSizes", SizeF::class.java).let { if (it.isNullOrEmpty()) null else it }
        parcelableArrayList?.let { appWidgetSizes ->
            val intArray = getIntArray("semWidgetSizes") ?: IntArray(0)
            val types = intArray.map { SizeType(normalizeSizeType(it)) }
            val appWidgetUnitHeights = getFloatArray("semAppWidgetUnitHeights")
            val appWidgetRowSpan = getInt("semAppWidgetRowSpan", 0)
            val appWidgetColumnSpan = getInt("semAppWidgetColumnSpan", 0)
            val displayDensity = getFloat("semDisplayDensity", 0.0f)
            val fontScale = getFloat("semFontScale", 1.0f)
            val isWallpaperBlurSupported = getBoolean("semIsWallpaperBlurSupported", true)
            val isWallpaperLight = if (containsKey("semIsWallpaperLight")) getBoolean("semIsWallpaperLight", false) else null
            appWidgetSizes.mapIndexed { index, size ->
                val packSize = DpSize(Dp(size.width), Dp(size.height))
                val type = types.getOrNull(index)?.value ?: normalizeSizeType(getInt("semWidgetSize", 0))
                // A missing or shorter unit-height array yields 0 for the unmatched indices. Row
                // span, column span, density, font scale and wallpaper flags are shared by all
                // sizes.
                val unitHeight = appWidgetUnitHeights?.getOrElse(index) { 0.0f } ?: 0.0f
                SizeAttributes(
                    packSize,
                    type,
                    unitHeight,
                    appWidgetRowSpan,
                    appWidgetColumnSpan,
                    displayDensity,
                    fontScale,
                    isWallpaperBlurSupported,
                    isWallpaperLight
                )
            }
        }
    }
    val sizeAttributesList = list ?: emptyList()
    // Matches on exact Dp equality of both sides and returns the first hit, or null when nothing
    // matches.
    return sizeAttributesList.firstOrNull { it.size.width == appWidgetSize.width && it.size.height == appWidgetSize.height }
}

fun RecentCallsWidgetSettingsActivity.getDimensionDp(dimenResId: Int): Float {
    // Converts pixels back to dp: 48 px at density 2.0 gives 24. Any exception from the lookup
    // yields 0.
    return runCatching { Dp(resources.getDimensionPixelSize(dimenResId) / resources.displayMetrics.density) }
        .getOrNull()
        ?.value ?: 0.0f
}

fun Bundle.getSizeFromBundle(context: Context): DpSize {
    val isPortrait = context.resources.configuration.orientation == 1
    // A single semAppWidgetSize stands in when the appWidgetSizes list is missing.
    val appWidgetSizes = getParcelableArrayList("appWidgetSizes", SizeF::class.java)
        ?: getParcelable<SizeF>("semAppWidgetSize")?.let { arrayListOf(it) }
    // Portrait takes the narrowest width and tallest height; landscape takes the widest width and
    // shortest height. Sizes 200×300 and 250×260 give 200×300 in portrait and 250×260 in
    // landscape.
    val sizeF = (appWidgetSizes?.takeIf { it.isNotEmpty() }?.let { sizes ->
        if (isPortrait) {
            SizeF(
                sizes.minOf { it.width },
                sizes.maxOf { it.height }
            )
        } else {
            SizeF(
                sizes.maxOf { it.width },
                sizes.minOf { it.height }
            )
        }
    }) ?: run {
        val minHeight = getInt("appWidgetMinHeight", 0)
        val maxHeight = getInt("appWidgetMaxHeight", 0)
        val minWidth = getInt("appWidgetMinWidth", 0)
        val maxWidth = getInt("appWidgetMaxWidth", 0)
        // The min/max option ints are used only when all four are nonzero; otherwise no size is
        // known.
        if (minHeight != 0 && maxHeight != 0 && minWidth != 0 && maxWidth != 0) {
            if (isPortrait) SizeF(minWidth.toFloat(), maxHeight.toFloat()) else SizeF(maxWidth.toFloat(), minHeight.toFloat())
        } else {
            null
        }
    }

    // With no size source at all, an error is logged and DpSize.Unspecified is returned instead of
    // throwing.
    return if (sizeF != null) {
        DpSize(Dp(sizeF.width), Dp(sizeF.height))
    } else {
        Log.e("GWT:" + "OptionsHelper", logPrefix + " DpSize.Unspecified will be return. Check why host is missing OPTION_APPWIDGET_SIZES in AppWidgetManager.")
        DpSize.Unspecified
    }
}

fun logInfo(tag: String, msg: String) {
    // The tag gets a "GWT:" prefix and the message gets the current logPrefix, matching the direct
    // Log calls above.
    Log.i("GWT:$tag", "$logPrefix $msg")
}
