@file:JvmName("SemRemoteViewsCompatKt")

package com.samsung.android.sem

import android.widget.RemoteViews
import android.widget.SemRemoteViewsValueAnimation
import android.widget.SemRemoteViewsViewAnimation

// Stands in for the vendor framework's RemoteViews.semSetAnimation: the vendor's widget host runs
// an animation on a view of the widget when the remote views are applied. The platform's widget
// hosts run no animations of remote views, so the views are applied as they are.
// Java calls it as SemRemoteViewsCompat.semSetAnimation(remoteViews, animation). The Java class
// SemRemoteViewsCompat (SemRemoteViewsCompat.java) holds it; these extension functions call it.

fun RemoteViews.semSetAnimation(animation: SemRemoteViewsViewAnimation) = SemRemoteViewsCompat.semSetAnimation(this, animation)

fun RemoteViews.semSetAnimation(animation: SemRemoteViewsValueAnimation) = SemRemoteViewsCompat.semSetAnimation(this, animation)
