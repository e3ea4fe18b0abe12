package app.device2;

import android.content.pm.PackageManager;
import android.provider.Settings;

import app.common.DeviceSpecHolder;
import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.device.PackageManagerHolder;
import app.feature.FeatureLifecycle;
import app.settings.SettingModel;
import app.haptic.HapticDataHolder;
import app.haptic.HapticDataSource;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import dialer.FenmeVanConfig;
import dialer.TelephonyDataSource;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** {@link DeviceCapabilityApi} implementation — hardware/software feature support queries. */
public final class DeviceCapabilityModel implements DeviceCapabilityApi, device.DeviceCapability {
    public final FenmeVanConfig telephony;
    public final HapticDataHolder featureState;
    public final FeatureLifecycle settingsSource;
    /** The older device.DeviceCapabilityModel's names for the two sources above (its importers move here). */
    public final HapticDataHolder featureFlags;
    public final FeatureLifecycle contextHolder;

    public DeviceCapabilityModel(FenmeVanConfig telephony,
                                 HapticDataHolder featureState,
                                 FeatureLifecycle settingsSource
    ) {
        this.telephony = telephony;
        this.featureState = featureState;
        this.settingsSource = settingsSource;
        this.featureFlags = featureState;
        this.contextHolder = settingsSource;
    }

    public boolean isWelnetixAvailable() {
        return FloatingFeatureUtil.isSupportWelnetix() && !CscFeatureUtil.getDisableWelnetixSupport();
    }

    public boolean isKeypadVibrateEnabled() {
        // When the haptic source reports support, the user's keypad setting decides, defaulting to
        // 1 when unset; otherwise the hardware vibrator check alone decides. featureState must be
        // a HapticDataSource and settingsSource a SettingModel, or the casts throw.
        return (Boolean) ((HapticDataSource) featureState).supported.getValue()
                ? SettingModel.isOn(Settings.System.getInt(
                        ((SettingModel) settingsSource).store.contentResolver, "dialing_keypad_vibrate", 1))
                : isVibrationSupported();
    }

    public boolean isVoiceCallAvailable() {
        return ((TelephonyDataSource) telephony).isMultiSimModel();
    }

    /**
     * Whether a preferred SIM can be chosen per group (PreferredGroupFragment): only on a
     * multi-SIM model, the same check as {@link #isVoiceCallAvailable()}. No CSC key names it.
     */
    public boolean isPreferredSimSupported() {
        return ((TelephonyDataSource) telephony).isMultiSimModel();
    }

    @Override
    public void dispose() {
        Logger2.debug("DeviceCapabilityModel", "dispose");
    }

    /** Whether the vibrator is a supported type (2, 3, 4) or a supported DC motor. */
    public boolean isVibrationSupported() {
        HapticDataSource source = (HapticDataSource) featureState;
        Integer vibratorType = (Integer) source.vibratorType.getValue();
        boolean supported;
        // A null vibrator type counts as unsupported before any list lookup.
        if (vibratorType == null) {
            Logger2.verbose("MiscAndroidDataSource", "vibratorType is null false");
            supported = false;
        } else if (CollectionsKt.contains(ArraysKt.asList(new Integer[]{2, 3, 4}), vibratorType)) {
            Logger2.verbose("MiscAndroidDataSource", "vibratorType in 2(B),3(C),4(D) true");
            supported = true;
        } else {
            // Only reached for types outside 2 to 4; the flag is unboxed, so it must hold a value
            // here.
            supported = (Boolean) source.dcMotorSupported.getValue();
            Logger2.verbose("MiscAndroidDataSource", "vibratorType is DC motor " + supported);
        }
        return supported;
    }

    /** True when the device spec flag is set and the telephony feature is present. */
    public boolean isPhoneSupported() {
        // hasTelephonyFeature() is true when the feature is absent, so this requires a tablet spec
        // that does have FEATURE_TELEPHONY.
        return DeviceSpecHolder.spec.isTablet && !hasTelephonyFeature();
    }

    /** True when the device is voice capable, the spec allows calls, or CMC is activated. */
    public boolean isCallCapable() {
        TelephonyDataSource telephonyDataSource = (TelephonyDataSource) telephony;
        // Any one of the three is enough; cmc_activation counts only when exactly 1 and reads 0
        // when unset.
        return telephonyDataSource.telephonyManager.isVoiceCapable() || DeviceSpecHolder.spec.softphoneSupported
                || Settings.Global.getInt(telephonyDataSource.contentResolver, "cmc_activation", 0) == 1;
    }

    /** True when the device lacks the telephony system feature. */
    public boolean hasTelephonyFeature() {
        return !PackageManagerHolder.packageManager.hasSystemFeature(
                PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * True when the device cannot place mobile calls (a Wi-Fi only device): the telephony feature
     * is absent or the device is not voice capable; either one is enough.
     */
    public boolean isTelephonyUnavailable() {
        return hasTelephonyFeature()
                || !((TelephonyDataSource) telephony).telephonyManager.isVoiceCapable();
    }

    /** The older copy's name for the multi-SIM check ({@link #isVoiceCallAvailable()}). */
    public boolean hasVoiceCapability() {
        return isVoiceCallAvailable();
    }

    /**
     * True when the device is voice capable or CMC is activated (cmc_activation exactly 1, 0 when
     * unset): {@link #isCallCapable()} without the softphone spec, as the older copy reads it.
     */
    public boolean isVoiceOrCmcEnabled() {
        TelephonyDataSource telephonyDataSource = (TelephonyDataSource) telephony;
        return telephonyDataSource.telephonyManager.isVoiceCapable()
                || Settings.Global.getInt(telephonyDataSource.contentResolver, "cmc_activation", 0) == 1;
    }
}
