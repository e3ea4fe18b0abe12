package app.carrier;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.Logger2;
import app.lifeservice.YellowPageUris;

/**
 * The yellow-page on/off model. isEnabled is the user's yellow-page switch, kept by the
 * yellow-page app's available_status provider; isSupported is whether the yellow-page app is
 * installed and enabled. TabPresenter and TabReceiver show the yellow-page tab only when both
 * hold; AppServices keeps one instance and disposes it on release.
 */
public final class CarrierConfig {
    private static final String TAG = "CarrierConfig";
    private static final String YELLOW_PAGE_PACKAGE = "com.sec.android.yellowpage";

    private final Context context;
    private Boolean cachedEnabled;
    private ContentObserver statusObserver;

    public CarrierConfig(Context context) {
        this.context = context;
    }

    /** A model on the application context. */
    public static CarrierConfig create() {
        return new CarrierConfig(Logger2.getContext());
    }

    /**
     * The user's yellow-page switch. As the yellow-page library reads it: on at first use or when
     * the switch is 1; with no status row both count as 1; an unreadable provider counts as off.
     * The value is cached until the provider reports a change.
     */
    public synchronized boolean isEnabled() {
        if (cachedEnabled == null) {
            cachedEnabled = readSwitch();
            observeStatus();
        }
        return cachedEnabled;
    }

    /** True when the yellow-page app is installed and enabled. */
    public boolean isSupported() {
        return Logger2.isPackageEnabled(YELLOW_PAGE_PACKAGE);
    }

    /** Stops watching the switch and forgets the cached value. */
    public synchronized void dispose() {
        if (statusObserver != null) {
            context.getContentResolver().unregisterContentObserver(statusObserver);
            statusObserver = null;
        }
        cachedEnabled = null;
    }

    private boolean readSwitch() {
        Cursor cursor = null;
        try {
            int firstUse = 1;
            int switchOn = 1;
            cursor = context.getContentResolver().query(YellowPageUris.availableStatusUri, null, null,
                    new String[]{"is_open_yellowPage"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                firstUse = cursor.getInt(cursor.getColumnIndexOrThrow("is_first_use"));
                switchOn = cursor.getInt(cursor.getColumnIndexOrThrow("is_use_yellow_page"));
            }
            Logger2.debug(TAG, "isFirstUse:" + firstUse + " isSwitchOn:" + switchOn);
            return firstUse == 1 || switchOn == 1;
        } catch (RuntimeException e) {
            // SecurityException, a missing provider or missing columns: the switch is unreadable.
            Logger2.debug(TAG, "yellow page status not readable: " + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void observeStatus() {
        if (statusObserver != null) {
            return;
        }
        statusObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                synchronized (CarrierConfig.this) {
                    cachedEnabled = null;
                }
            }
        };
        try {
            context.getContentResolver().registerContentObserver(YellowPageUris.availableStatusUri, true,
                    statusObserver);
        } catch (RuntimeException e) {
            // No such provider on this device: nothing will change, so nothing is watched.
            statusObserver = null;
        }
    }
}
