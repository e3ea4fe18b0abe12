/*
 * Decides for each SIM slot whether the RTT call option is enabled or shown, and which icon and
 * tint it gets. isRttCallEnabled is the base check: it combines carrier RTT support, multi-SIM
 * state and, for EUR RTT carriers or the USC sales code, secure and system settings. The
 * visibility checks build on it with the automatic-mode setting and TTY state, and getRttIconState
 * combines those checks. The interface-typed constructor arguments are cast to concrete models
 * when used, so each must be that model or a ClassCastException follows.
 */
package rtt;

import android.provider.Settings;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.api.ApiListener;
import app.sim2.SimModel;
import app.dialer.carrier.CarrierConfigSource;
import app.dialer.carrier.CarrierFeatureModel;
import app.settings.SettingModel;
import app.settings.SuspendMarker;
import carrier.feature.CarrierCodeSource;
import device.config.DeviceConfigurationModel;
import contract.ProviderContract;
import app.text.DebugLog;
import features.CarrierFeatures;
import logging.LogHelper;
import app.store.SettingsStore;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.TintedIcon;

public final class RttModel implements RttModelApi {
    public final ProviderContract callSettings;
    public final SuspendMarker host;
    public final CarrierConfigSource ruleProvider;
    public final ApiListener simInfo;

    public RttModel(SuspendMarker host, ProviderContract callSettings, ApiListener simInfo, CarrierConfigSource ruleProvider) {
        this.host = host;
        this.callSettings = callSettings;
        this.simInfo = simInfo;
        this.ruleProvider = ruleProvider;
    }

    /**
     * Slot -1 is resolved only inside isRttCallEnabled; the TTY check still receives -1.
     */
    public final boolean isRttEnabledButNotAlwaysVisible(int simSlot) {
        return isRttCallEnabled(simSlot) && !((DeviceConfigurationModel) this.callSettings).isTtyOn(simSlot);
    }

    /**
     * Slot -1 means no slot was chosen. With several SIMs, RTT is enabled if slot 0 or slot 1
     * supports it; otherwise the preferred voice slot is checked. Example: slot -1, two SIMs and
     * only slot 1 supporting gives true.
     */
    public final boolean isRttCallEnabled(int simSlot) {
        boolean isEurCarrier = CarrierFeatures.isEurRttCarrier();
        boolean supportRttIfValidSubId;
        if (!isEurCarrier) {
            ApiListener simSource = this.simInfo;
            CarrierConfigSource configSource = this.ruleProvider;
            if (simSlot == -1 && ((SimModel) simSource).isMultiSimInserted()) {
                supportRttIfValidSubId = ((CarrierCodeSource) ((CarrierFeatureModel) configSource).carrierFeatures).isSupportRtt(0) || ((CarrierCodeSource) ((CarrierFeatureModel) configSource).carrierFeatures).isSupportRtt(1);
            } else {
                if (simSlot == -1) {
                    simSlot = ((SimModel) simSource).preferredVoiceSimSlot();
                }
                supportRttIfValidSubId = ((CarrierCodeSource) ((CarrierFeatureModel) configSource).carrierFeatures).isSupportRtt(simSlot);
            }
        } else {
            supportRttIfValidSubId = true;
        }
        LogHelper.logWithIndex(simSlot, "isRTTCallEnabled(", ") ret = ", "RttModel", supportRttIfValidSubId);
        // A false carrier answer, or any carrier that is neither EUR nor USC, returns here; only a
        // true answer for EUR or USC goes on to the settings check.
        if (!supportRttIfValidSubId || !(isEurCarrier || "USC".equals(CscFeatureUtil.getSalesCode()))) {
            return supportRttIfValidSubId;
        }
        SettingsStore store = ((SettingModel) this.host).store;
        boolean ret = false;
        // Needs preferred_rtt_mode equal to 4 and either voicecall_type or voicecall_type2 equal
        // to 0. Missing settings read as 0, so unset call types pass but an unset mode fails.
        // Example: mode 4 with types 1 and 0 gives true.
        if (Settings.Secure.getInt(store.contentResolver, "preferred_rtt_mode", 0) == 4 && (Settings.System.getInt(store.contentResolver, "voicecall_type", 0) == 0 || Settings.System.getInt(store.contentResolver, "voicecall_type2", 0) == 0)) {
            ret = true;
        }
        LogHelper.logWithIndex(simSlot, "isRTTCallEnabled(", ") USC, EUR ret = ", "RttModel", ret);
        return ret;
    }

