/*
 * Thin keyboard helpers over the shared InputMethodManager in InputMethodHolder, with most calls
 * logged. They show, hide and force-hide the soft keyboard, and report whether it is shown or
 * whether an accessory keyboard is connected. With a null view, the view-based methods do nothing,
 * and those that return a value return false.
 */
package app.calendar;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.text.DebugLog;
import app.Logger2;
import com.samsung.android.sem.SemInputMethodCompat;

public abstract class InputMethodUtils {
    public static void forceHideSoftInput() {
        Logger2.debug("Utils-InputMethodWrapper", "forceHideSoftInput");
        InputMethodManager inputMethodManager = InputMethodHolder.inputMethodManager;
        // Force-hiding needs no view or window token, unlike hideSoftInput.
        SemInputMethodCompat.semForceHideSoftInput(inputMethodManager);
    }

    /**
     * Asks first whether the keyboard is shown, and only then hides it through the view's window
     * token.
     */
    public static void hideSoftInputIfShown(View view) {
        if (view != null) {
            boolean isInputMethodShown = SemInputMethodCompat.semIsInputMethodShown(InputMethodHolder.inputMethodManager);
            if (isInputMethodShown) {
                InputMethodHolder.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static boolean hideSoftInput(View view) {
        Logger2.debug("Utils-InputMethodWrapper", "hideSoftInputFromWindow  view : " + view);
        if (view != null) {
            return InputMethodHolder.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    public static boolean isAccessoryKeyboardConnected() {
        boolean semIsAccessoryKeyboard = SemInputMethodCompat.semIsAccessoryKeyboard(InputMethodHolder.inputMethodManager);
        DebugLog.logWithBoolean("isBTPeripheralConnected : ", "Utils-InputMethodWrapper", semIsAccessoryKeyboard);
        return semIsAccessoryKeyboard;
    }

    public static boolean isInputMethodShown() {
        boolean semIsInputMethodShown = SemInputMethodCompat.semIsInputMethodShown(InputMethodHolder.inputMethodManager);
        DebugLog.logWithBoolean("isInputMethodShown : ", "Utils-InputMethodWrapper", semIsInputMethodShown);
        return semIsInputMethodShown;
    }

    public static boolean showInputMethod(View view, int i) {
        Logger2.debug("Utils-InputMethodWrapper", "showInputMethod  view : " + view);
        if (view != null) {
            // The flags go straight to showSoftInput. DeferredViewRunnable passes 1 in the same
            // way.
            return InputMethodHolder.inputMethodManager.showSoftInput(view, i);
        }
        return false;
    }
}
