/*
 * Writes Android log lines prefixed with a marker for the running package, and sends event logs to
 * the contacts provider. The constructor fixes the prefix and a single enabled flag from system
 * properties. The IfEnabled methods write only when that flag is true and add the [SEC] marker,
 * while logDebug always writes with the plain prefix. sendAppLog runs writeEventLog on an io
 * thread, so the caller does not wait for the provider call.
 */
package app.device;

import android.content.Context;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.provider.ContactsContract;
import android.util.Log;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.Logger2;

public final class PrefixedLogger implements Logger {

    public final String prefix;
    public final String secPrefix;
    public final boolean enabled;

    public PrefixedLogger(Context packageContext) {
        String prefix1;
        // A null context gives [N]. The three known packages get [M], [D] and [C], and any other
        // package gets [E].
        if (packageContext == null) {
            prefix1 = "[N] ";
        } else {
            switch (packageContext.getPackageName()) {
                case "com.samsung.android.messaging":
                    prefix1 = "[M] ";
                    break;
                case "com.samsung.android.dialer":
                    prefix1 = "[D] ";
                    break;
                case "com.samsung.android.app.contacts":
                    prefix1 = "[C] ";
                    break;
                default: prefix1 = "[E] ";
            }
        }
        prefix = prefix1;
        // For example, in the dialer package prefix is [D] and secPrefix is [D] [SEC].
        secPrefix = prefix + "[SEC] ";
        boolean enabled1;
        try {
            // Enabling needs seclevel equal to 1 and product_ship not equal to true. seclevel 1
            // with product_ship false gives true; the same with product_ship true gives false.
            boolean isSecLogEnabled = "1".equals(SemSystemProperties.get("persist.log.seclevel", "0"));
            boolean isShipBuild = false;
            try {
                isShipBuild = "true".equals(SemSystemProperties.get("ro.product_ship", "none"));
                Log.i("AppLogDataSource", "isSecLogEnabled : " + isSecLogEnabled);
                Log.i("AppLogDataSource", "isShipBuild : " + isShipBuild);
            } catch (NoClassDefFoundError | NoSuchMethodError e) {
                // ship build state unknown: treated as not a ship build
            }
            enabled1 = isSecLogEnabled && !isShipBuild;
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            enabled1 = false;
        }
        enabled = enabled1;
    }

    public final int logDebug(String tag, String msg) {
        return Log.d(tag, this.prefix + msg);
    }

    // 加了过滤，secPrefix，其他一样
    public final int logDebugIfEnabled(String tag, String msg) {
        if (this.enabled) {
            return Log.d(tag, (this.secPrefix) + msg);
        }
        // 0 means nothing was written; otherwise the Log call's own return value passes through.
        return 0;
    }

    // 加了过滤，secPrefix，其他一样
    public final int logErrorIfEnabled(String tag, String msg) {
        if (this.enabled) {
            return Log.e(tag, (this.secPrefix) + msg);
        }
        return 0;
    }

    // 加了过滤，secPrefix，其他一样
    public final int logErrorWithThrowableIfEnabled(String tag, String msg, Throwable th) {
        if (this.enabled) {
            return Log.e(tag, (this.secPrefix) + msg, th);
        }
        return 0;
    }

    // 加了过滤，secPrefix，其他一样
    public final int logInfoIfEnabled(String tag, String msg) {
        if (this.enabled) {
            return Log.i(tag, (this.secPrefix) + msg);
        }
        return 0;
    }

    // 加了过滤，secPrefix，其他一样
    public final int logWarnIfEnabled(String tag, String msg) {
        if (this.enabled) {
            return Log.w(tag, (this.secPrefix) + msg);
        }
        return 0;
    }

    public static void sendAppLog(String dialerSaJobString, String options) {
        // Fire-and-forget: the subscription is not kept, and writeEventLog catches its own
        // exceptions.
        Completable job = Completable.fromAction(() -> writeEventLog(dialerSaJobString, options));
        // Schedulers.io() applies the RxJavaPlugins io override when one is set.
        job.subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Hands the log text to the contacts provider's "eventlog" method, with the tag in the extras
     * when one is given. Runs on the background thread that sendAppLog schedules.
     */
    public static void writeEventLog(String eventTag, String log) {
        try {
            Bundle bundle = null;
            // Without a tag the extras bundle stays null.
            if (eventTag != null) {
                bundle = new Bundle();
                bundle.putString("TAG", eventTag);
            }
            Context context;
            try {
                context = Logger2.getContext();
            } catch (IllegalStateException e) {
                Log.e("AppLogDataSource", "Impossible to write log to provider because context is null");
                // No log is written when there is no context.
                return;
            }
            context.getContentResolver().call(ContactsContract.AUTHORITY_URI, "eventlog", log, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
