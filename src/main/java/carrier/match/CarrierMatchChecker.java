package carrier.match;

import android.provider.Settings;

import app.Logger2;
import app.feature.FeatureLifecycle;
import app.settings.SettingModel;
import app.sim2.FeatureProvider;
import app.sim3.SimContactLimits;
import app.telephony.CallStateObserver;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import core.lifecycle.Disposable;

import profile.ProfileResolver;

/**
 * Reports whether carrier matching is active; holds its collaborators for the model's lifetime.
 */
public final class CarrierMatchChecker implements Disposable {
    public final FeatureProvider settings;
    public final SimContactLimits repository;
    public final FeatureLifecycle context;
    public final CallStateObserver telephony;
    public final ProfileResolver tracker;

    public CarrierMatchChecker(FeatureLifecycle context, FeatureProvider settings, SimContactLimits repository, CallStateObserver telephony, ProfileResolver tracker) {
        this.settings = settings;
        this.repository = repository;
        this.context = context;
        this.telephony = telephony;
        this.tracker = tracker;
    }

    /**
     * True only when the CSC feature supports matching and the global setting is on. A missing
     * setting reads as 0 (off). The context must be a SettingModel or the cast throws.
     */
    public final boolean isCarrierMatchingEnabled() {
        return CscFeatureUtil.getSupportCarrierMatching() && SettingModel.isOn(Settings.Global.getInt(((SettingModel) this.context).store.contentResolver, "carrier_matching_status", 0));
    }

    /**
     * Only logs; this class releases no resources here.
     */
    @Override
    public final void dispose() {
        Logger2.log("CarrierMatchModel", "dispose");
    }
}
