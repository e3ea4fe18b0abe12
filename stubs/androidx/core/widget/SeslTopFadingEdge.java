package androidx.core.widget;

import java.util.WeakHashMap;

/**
 * Stands in for the vendor fork's NestedScrollView top-fading-edge switch (seslHideTopFadingEdge, see
 * SeslNestedScrollViewFadingEdge.kt): which scroll views have their top fading edge hidden. The served
 * NestedScrollView draws both edges from one switch, so the project's scroll view subclass
 * (RoundedCornerNestedScrollView.getTopFadingEdgeStrength) reads this to drop only the top one.
 */
public final class SeslTopFadingEdge {
    private static final WeakHashMap<NestedScrollView, Boolean> HIDDEN = new WeakHashMap<>();

    private SeslTopFadingEdge() {
    }

    public static void setHidden(NestedScrollView view, boolean hide) {
        HIDDEN.put(view, hide);
    }

    public static boolean isHidden(NestedScrollView view) {
        Boolean hidden = HIDDEN.get(view);
        return hidden != null && hidden;
    }
}
