/*
 * Leaf emittable holding only a style modifier, which starts as the empty
 * GlanceModifier.Companion; copy returns a new instance with the same style reference.
 */
package glance;

import androidx.glance.Emittable;
import androidx.glance.GlanceModifier;

public final class StyleModifier implements Emittable {

    public GlanceModifier style = GlanceModifier.Companion;

    @Override
    public final Emittable copy() {
        StyleModifier styleModifier = new StyleModifier();
        styleModifier.style = this.style;
        return styleModifier;
    }
}
