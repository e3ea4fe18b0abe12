package android.telephony.satellite.wrapper;

/**
 * Stands in for the platform satellite client library's CarrierRoamingNtnModeListenerWrapper:
 * told when the SIM enters or leaves carrier roaming over a non-terrestrial (satellite) network.
 */
public interface CarrierRoamingNtnModeListenerWrapper {
    void onCarrierRoamingNtnModeChanged(boolean active);
}
