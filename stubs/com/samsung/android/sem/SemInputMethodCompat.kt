@file:JvmName("SemInputMethodCompat")

package com.samsung.android.sem

import android.content.res.Configuration
import android.content.res.Resources
import android.view.inputmethod.InputMethodManager

// Stands in for the vendor framework's own members of
// android.view.inputmethod.InputMethodManager (semIsInputMethodShown, semForceHideSoftInput,
// semIsAccessoryKeyboard), done with the platform's input method manager. Java calls them as
// SemInputMethodCompat.semIsInputMethodShown(imm).

/** Whether the soft keyboard is on screen: its window shows some height. */
fun InputMethodManager.semIsInputMethodShown(): Boolean = inputMethodWindowVisibleHeight > 0

/**
 * Hides the soft keyboard without the window of the view it serves: when shown, the keyboard of
 * the focused window is toggled off.
 */
@Suppress("DEPRECATION")
fun InputMethodManager.semForceHideSoftInput() {
    if (semIsInputMethodShown()) {
        toggleSoftInput(0, 0)
    }
}

/** Whether a hardware keyboard (such as a keyboard cover or a Bluetooth keyboard) is attached. */
fun InputMethodManager.semIsAccessoryKeyboard(): Boolean {
    val configuration = Resources.getSystem().configuration
    return configuration.keyboard != Configuration.KEYBOARD_NOKEYS &&
        configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
}
