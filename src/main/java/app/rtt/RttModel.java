/*
 * Decides whether the RTT call option is offered and builds its button icon. It draws on carrier
 * support, secure and system settings, per-slot TTY state and the SIM count. isRttCallEnabled is
 * the base check; isRttAlwaysVisible adds the automatic-mode setting; canUseRtt and
 * canUseRttOnSlot add the TTY check; createRttButton combines these into a TintedIcon. Settings
 * are read again on each call and nothing is cached. Each injected collaborator is cast to a
 * concrete model class, so a different runtime type throws ClassCastException.
 */
package app.rtt;

import android.provider.Settings;

import app.dialer.carrier.CarrierFeatureModel;
import app.carrier2.CarrierFeatureProvider;
import app.Logger2;
import app.feature.FeatureLifecycle;
import app.settings.SettingModel;
import app.sim2.FeatureProvider;
import app.sim2.SimModel;
import app.text.DebugLog;
import app.util4.ModelNameUtils;
import com.samsung.android.dialtacts.model.data.TintedIcon;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import device.config.DeviceConfigurationModel;
import device.config.ThemeProvider;
import carrier.feature.CarrierFeatureDataSource;

public final class RttModel implements RttModelContract {
    public static final String CLASS = "RttModel";
    /**
     * Cast to SettingModel to reach the content resolver for every settings read.
     */
    public final FeatureLifecycle host;
    /**
     * Cast to DeviceConfigurationModel to ask whether TTY is on for a slot.
     */
    public final ThemeProvider simSupport;
    /**
     * Cast to SimModel for the multi-SIM state and the per-slot SIM icon.
     */
    public final FeatureProvider rttSupport;
    /**
     * Cast to CarrierFeatureModel to reach per-slot carrier RTT support.
     */
    public final CarrierFeatureProvider simState;

    /**
     * Releases nothing and only logs.
     */
    @Override
    public final void dispose() {
        Logger2.info(CLASS, "disposed");
    }

    public RttModel(FeatureLifecycle featureLifecycle, ThemeProvider themeProvider, FeatureProvider featureProvider, CarrierFeatureProvider carrierFeatureProvider) {
        this.host = featureLifecycle;
        this.simSupport = themeProvider;
        this.rttSupport = featureProvider;
        this.simState = carrierFeatureProvider;
    }

    /**
     * Base check: the carrier supports RTT on slot 0 or 1. For the USC op-style variation it also
     * needs certain settings values.
     */
    public final boolean isRttCallEnabled() {
        CarrierFeatureDataSource carrierConfig = (CarrierFeatureDataSource) ((CarrierFeatureModel) this.simState).carrierFeatures;
        boolean isRttEnabledOnSlot = carrierConfig.isSupportRtt(0) || carrierConfig.isSupportRtt(1);
        DebugLog.logWithFlag("isRTTCallEnabled() ret = ", CLASS, isRttEnabledOnSlot);
        // The settings checks run only when carrier support was found and the variation equals
        // USC; in every other case the carrier result is returned unchanged.
        if (isRttEnabledOnSlot && "USC".equals(CscFeatureUtil.getOpStyleVariation())) {
            SettingModel settingModel = (SettingModel) this.host;
            // preferred_rtt_mode must be 4, and either voicecall_type or voicecall_type2 must be
            // 0. Example: mode 4 with types 1 and 0 gives true; mode 3 gives false whatever the
            // types are. Missing settings read as 0, so a missing call type matches but a missing
            // mode fails.
            isRttEnabledOnSlot = Settings.Secure.getInt(settingModel.store.contentResolver, "preferred_rtt_mode", 0) == 4
                    && (Settings.System.getInt(settingModel.store.contentResolver, "voicecall_type", 0) == 0
                    || Settings.System.getInt(settingModel.store.contentResolver, "voicecall_type2", 0) == 0);
            DebugLog.logWithFlag("isRTTCallEnabled() USC ret = ", CLASS, isRttEnabledOnSlot);
        }
        return isRttEnabledOnSlot;
    }

