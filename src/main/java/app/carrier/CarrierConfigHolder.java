/*
 * Mutable holder for one CarrierConfigManager, which stays null until assigned.
 */
package app.carrier;

import android.telephony.CarrierConfigManager;

public final class CarrierConfigHolder {
    public CarrierConfigManager carrierConfig;
}
