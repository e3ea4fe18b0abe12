package androidx.recyclerview.widget;

/**
 * Stands in for two extra paddings of the SESL (Samsung One UI) RecyclerView fork, the fields f2 and g2 that the
 * index scroll controllers add up, for the Java callers (the Kotlin vals RecyclerView.f2 / g2 in
 * SeslRecyclerViewMembers.kt read these). Nothing in the app sets them, so both are 0 on the plain RecyclerView.
 */
public final class SeslRecyclerViewPaddings {
    private SeslRecyclerViewPaddings() {
    }

    public static int getF2(RecyclerView recyclerView) {
        return 0;
    }

    public static int getG2(RecyclerView recyclerView) {
        return 0;
    }
}
