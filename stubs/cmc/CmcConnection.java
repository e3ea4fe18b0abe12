package cmc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stands in for the vendor CMC (call and message continuity) setting manager library: the client of
 * the continuity service's setting provider (package com.samsung.android.mdecservice). The app
 * talks to the provider itself through context and uri (provider "call" methods "v1/...", answer
 * key "result" == 1 on success); this class adds the few queries the app's continuity data source
 * asks it for, over the same provider protocol. Without the service package, context stays null
 * and every query answers "nothing there" (null, empty, 0), as the app's callers expect.
 */
public class CmcConnection {
    private static final String TAG = "CmcSettingManager";
    private static final String SERVICE_PACKAGE = "com.samsung.android.mdecservice";

    /** The settings the service mirrors into Settings.Global can be read there. */
    public static boolean isGlobalDbSupported = true;
    private static volatile boolean serviceAvailable;

    public Context context;
    public Uri uri = Uri.parse("content://com.samsung.android.mdec.provider.setting");
    public Uri providerUri = uri;

    // The provider's content uris, one per setting the manager can watch (set by its creator).
    public Uri settingUri = uri;
    public Uri activationUri;
    public Uri messageActivationUri;
    public Uri callActivationUri;
    public Uri watchActivationUri;
    public Uri networkModeUri;
    public Uri linesUri;
    public Uri devicesUri;
    public Uri saInfoUri;
    public Uri sameWifiNetworkStatusUri;

    // Listener lists per setting (created by whoever registers the first listener) and the observer
    // that watches each setting while it has listeners.
    public ArrayList<Object> activationListeners;
    public ArrayList<Object> messageActivationListeners;
    public ArrayList<Object> callActivationListeners;
    public ArrayList<Object> lineInfoListeners;
    public ArrayList<Object> deviceInfoListeners;
    public ArrayList<Object> watchActivationListeners;
    public ArrayList<Object> networkModeListeners;
    public ContentObserver activationObserver;
    public ContentObserver messageActivationObserver;
    public ContentObserver callActivationObserver;
    public ContentObserver watchActivationObserver;
    public ContentObserver networkModeObserver;
    public ContentObserver lineObserver;
    public ContentObserver deviceObserver;
    public ContentObserver saInfoObserver;
    public ContentObserver sameWifiNetworkStatusObserver;

    /** A listener told when the watched setting changes. */
    public interface ChangeListener {
        void onChanged();
    }

    /** Empty manager; its creator sets the uris and, when the service is there, the context. */
    public CmcConnection() {
    }

