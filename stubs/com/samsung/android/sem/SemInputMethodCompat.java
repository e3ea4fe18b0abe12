package com.samsung.android.sem;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.util.Objects;

// Stands in for the vendor framework's own members of
// android.view.inputmethod.InputMethodManager (semIsInputMethodShown, semForceHideSoftInput,
// semIsAccessoryKeyboard), done with the platform's input method manager. Java calls them as
// SemInputMethodCompat.semIsInputMethodShown(imm), Kotlin as members (imm.semIsInputMethodShown(),
// the extension functions of SemInputMethodCompat.kt, which call these).
public final class SemInputMethodCompat {

    private SemInputMethodCompat() {
    }

    /** Whether the soft keyboard is on screen: its window shows some height. */
    public static boolean semIsInputMethodShown(@NonNull InputMethodManager imm) {
        return imm.getInputMethodWindowVisibleHeight() > 0;
    }

    /**
     * Hides the soft keyboard without the window of the view it serves: when shown, the keyboard
     * of the focused window is toggled off.
     */
    @SuppressWarnings("deprecation")
    public static void semForceHideSoftInput(@NonNull InputMethodManager imm) {
        if (semIsInputMethodShown(imm)) {
            imm.toggleSoftInput(0, 0);
        }
    }

    /** Whether a hardware keyboard (such as a keyboard cover or a Bluetooth keyboard) is attached. */
    public static boolean semIsAccessoryKeyboard(@NonNull InputMethodManager imm) {
        Objects.requireNonNull(imm);
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.keyboard != Configuration.KEYBOARD_NOKEYS
                && configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }
}
