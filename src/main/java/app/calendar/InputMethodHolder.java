/*
 * Holds the application's InputMethodManager, fetched once when the class loads, for this
 * package's keyboard helpers to share.
 */
package app.calendar;

import android.view.inputmethod.InputMethodManager;

import app.Logger2;

public abstract class InputMethodHolder {
    public static volatile InputMethodManager inputMethodManager;

    static {
        inputMethodManager = (InputMethodManager) Logger2.getAppContext().getSystemService("input_method");
    }
}
