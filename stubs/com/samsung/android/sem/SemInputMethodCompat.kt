@file:JvmName("SemInputMethodCompatKt")

package com.samsung.android.sem

import android.view.inputmethod.InputMethodManager

// Stands in for the vendor framework's own members of
// android.view.inputmethod.InputMethodManager (semIsInputMethodShown, semForceHideSoftInput,
// semIsAccessoryKeyboard), done with the platform's input method manager. Java calls them as
// SemInputMethodCompat.semIsInputMethodShown(imm). The work is done by the Java class
// SemInputMethodCompat (SemInputMethodCompat.java); these extension functions call it.

fun InputMethodManager.semIsInputMethodShown(): Boolean = SemInputMethodCompat.semIsInputMethodShown(this)

fun InputMethodManager.semForceHideSoftInput() = SemInputMethodCompat.semForceHideSoftInput(this)

fun InputMethodManager.semIsAccessoryKeyboard(): Boolean = SemInputMethodCompat.semIsAccessoryKeyboard(this)
