package com.samsung.android.dialer.widget.settings;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/**
 * The measure policies of the settings preview's Row, Column and Box nodes, in the form the
 * Compose compiler gives them (composer and changed bits after the source arguments). The
 * activity emits its layout nodes by hand in that compiled form, and Kotlin without the Compose
 * plugin cannot call a library composable, so these pass the arguments on to the foundation
 * layout's JVM methods.
 */
public final class LayoutPolicies {
    /** The Box policy of a plain Box: top-start alignment, minimum constraints not propagated. */
    public static final MeasurePolicy DEFAULT =
            BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);

    private LayoutPolicies() {
    }

    /** The Column policy with the default arrangement (top) and alignment (start). */
    public static MeasurePolicy columnMeasurePolicy(Composer composer) {
        return ColumnKt.getDefaultColumnMeasurePolicy();
    }

    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement,
            Alignment.Vertical alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
