/*
 * In this stub, each listener's carrier roaming NTN updates are relayed through a platform
 * TelephonyCallback on a TelephonyManager for the given subscription. The callback is kept per
 * listener, so registering the same listener again or unregistering it first removes the earlier
 * callback. NTN SMS support is read only from the default subscription's carrier config.
 */
package android.telephony.satellite.wrapper;

import android.content.Context;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import android.os.PersistableBundle;
import android.telephony.CarrierConfigManager;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.SubscriptionManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Stands in for the platform satellite client library's SatelliteManagerWrapper: here the carrier
 * roaming NTN (satellite) mode listener, which it registers as the platform's
 * TelephonyCallback.CarrierRoamingNtnModeListener on the subscription's TelephonyManager.
 */
public class SatelliteManagerWrapper {
    private static SatelliteManagerWrapper sInstance;

    private final Context mContext;
    private final Map<CarrierRoamingNtnModeListenerWrapper, Registration> mRegistrations = new ConcurrentHashMap<>();

    private static final class Registration extends TelephonyCallback
            implements TelephonyCallback.CarrierRoamingNtnModeListener {
        final CarrierRoamingNtnModeListenerWrapper listener;
        final TelephonyManager telephonyManager;

        Registration(CarrierRoamingNtnModeListenerWrapper listener, TelephonyManager telephonyManager) {
            this.listener = listener;
            this.telephonyManager = telephonyManager;
        }

        @Override
        public void onCarrierRoamingNtnModeChanged(boolean active) {
            listener.onCarrierRoamingNtnModeChanged(active);
        }
    }

    private SatelliteManagerWrapper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SatelliteManagerWrapper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SatelliteManagerWrapper(context);
        }
        return sInstance;
    }

    /** Listens to the subscription's carrier roaming NTN mode; the listener runs on the executor. */
    public void registerForCarrierRoamingNtnModeChanged(int subId, Executor executor,
            CarrierRoamingNtnModeListenerWrapper listener) {
        TelephonyManager tm = mContext.getSystemService(TelephonyManager.class);
        if (tm == null) {
            throw new IllegalStateException("no telephony service");
        }
        TelephonyManager forSub = tm.createForSubscriptionId(subId);
        Registration registration = new Registration(listener, forSub);
        Registration previous = mRegistrations.put(listener, registration);
        if (previous != null) {
            previous.telephonyManager.unregisterTelephonyCallback(previous);
        }
        forSub.registerTelephonyCallback(executor, registration);
    }

    public void unregisterForCarrierRoamingNtnModeChanged(int subId, CarrierRoamingNtnModeListenerWrapper listener) {
        Registration registration = mRegistrations.remove(listener);
        if (registration != null) {
            registration.telephonyManager.unregisterTelephonyCallback(registration);
        }
    }

    /**
     * Whether the default subscription's carrier offers SMS over a carrier roaming satellite (NTN) network: the
     * carrier config must allow satellite attach and list SMS among the satellite services, either per provider
     * or as the default services.
     */
    public boolean getNtnSmsSupported() {
        CarrierConfigManager ccm = mContext.getSystemService(CarrierConfigManager.class);
        if (ccm == null) {
            return false;
        }
        PersistableBundle config = ccm.getConfigForSubId(SubscriptionManager.getDefaultSubscriptionId());
        if (config == null || !config.getBoolean(CarrierConfigManager.KEY_SATELLITE_ATTACH_SUPPORTED_BOOL, false)) {
            return false;
        }
        PersistableBundle perProvider =
                config.getPersistableBundle(CarrierConfigManager.KEY_CARRIER_SUPPORTED_SATELLITE_SERVICES_PER_PROVIDER_BUNDLE);
        if (perProvider != null) {
            for (String plmn : perProvider.keySet()) {
                if (containsSms(perProvider.getIntArray(plmn))) {
                    return true;
                }
            }
        }
        return containsSms(config.getIntArray(CarrierConfigManager.KEY_CARRIER_ROAMING_SATELLITE_DEFAULT_SERVICES_INT_ARRAY));
    }

    private static boolean containsSms(int[] services) {
        if (services != null) {
            for (int service : services) {
                if (service == NetworkRegistrationInfo.SERVICE_TYPE_SMS) {
                    return true;
                }
            }
        }
        return false;
    }
}
