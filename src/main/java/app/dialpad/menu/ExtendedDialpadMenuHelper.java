/*
 * Dialpad menu helper that keeps the base visibility rules, reports speed dial as enabled and
 * allows longer input for speed-dial digits.
 */
package app.dialpad.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;

import app.phone.AppServices;

public final class ExtendedDialpadMenuHelper extends DialpadMenuHelper {
    public final boolean enabled;

    public ExtendedDialpadMenuHelper(Context context, Menu menu, SharedPreferences sharedPreferences, AppServices appServices) {
        super(context, menu, sharedPreferences, appServices);
        this.enabled = true;
    }

    @Override 
    public final void updateVisibility() {
        super.updateVisibility();
    }

    @Override 
    public final int maxDigits(boolean ussdSupported, boolean speedDialDigit) {
        // Precedence: USSD gives 30 even when speedDialDigit is also true; otherwise speed dial
        // gives 40, and anything else gives 20.
        return ussdSupported ? 30 : speedDialDigit ? 40 : 20;
    }

    @Override 
    public final boolean isSpeedDialEnabled() {
        return this.enabled;
    }
}
