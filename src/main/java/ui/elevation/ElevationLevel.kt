package ui.elevation

import com.samsung.android.dialer.R

/**
 * The five elevation levels of the shadow tokens (ElevationTokens keys its three tables by them);
 * [dimenId] is the elevation dimen of the level, read by the navigation rail for its pane shadow.
 */
enum class ElevationLevel(val dimenId: Int) {
    ELEVATION_ZERO(R.dimen.sesl_figma_elevation_zero),
    ELEVATION_SM(R.dimen.sesl_figma_elevation_sm),
    ELEVATION_MD(R.dimen.sesl_figma_elevation_md),
    ELEVATION_LG(R.dimen.sesl_figma_elevation_lg),
    ELEVATION_XL(R.dimen.sesl_figma_elevation_xl),
}
