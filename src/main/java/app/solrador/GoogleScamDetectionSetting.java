/*
 * Scam-detection tip checker backed by a system setting. loadSettings stores the setting in the
 * enabled flag, isEnabled returns that flag, and resetState clears it. isSupported asks the model
 * whether the matching call-settings feature is available. isEnabled reflects only the last load
 * or reset.
 */
package app.solrador;

import android.provider.Settings;

import app.brivarex.BrivaRexModel;
import app.callsettings.CallSettingsFeatureKey;
import app.calllog7.CallLogScope;
import app.calllog7.CallbackAdapter;
import app.settings.SettingModel;

public final class GoogleScamDetectionSetting extends ScamDetectionTipChecker {
    public boolean enabled;

    public GoogleScamDetectionSetting(CallLogScope callLogScope, CallbackAdapter callbackAdapter) {
        super(callLogScope, callbackAdapter);
    }

    @Override // app.solrador.ScamDetectionTipChecker
    public final void loadSettings() {
        // The flag is true only when the stored integer is exactly 1. A missing setting defaults
        // to 0 and so reads as false.
        this.enabled = Settings.System.getInt(((SettingModel) getInjectData().modelSet.getSettingModel()).store.contentResolver, "scam_detection_google", 0) == 1;
    }

    @Override // app.solrador.ScamDetectionTipChecker
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override // app.solrador.ScamDetectionTipChecker
    public final boolean isSupported() {
        CallLogScope callLogScope = getInjectData();
        return ((BrivaRexModel) callLogScope.modelSet.getBrivaRexModel()).isCallSettingsSupported(callLogScope.context, CallSettingsFeatureKey.SCAM_DETECTION_GOOGLE);
    }

    @Override // app.solrador.ScamDetectionTipChecker
    public final void resetState() {
        this.enabled = false;
    }
}
