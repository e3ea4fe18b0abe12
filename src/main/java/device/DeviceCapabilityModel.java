/*
 * Answers yes/no questions about haptic feedback, keypad vibration and voice-call support. It
 * reads floating and CSC feature flags, system and global settings, the package manager and the
 * telephony manager. Each query downcasts the holders passed to the constructor to their concrete
 * sources (TelephonyDataSource, HapticDataSource, SettingModel) and reads them again on every
 * call, so no result is cached. isDialingKeypadVibrateOn falls back to hasDcMotorVibrator when the
 * haptic source reports no support. dispose only writes a log line.
 */
package device;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.common.DeviceSpec;
import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.datasource2.CscFeatureSource;
import app.dialer.carrier.CarrierConfigSource;
import app.haptic.HapticDataHolder;
import app.haptic.HapticDataSource;
import dialer.FenmeVanConfig;
import dialer.TelephonyDataSource;
import app.settings.SettingModel;
import app.settings.SuspendMarker;

public final class DeviceCapabilityModel implements DeviceCapability {
    public final FenmeVanConfig telephony;
    public final HapticDataHolder featureFlags;
    public final SuspendMarker contextHolder;
    public final CarrierConfigSource vibratorSource;

    public DeviceCapabilityModel(FenmeVanConfig telephony, HapticDataHolder featureFlags, SuspendMarker contextHolder, CarrierConfigSource vibratorSource) {
        super();
        this.telephony = telephony;
        this.featureFlags = featureFlags;
        this.contextHolder = contextHolder;
        this.vibratorSource = vibratorSource;
    }
    public boolean isHapticEnabled()
    {
        // True only when the Welnetix floating feature is supported and the CSC source does not set
        // disableWelnetix.
        return FloatingFeatureUtil.isSupportWelnetix() && !CscFeatureUtil.getDisableWelnetixSupport();
    }
    public boolean isDialingKeypadVibrateOn()
    {
        // The cast throws ClassCastException if featureFlags is not a HapticDataSource, and
        // unboxing a null supported value throws NullPointerException.
        if((Boolean) ((HapticDataSource)this.featureFlags).supported.getValue()) {
            // A missing setting defaults to 1, so a device that never wrote this key reports
            // keypad vibration as on.
            return android.provider.Settings.System.getInt(((SettingModel)this.contextHolder).store.contentResolver, "dialing_keypad_vibrate", 1) == 1;
        } else {
            // Without haptic support, keypad vibration follows whether the vibrator hardware
            // qualifies in hasDcMotorVibrator.
            return this.hasDcMotorVibrator();
        }
    }
    public boolean hasVoiceCapability()
    {
        // The result comes only from the telephony source's multi-SIM check.
        return ((TelephonyDataSource)this.telephony).isMultiSimModel();
    }
    @Override
    public void dispose()
    {
        Logger2.info("DeviceCapabilityModel", "dispose");
    }
    /**
     * Decides in three steps: a null vibrator type gives false, and types 2, 3 or 4 give true. Any
     * other type falls back to the dcMotorSupported flag. For example, type 3 returns true without
     * reading that flag, while type 1 returns whatever the flag holds.
     */
    public boolean hasDcMotorVibrator() {
        HapticDataSource flags = (HapticDataSource) this.featureFlags;
        Integer vType = (Integer) flags.vibratorType.getValue();
        if (vType == null) {
            Logger2.debug("MiscAndroidDataSource", "vibratorType is null false");
            return false;
        }
        if (java.util.Arrays.asList(2, 3, 4).contains(vType)) {
            Logger2.debug("MiscAndroidDataSource", "vibratorType in 2(B),3(C),4(D) true");
            return true;
        }
        // Unboxing throws NullPointerException if dcMotorSupported holds null.
        boolean value = ((Boolean)flags.dcMotorSupported.getValue()).booleanValue();
        Logger2.debug("MiscAndroidDataSource", "vibratorType is DC motor " + value);
        return value;
    }

    /**
     * Needs both a tablet spec and a voice-capable telephony manager, so a voice-capable device
     * that is not a tablet returns false.
     */
    public boolean isVoiceCallAvailable() {
        return (DeviceSpec.getInstance().isTablet &&
                ((TelephonyDataSource)this.telephony).telephonyManager.isVoiceCapable());
    }
    public boolean isVoiceOrCmcEnabled()
    {
            TelephonyDataSource today = (TelephonyDataSource)this.telephony;
            // The cmc_activation global setting is read only when the device is not voice capable.
            // A missing setting counts as 0, which means off.
            return today.telephonyManager.isVoiceCapable() || android.provider.Settings.Global.getInt(today.contentResolver, "cmc_activation", 0) == 1;
    }
    public boolean isTelephonyUnavailable()
    {
            // True when the telephony system feature is absent or the device is not voice capable.
            // The package manager comes from the environment that Logger2 returns.
            return !Logger2.getEnvironment().getPackageManager().hasSystemFeature("android.hardware.telephony") || !((TelephonyDataSource)this.telephony).telephonyManager.isVoiceCapable();
    }
}
