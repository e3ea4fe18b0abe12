package shadow

import app.calllog8.ShadowValue

/**
 * The ambient and key shadow of each elevation level, the values ElevationTokens puts in its
 * tables. The tree holds no shadow numbers, so they follow one rule: both
 * shadows are black; the ambient shadow sits under the view (no offset) with a blur of twice the
 * elevation, the key shadow drops by half the elevation with a blur equal to it. Elevations are
 * those of the sesl_figma_elevation_* dimens in dp (0, 2, 2, 4, 8); level zero casts no shadow.
 */
object ShadowDimension {
    private const val BLACK = 0xFF000000.toInt()

    private fun ambient(elevation: Float, alpha: Float) =
        ShadowValue(BLACK, 0f, 0f, elevation * 2f, 0f, if (elevation == 0f) 0f else alpha, elevation)

    private fun key(elevation: Float, alpha: Float) =
        ShadowValue(BLACK, 0f, elevation / 2f, elevation, 0f, if (elevation == 0f) 0f else alpha, elevation)

    @JvmField val ambientZero = ambient(0f, 0f)
    @JvmField val ambientSm = ambient(2f, 0.06f)
    @JvmField val ambientMd = ambient(2f, 0.08f)
    @JvmField val ambientLg = ambient(4f, 0.10f)
    @JvmField val ambientXl = ambient(8f, 0.12f)

    @JvmField val keyZero = key(0f, 0f)
    @JvmField val keySm = key(2f, 0.10f)
    @JvmField val keyMd = key(2f, 0.12f)
    @JvmField val keyLg = key(4f, 0.14f)
    @JvmField val keyXl = key(8f, 0.16f)
}
