/*
 * Wraps soft keyboard operations for views and activities: showing it, hiding it now or after a
 * delay, checking whether it is visible, and checking for an accessory keyboard. Several calls go
 * through a shared input method manager held by InputMethodHolder, while one hide overload fetches
 * the manager from a passed context. Visibility is read from the IME type of the root window
 * insets. The conditional hides check visibility first, so they do nothing when the keyboard is
 * not shown.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import app.Logger2;
import app.callhistory.ViewTask;
import app.text.DebugLog;
import com.samsung.android.sem.SemInputMethodCompat;

public abstract class InputMethodUtils {

    public static boolean showInputMethod(View view, int flags) {
        Logger2.info("Utils-InputMethodWrapper", "showInputMethod  view : " + view);
        if (view != null) {
            // Returns the manager's result for the request; a null view returns false without
            // calling the manager.
            return InputMethodHolder.inputMethodManager.showSoftInput(view, flags);
        }
        return false;
    }

    public static void forceHideSoftInput() {
        Logger2.info("Utils-InputMethodWrapper", "forceHideSoftInput");
        // Goes through the Samsung compat call, which takes only the manager, with no view or
        // window token.
        SemInputMethodCompat.semForceHideSoftInput(InputMethodHolder.inputMethodManager);
    }

    public static void hideSoftInput(Context context, View view) {
        // A null context, a null view or a hidden keyboard each make this a no-op.
        if (context != null && view != null && isInputMethodShown(view)) {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        if (isInputMethodShown(view)) {
            InputMethodHolder.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isInputMethodShown(View view) {
        if (view != null) {
            WindowInsets rootWindowInsets = view.getRootWindowInsets();
            // Null insets, as for a view not attached to a window, count as the keyboard being
            // hidden.
            if (rootWindowInsets != null) {
                boolean visible = rootWindowInsets.isVisible(WindowInsets.Type.ime());
                DebugLog.logFlag("isInputMethodShown : ", "Utils-InputMethodWrapper", visible);
                return visible;
            }
        }
        return false;
    }

    public static boolean isInputMethodShown(Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Reads insets from the window's decor view; a missing window or missing insets
                // count as hidden.
                WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    boolean visible = rootWindowInsets.isVisible(WindowInsets.Type.ime());
                    DebugLog.logFlag("isInputMethodShown : ", "Utils-InputMethodWrapper", visible);
                    return visible;
                }
            }
        }
        return false;
    }

    public static void hideSoftInputDelayed(View view) {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one; the task runs 75 ms later.
        new Handler().postDelayed(new ViewTask(view, 1), 75);
    }

    public static boolean hideSoftInputFromWindow2(View view) {
        Logger2.info("Utils-InputMethodWrapper", "hideSoftInputFromWindow  view : " + view);
        if (view != null) {
            // Unlike hideSoftInput(View), this skips the visibility check and returns the
            // manager's result.
            return InputMethodHolder.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    public static void hideSoftInputDelayed() {
        // Same 75 ms delay on the calling thread's looper, but without a view.
        new Handler().postDelayed(new ToastRunnable(0), 75L);
    }

    public static boolean isAccessoryKeyboardConnected() {
        // The result is logged before it is returned.
        boolean semIsAccessoryKeyboard = SemInputMethodCompat.semIsAccessoryKeyboard(InputMethodHolder.inputMethodManager);
        DebugLog.logFlag("isBTPeripheralConnected : ", "Utils-InputMethodWrapper", semIsAccessoryKeyboard);
        return semIsAccessoryKeyboard;
    }
}
