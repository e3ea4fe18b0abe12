/*
 * Holds six collaborators passed in at construction and, from two of them, answers whether carrier
 * matching applies. Disposal only logs.
 */
package model.carrier;

import app.api.ApiListener;

import app.Logger2;

import app.settings.SuspendMarker;

import app.telephony.TelephonyListener;

import app.settings.SettingModel;


import app.carrier2.CarrierMatchSource;

import app.dialer.carrier.CarrierConfigSource;
import app.dialer.carrier.CarrierFeatureModel;

import app.lifecycle.Disposable;

public final class CarrierMatchModel implements Disposable {

    public final SettingModel carrierModel;

    public final CarrierConfigSource carrierConfig;

    public final TelephonyListener visibilityModel;

    public final SuspendMarker settingsRepository;

    public final ApiListener subscriptionModel;

    public final CarrierMatchSource simCardModel;

    public CarrierMatchModel(SettingModel carrierModel, SuspendMarker settingsRepository, ApiListener subscriptionModel, CarrierMatchSource simCardModel, TelephonyListener visibilityModel, CarrierConfigSource carrierConfig) {
        this.settingsRepository = settingsRepository;
        this.subscriptionModel = subscriptionModel;
        this.simCardModel = simCardModel;
        this.carrierModel = carrierModel;
        this.visibilityModel = visibilityModel;
        this.carrierConfig = carrierConfig;
    }

    public final boolean isCarrierMatched() {
        // Both must hold; the config check runs first and, when it is false, the setting is not
        // read. carrierConfig must be a CarrierFeatureModel, or the cast throws.
        return ((CarrierFeatureModel) this.carrierConfig).isCarrierMatching() && ((SettingModel) this.carrierModel).isCarrierMatched();
    }

    @Override
    public final void dispose() {
        // Only logs; nothing held here is released.
        Logger2.debug("CarrierMatchModel", "dispose");
    }
}
