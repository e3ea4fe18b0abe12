/*
 * Dialpad menu helper whose send-message entry opens either a list screen or a login screen,
 * depending on a login flag in system settings. It also caps dialable input length and clears a
 * preference-stored badge flag when the menu hides.
 */
package app.dialpad.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.Menu;

import app.Logger2;
import app.settings.SettingModel;
import app.phone.AppServices;

public final class ChmDialpadMenuHelper extends SendMessageMenuHelper {
    public final boolean enabled;

    public ChmDialpadMenuHelper(Context context, Menu menu, SharedPreferences sharedPreferences, AppServices appServices) {
        super(context, menu, sharedPreferences, appServices);
        this.enabled = true;
    }

    @Override 
    public final int maxDigits(boolean ussdSupported, boolean speedDialDigit) {
        // The speed-dial flag is ignored here: USSD allows 30 digits, everything else 20.
        return ussdSupported ? 30 : 20;
    }

    @Override 
    public final Intent createIntent() {
        Intent intent = new Intent();
        // The setting defaults to 0 when absent, and SettingModel.isOn decides whether that counts
        // as logged in.
        intent.setAction(SettingModel.isOn(Settings.System.getInt(((SettingModel) ((AppServices) getModelSet()).getThemeProvider()).store.contentResolver, "osmn_is_login", 0)) ? "com.samsung.osmnuui.ACTION_OSMN_LIST_SCREEN" : "com.samsung.osmnuui.ACTION_OSMN_LOGIN_SCREEN");
        return intent;
    }

    @Override 
    public final boolean isSpeedDialEnabled() {
        return this.enabled;
    }

    @Override 
    public final void onHidden() {
        Logger2.verbose("DialpadMenuHelperCHM", "setVirtualNumberBadgeVisibility");
        // apply() writes asynchronously, so a read right after may still see the previous value
        // from disk.
        getPreferences().edit().putBoolean("showVirtualNumberBadge", false).apply();
    }
}
