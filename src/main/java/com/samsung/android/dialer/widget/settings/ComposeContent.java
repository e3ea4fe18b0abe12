package com.samsung.android.dialer.widget.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.ComposeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Sets a ComposeView's content from a composable lambda in its compiled form (a function of the
 * composer and the changed bits). Kotlin without the Compose plugin sees setContent's parameter
 * as a plain () -> Unit and cannot pass such a lambda; Java calls the method as compiled.
 */
public final class ComposeContent {
    private ComposeContent() {
    }

    @SuppressWarnings("unchecked")
    public static void setContent(ComposeView view,
            Function2<? super Composer, ? super Integer, ?> content) {
        // A ComposableLambda returns Any?; what it returns is never used.
        view.setContent((Function2<? super Composer, ? super Integer, Unit>) content);
    }
}
