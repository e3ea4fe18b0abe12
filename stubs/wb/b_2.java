package wb;

import shadow.BlurPreset;

/**
 * Stands in for the vendor Material fork's responsive-pane configuration (obfuscated wb.b_2): for one pane
 * state (wb.a_2), the pane's width in pixels, its shadow elevation in pixels, its shadow (ambient and key
 * blur values) and the base alpha of its fill colour. ResponsivePanePaneConfig.kt applies it.
 */
public final class b_2 {
    public final int widthPx;
    public final float elevation;
    public final BlurPreset shadow;
    public final float fillAlpha;

    public b_2(int widthPx, float elevation, BlurPreset shadow, float fillAlpha) {
        this.widthPx = widthPx;
        this.elevation = elevation;
        this.shadow = shadow;
        this.fillAlpha = fillAlpha;
    }
}