    @Override
    public final void dispose() {
        Logger2.info("RttModel", "disposed");
    }

    /**
     * False whenever RTT is not enabled for the slot; otherwise true only if
     * preferred_rtt_automatic_mode reads 1, and an unset value reads 0.
     */
    public final boolean isRttAlwaysVisibleForSim(int simSlot) {
        boolean ret;
        if (isRttCallEnabled(simSlot)) {
            ret = Settings.Secure.getInt(((SettingModel) this.host).store.contentResolver, "preferred_rtt_automatic_mode", 0) == 1;
            DebugLog.logFlag("isRttCallAlwaysVisibleEnabled : ", "RttModel", ret);
        } else {
            Logger2.debug("RttModel", "isRttCallAlwaysVisibleEnabled : false");
            ret = false;
        }
        return ret;
    }

    /**
     * Checks slots 0 and 1 only, and each runs the full enabled check.
     */
    public final boolean isRttAlwaysVisibleOnAnySim() {
        return isRttAlwaysVisibleForSim(0) || isRttAlwaysVisibleForSim(1);
    }

    public final boolean isRttAlwaysVisibleButDisabled(int simSlot) {
        return isRttAlwaysVisibleForSim(simSlot) && !((DeviceConfigurationModel) this.callSettings).isTtyOn(simSlot);
    }

    public final TintedIcon getRttIconState(int simSlot, int callType, boolean forceShowWithEnabled) {
        int icon;
        boolean simIdRequired;
        TintedIcon iconRes;
        boolean rttAlwaysVisibleButDisabled = isRttAlwaysVisibleButDisabled(simSlot);
        boolean isVideoCallType = 3 == callType;
        boolean isVideoIncoming = 2 == callType;
        // Shown when any SIM is always-visible, when this slot passes its TTY-off check, or when
        // the caller forces it.
        boolean rttVisible = isRttAlwaysVisibleOnAnySim() || rttAlwaysVisibleButDisabled || forceShowWithEnabled;
        if (rttVisible) {
            // callType 3 always gets the dim tint; otherwise the voice tint applies when this
            // slot's check passed or callType is 2. Example: callType 2 on a failing slot gives
            // the voice tint.
            if ((rttAlwaysVisibleButDisabled || isVideoIncoming) && !isVideoCallType) {
                icon = R.color.ims_voice_call_icon_color;
            } else {
                icon = R.color.ims_video_call_dim_icon_color;
            }
            iconRes = new TintedIcon(R.drawable.phone_logs_ic_expand_rtt, icon);
            boolean isValidSim = simSlot >= 0 && simSlot <= 1;
            SimModel simModel = (SimModel) this.simInfo;
            boolean multiSimInserted = simModel.isMultiSimInserted();
            // The SIM-badged variant is used only for slot 0 or 1 with several SIMs inserted, so
            // slot -1 keeps the plain icon.
            if (isValidSim && multiSimInserted) {
                iconRes = new TintedIcon(R.drawable.phone_logs_ic_expand_rtt, simModel.getSimIcon2(simSlot), icon);
            }
            simIdRequired = true;
        } else {
            iconRes = new TintedIcon(-1, -1);
            simIdRequired = false;
        }
        Logger2.debug("RttModel", "UI : CONTACT_CALL_LOG_EXPAND canUseRtt : " + rttAlwaysVisibleButDisabled + " forceShowWithEnabled : " + forceShowWithEnabled + " simIdRequired : " + simIdRequired);
        return iconRes;
    }
}
