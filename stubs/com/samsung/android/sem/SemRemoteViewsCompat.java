package com.samsung.android.sem;

import android.widget.RemoteViews;
import android.widget.SemRemoteViewsValueAnimation;
import android.widget.SemRemoteViewsViewAnimation;

import androidx.annotation.NonNull;

import java.util.Objects;

// Stands in for the vendor framework's RemoteViews.semSetAnimation: the vendor's widget host runs
// an animation on a view of the widget when the remote views are applied. The platform's widget
// hosts run no animations of remote views, so the views are applied as they are.
// Java calls it as SemRemoteViewsCompat.semSetAnimation(remoteViews, animation), Kotlin as a
// member (the extension functions of SemRemoteViewsCompat.kt, which call these).
public final class SemRemoteViewsCompat {

    private SemRemoteViewsCompat() {
    }

    public static void semSetAnimation(@NonNull RemoteViews remoteViews, @NonNull SemRemoteViewsViewAnimation animation) {
        Objects.requireNonNull(remoteViews);
        Objects.requireNonNull(animation);
    }

    public static void semSetAnimation(@NonNull RemoteViews remoteViews, @NonNull SemRemoteViewsValueAnimation animation) {
        Objects.requireNonNull(remoteViews);
        Objects.requireNonNull(animation);
    }
}