    /**
     * True only when the base check passes and preferred_rtt_automatic_mode equals 1. A missing
     * setting reads as 0, which gives false.
     */
    public final boolean isRttAlwaysVisible() {
        if (!isRttCallEnabled()) {
            Logger2.info(CLASS, "isRttCallAlwaysVisibleEnabled : false");
            return false;
        }
        boolean z = Settings.Secure.getInt(((SettingModel) this.host).store.contentResolver, "preferred_rtt_automatic_mode", 0) == 1;
        DebugLog.logWithFlag("isRttCallAlwaysVisibleEnabled : ", CLASS, z);
        return z;
    }

    /**
     * Needs always-visible RTT and TTY off on slot i; the slot matters only for the TTY lookup.
     */
    public final boolean canUseRtt(int i) {
        if (isRttAlwaysVisible() && !((DeviceConfigurationModel) this.simSupport).isTtyOn(i)) {
            return true;
        }
        return false;
    }

    /**
     * Like canUseRtt, but it needs only the base enable check and not the automatic-mode setting.
     */
    public final boolean canUseRttOnSlot(int i) {
        if (isRttCallEnabled() && !((DeviceConfigurationModel) this.simSupport).isTtyOn(i)) {
            return true;
        }
        return false;
    }

    /**
     * Returns TintedIcon(-1, -1) for a hidden button. Otherwise it returns the RTT drawable with
     * an enabled or dimmed tint, adding the slot's SIM icon when the slot is 0 or 1 and more than
     * one SIM is inserted.
     */
    public final TintedIcon createRttButton(int slot, boolean forceShowWithEnabled, int buttonType) {
        boolean canUse = canUseRtt(slot);
        boolean simIdRequired = false;
        boolean isDisabledType = buttonType == 3;
        boolean isEnabledType = buttonType == 2;
        TintedIcon icon;
        // canUse already implies always-visible, so this hides the button exactly when RTT is not
        // always visible and forceShowWithEnabled is false.
        if (!isRttAlwaysVisible() && !canUse && !forceShowWithEnabled) {
            icon = new TintedIcon(-1, -1);
        } else {
            // Enabled tint when RTT is usable or explicitly requested, unless the button is forced disabled
            int tint = (canUse || isEnabledType) && !isDisabledType ? 2131100039 : 2131100037;
            // Example: buttonType 2 with TTY on still gets the enabled tint, and buttonType 3 gets
            // the dimmed tint even when canUse is true.
            icon = new TintedIcon(2131231642, tint);
            // Only slot 0 or 1 can carry a SIM icon; a negative or higher slot keeps the plain
            // icon.
            if (slot >= 0 && slot <= 1) {
                simIdRequired = true;
            }
            SimModel simModel = (SimModel) this.rttSupport;
            boolean multiSimInserted = simModel.isMultiSimInserted();
            if (simIdRequired && multiSimInserted) {
                int simIconResId = simModel.getSimIconResId(slot);
                // The three-argument form puts the slot's SIM icon between the drawable and the
                // tint.
                icon = new TintedIcon(2131231642, simIconResId, tint);
            }
            // On every shown path the flag ends true before logging, so the log reports false only
            // for a hidden button.
            simIdRequired = true;
        }
        Logger2.debug(CLASS, "UI : " + buttonType + " canUseRtt : " + canUse + " forceShowWithEnabled : " + forceShowWithEnabled + " simIdRequired : " + simIdRequired);
        return icon;
    }

    /** The other RTT copy's name for isRttAlwaysVisible(): slots 0 and 1 are what it checks. */
    @Override
    public final boolean isRttAlwaysVisibleOnAnySim() {
        return isRttAlwaysVisible();
    }

    /** The other RTT copy's name for canUseRttOnSlot(i). */
    @Override
    public final boolean isRttEnabledButNotAlwaysVisible(int simSlot) {
        return canUseRttOnSlot(simSlot);
    }

    /** The other RTT copy's name for canUseRtt(i). */
    @Override
    public final boolean isRttAlwaysVisibleButDisabled(int simSlot) {
        return canUseRtt(simSlot);
    }

    /** The other RTT copy's name for createRttButton; callType is the button type (3 dim, 2 enabled). */
    @Override
    public final TintedIcon getRttIconState(int simSlot, int callType, boolean forceShowWithEnabled) {
        // The argument order changes: callType goes to createRttButton's third parameter and the
        // force flag to its second.
        return createRttButton(simSlot, forceShowWithEnabled, callType);
    }
}
