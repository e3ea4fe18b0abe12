package composeutil;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;

/**
 * Compose calls of the recent-calls settings preview in the form the Compose compiler gives them
 * (Kotlin without the Compose plugin sees a library composable only by its source signature; Java
 * calls the compiled method).
 */
public final class ComposeUtil {
    private ComposeUtil() {
    }

    /**
     * An icon without a content description: foundation's Image(painter, null, modifier, alignment,
     * contentScale, alpha). The changed bits are Image's (the description is bit group 1, the modifier
     * group 2). A null alignment or content scale, and an alpha of 0 (the compiled placeholder of a
     * defaulted float), take Image's defaults (Center, Fit, full alpha); no colour filter is applied.
     */
    public static void image(Painter painter, Modifier modifier, Alignment alignment,
            ContentScale contentScale, float alpha, Composer composer, int changed) {
        int defaults = 1 << 6;
        if (alignment == null) {
            defaults |= 1 << 3;
        }
        if (contentScale == null) {
            defaults |= 1 << 4;
        }
        if (alpha == 0f) {
            defaults |= 1 << 5;
        }
        ImageKt.Image(painter, null, modifier, alignment, contentScale, alpha, null, composer,
                changed, defaults);
    }
}
