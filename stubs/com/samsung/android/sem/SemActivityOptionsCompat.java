package com.samsung.android.sem;

import android.app.ActivityOptions;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

// Stands in for the vendor framework's pop-over members of android.app.ActivityOptions
// (semSetPopOverOptions, semSetChooserPopOverPosition): on the vendor's large screens they open
// an activity as a floating pop-over of the given sizes, anchored at the given points. The
// platform has no pop-over windows, so the activity opens as usual and the options stay as they
// are. Java calls them as SemActivityOptionsCompat.semSetPopOverOptions(options, ...), Kotlin as
// members (the extension functions of SemActivityOptionsCompat.kt, which call these).
public final class SemActivityOptionsCompat {

    private SemActivityOptionsCompat() {
    }

    /** Returns the options themselves, so the call can end a chain. */
    @NonNull
    public static ActivityOptions semSetPopOverOptions(@NonNull ActivityOptions options, @Nullable int[] widths,
            @Nullable int[] heights, @Nullable Point[] anchors, @Nullable int[] positions) {
        Objects.requireNonNull(options);
        return options;
    }

    public static void semSetChooserPopOverPosition(@NonNull ActivityOptions options, int position) {
        Objects.requireNonNull(options);
    }
}
