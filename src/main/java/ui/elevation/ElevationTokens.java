/*
 * Maps each of the five ElevationLevel values to an ambient shadow, a key shadow and a non-blur
 * background alpha, all built once in the static initialiser. createShadow looks up one level in
 * both shadow maps and combines the two results into a BlurPreset. The alpha map holds dimension
 * resource IDs rather than resolved values, so a resource lookup is still needed to read them.
 */
package ui.elevation;

import com.samsung.android.dialer.R;

import java.util.Map;

import shadow.ShadowDimension;

import kotlin.Pair;

import collection.MapUtils;

import app.calllog8.ShadowValue;

import shadow.BlurPreset;

public abstract class ElevationTokens {
    /**
     * Declared as Object and cast to Map where read, so each use must know the key and value
     * types.
     */
    public static final Object ambientShadows;
    public static final Object keyShadows;
    public static final Object nonBlurAlphas;

    public static BlurPreset createShadow(ElevationLevel elevationLevel) {
        // Both lookups use the same level, so the ambient and key shadows always come from the
        // same level.
        return new BlurPreset((ShadowValue) MapUtils.getValue(elevationLevel, (Map) ambientShadows), (ShadowValue) MapUtils.getValue(elevationLevel, (Map) keyShadows));
    }

    static {
        Pair[] pairArr = new Pair[5];
        ElevationLevel elevationLevel = ElevationLevel.ELEVATION_ZERO;
        pairArr[0] = new Pair(elevationLevel, ShadowDimension.ambientZero);
        ElevationLevel elevationLevel2 = ElevationLevel.ELEVATION_SM;
        pairArr[1] = new Pair(elevationLevel2, ShadowDimension.ambientSm);
        ElevationLevel elevationLevel3 = ElevationLevel.ELEVATION_MD;
        pairArr[2] = new Pair(elevationLevel3, ShadowDimension.ambientMd);
        ElevationLevel elevationLevel4 = ElevationLevel.ELEVATION_LG;
        pairArr[3] = new Pair(elevationLevel4, ShadowDimension.ambientLg);
        ElevationLevel elevationLevel5 = ElevationLevel.ELEVATION_XL;
        pairArr[4] = new Pair(elevationLevel5, ShadowDimension.ambientXl);
        ambientShadows = MapUtils.mapOf(pairArr);
        Pair[] pairArr2 = new Pair[5];
        // Reuses the same level objects, in the same order, as the ambient map.
        pairArr2[0] = new Pair(elevationLevel, ShadowDimension.keyZero);
        pairArr2[1] = new Pair(elevationLevel2, ShadowDimension.keySm);
        pairArr2[2] = new Pair(elevationLevel3, ShadowDimension.keyMd);
        pairArr2[3] = new Pair(elevationLevel4, ShadowDimension.keyLg);
        pairArr2[4] = new Pair(elevationLevel5, ShadowDimension.keyXl);
        keyShadows = MapUtils.mapOf(pairArr2);
        Pair[] pairArr3 = new Pair[5];
        // Stores the R.dimen IDs boxed as Integer, not the alpha values they refer to.
        pairArr3[0] = new Pair(elevationLevel, Integer.valueOf(R.dimen.sesl_figma_non_blur_bg_alpha_zero));
        pairArr3[1] = new Pair(elevationLevel2, Integer.valueOf(R.dimen.sesl_figma_non_blur_bg_alpha_sm));
        pairArr3[2] = new Pair(elevationLevel3, Integer.valueOf(R.dimen.sesl_figma_non_blur_bg_alpha_md));
        pairArr3[3] = new Pair(elevationLevel4, Integer.valueOf(R.dimen.sesl_figma_non_blur_bg_alpha_lg));
        pairArr3[4] = new Pair(elevationLevel5, Integer.valueOf(R.dimen.sesl_figma_non_blur_bg_alpha_xl));
        nonBlurAlphas = MapUtils.mapOf(pairArr3);
    }
}
