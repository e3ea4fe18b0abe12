/*
 * Looks up the input method manager once, at first class load, from the global context.
 */
package app.ui2;

import android.view.inputmethod.InputMethodManager;

import app.Logger2;

/** Holder for the input-method system service. */
public abstract class InputMethodHolder {
    public static volatile InputMethodManager inputMethodManager =
            ((InputMethodManager) Logger2.getContext().getSystemService("input_method"));
}
