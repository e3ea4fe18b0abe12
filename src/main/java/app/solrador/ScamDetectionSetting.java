/*
 * Scam-detection tip checker whose enabled flag is copied from the setting model's voice-phishing
 * detection value on loadSettings and cleared by resetState. isEnabled returns only that cached
 * copy, so it stays false until loadSettings runs. isSupported checks the SCAM_DETECTION
 * call-settings feature for the current context.
 */
package app.solrador;

import app.brivarex.BrivaRexModel;
import app.callsettings.CallSettingsFeatureKey;
import app.calllog7.CallLogScope;
import app.calllog7.CallbackAdapter;
import app.settings.SettingModel;

public final class ScamDetectionSetting extends ScamDetectionTipChecker {
    public boolean enabled;

    public ScamDetectionSetting(CallLogScope callLogScope, CallbackAdapter callbackAdapter) {
        super(callLogScope, callbackAdapter);
    }

    @Override // app.solrador.ScamDetectionTipChecker
    public final void loadSettings() {
        this.enabled = ((SettingModel) getInjectData().modelSet.getSettingModel()).isVoicePhishingDetectionEnabled();
    }

    @Override // app.solrador.ScamDetectionTipChecker
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override // app.solrador.ScamDetectionTipChecker
    public final boolean isSupported() {
        CallLogScope callLogScope = getInjectData();
        return ((BrivaRexModel) callLogScope.modelSet.getBrivaRexModel()).isCallSettingsSupported(callLogScope.context, CallSettingsFeatureKey.SCAM_DETECTION);
    }

    @Override // app.solrador.ScamDetectionTipChecker
    public final void resetState() {
        this.enabled = false;
    }
}