    public CmcConnection(Context appContext) {
        try {
            appContext.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            context = appContext;
            serviceAvailable = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "cmc package is not exist : " + e);
            serviceAvailable = false;
        }
    }

    /**
     * Starts watching one setting (1 activation, 2 message activation, 3 call activation,
     * 4 watch activation, 5 network mode, 6 lines, 7 devices) once; each change tells every
     * listener of that setting that is a ChangeListener.
     */
    public void registerObserver(int type) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return;
        }
        serviceAvailable = true;
        Uri target;
        switch (type) {
            case 1: if (activationObserver != null) return; target = activationUri; break;
            case 2: if (messageActivationObserver != null) return; target = messageActivationUri; break;
            case 3: if (callActivationObserver != null) return; target = callActivationUri; break;
            case 4: if (watchActivationObserver != null) return; target = watchActivationUri; break;
            case 5: if (networkModeObserver != null) return; target = networkModeUri; break;
            case 6: if (lineObserver != null) return; target = linesUri; break;
            case 7: if (deviceObserver != null) return; target = devicesUri; break;
            default: return;
        }
        if (target == null) {
            return;
        }
        final int watched = type;
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                ArrayList<Object> listeners = listenersOf(watched);
                if (listeners == null) {
                    return;
                }
                for (Object listener : new ArrayList<>(listeners)) {
                    if (listener instanceof ChangeListener) {
                        ((ChangeListener) listener).onChanged();
                    }
                }
            }
        };
        switch (type) {
            case 1: activationObserver = observer; break;
            case 2: messageActivationObserver = observer; break;
            case 3: callActivationObserver = observer; break;
            case 4: watchActivationObserver = observer; break;
            case 5: networkModeObserver = observer; break;
            case 6: lineObserver = observer; break;
            default: deviceObserver = observer; break;
        }
        context.getContentResolver().registerContentObserver(target, true, observer);
    }

    private ArrayList<Object> listenersOf(int type) {
        switch (type) {
            case 1: return activationListeners;
            case 2: return messageActivationListeners;
            case 3: return callActivationListeners;
            case 4: return watchActivationListeners;
            case 5: return networkModeListeners;
            case 6: return lineInfoListeners;
            default: return deviceInfoListeners;
        }
    }

    /** Whether the continuity service is on this device (known once a connection was made). */
    public static boolean isCmcSupported() {
        return serviceAvailable;
    }

    /** Records whether the service package was found (for a manager built without the context constructor). */
    public static void setServiceAvailable(boolean available) {
        serviceAvailable = available;
    }

    public static boolean isAvailable() {
        return serviceAvailable;
    }

    /** The primary device's SIM slots are 0 and 1. */
    public static boolean isSimSlotAvailable(int slot) {
        return serviceAvailable && (slot == 0 || slot == 1);
    }

    private Bundle call(String method, String deviceId) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return null;
        }
        try {
            Bundle extras = null;
            if (deviceId != null) {
                extras = new Bundle();
                extras.putString("device_id", deviceId);
            }
            Bundle response = context.getContentResolver().call(uri, method, null, extras);
            if (response != null && response.getInt("result", -1) == 1) {
                return response;
            }
            if (response != null) {
                Log.e(TAG, "call inf : " + method + " fail : " + response.getString("error_reason"));
            }
        } catch (Exception e) {
            Log.e(TAG, "exception is occured : " + e);
        }
        return null;
    }

    /** Ids of the devices registered for continuity. */
    public ArrayList<String> getDeviceIds() {
        Bundle response = call("v1/get_device_id_list", null);
        return response != null ? response.getStringArrayList("device_id_list") : null;
    }

    /** Activation of one device: 1 = activated, 0 = not, -1 = unknown. */
    public int getActivationState(String deviceId) {
        Bundle response = call("v1/get_activations", deviceId);
        return response != null ? response.getInt("activation", -1) : -1;
    }

    public String getOwnDeviceId() {
        Bundle response = call("v1/get_own_device_id", null);
        return response != null ? response.getString("device_id", "") : "";
    }

    /** 1 = primary device (the phone), 2 = secondary device, 0 = unknown. */
    public int getOwnDeviceType() {
        Bundle response = call("v1/get_own_device_type", null);
        return response != null ? response.getInt("device_type", 0) : 0;
    }

    public String getPdDeviceId() {
        Bundle response = call("v1/get_pd_device_id", null);
        return response != null ? response.getString("device_id", "") : "";
    }

    /** Own activation as the service mirrors it in Settings.Global. */
    public boolean isOwnActivated() {
        return context != null && Settings.Global.getInt(context.getContentResolver(), "cmc_activation", 0) == 1;
    }

    public boolean isOwnCallActivated() {
        return context != null && Settings.Global.getInt(context.getContentResolver(), "cmc_call_activation", 0) == 1;
    }

    /** SIM cards the primary device reports (their ICCIDs). */
    public ArrayList<String> getDetectedSimCardsOnPd() {
        Bundle response = call("v1/get_detected_sim_cards_on_pd", null);
        ArrayList<String> cards = response != null ? response.getStringArrayList("sim_cards") : null;
        return cards != null ? cards : new ArrayList<>();
    }

    /** The icon index the primary device uses for the SIM in slot; -1 when not known. */
    public int getSimIconIndexOnPd(int slot) {
        if (context == null) {
            return -1;
        }
        try {
            Bundle extras = new Bundle();
            extras.putInt("slot_id", slot);
            Bundle response = context.getContentResolver().call(uri, "v1/get_sim_icon_index_on_pd", null, extras);
            return response != null && response.getInt("result", -1) == 1 ? response.getInt("sim_icon_index", -1) : -1;
        } catch (Exception e) {
            Log.e(TAG, "exception is occured : " + e);
            return -1;
        }
    }

    /** Whether this device finished the continuity first-run setup (then activation is not automatic). */
    public boolean isOobeCompleted() {
        Bundle response = call("v1/is_oobe_completed", null);
        return response != null && response.getBoolean("oobe_completed", false);
    }
}
