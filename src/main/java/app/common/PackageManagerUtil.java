/*
 * Static wrappers over the shared PackageManager from PackageManagerHolder. They turn a missing
 * package into a default result instead of an exception: null for icons and resources, an empty
 * label, version -1, or false. Most NameNotFoundException cases are logged through
 * packageDataSource's logger, but isSystemApp logs through Logger2. Intent checks delegate to
 * IntentResolver.canResolve and feature checks to hasSystemFeature; hasEuicc and hasEuiccMep feed
 * EsimUtil's slot decisions.
 */
package app.common;

import app.Logger2;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import lookup.ContactLookup;
import decorator.Decorator;
import app.device.IntentResolver;
import app.device.PackageManagerHolder;
import app.device.PrefixedLogger;
import app.util4.ModelNameUtils;

public abstract class PackageManagerUtil  {

    /**
     * Used in this class only for its logger, which is cast to PrefixedLogger on each failure.
     */
    public static final IntentResolver packageDataSource = (IntentResolver) Decorator.create(new ContactLookup(19));

    public static Drawable getTachyonIcon() {
        Drawable applicationIcon;
        try {
            // A missing package yields null rather than an exception, so callers must handle null.
            applicationIcon = PackageManagerHolder.packageManager.getApplicationIcon("com.google.android.apps.tachyon");
        } catch (PackageManager.NameNotFoundException e) {
            ((PrefixedLogger) packageDataSource.logger)
                    .logErrorIfEnabled("PackageManagerDataSource", "getPackageInfo NameNotFound : com.google.android.apps.tachyon");
            applicationIcon = null;
        }
        return applicationIcon;
    }

    public static String getApplicationLabel(final String packageName) {
        // Starts empty, so a missing package and an empty label both return "".
        String label = "";
        try {
            final PackageManager packageManager = PackageManagerHolder.packageManager;
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                final CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                if (!TextUtils.isEmpty(applicationLabel)) {
                    label = applicationLabel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            final String message = "getApplicationLabel NameNotFound : ".concat(packageName);
            ((PrefixedLogger) packageDataSource.logger).logErrorIfEnabled("PackageManagerDataSource", message);
        }
        return label;
    }

    public static PackageManager getPackageManager() {
        return PackageManagerHolder.packageManager;
    }

    public static Resources getResourcesForApp(final String packageName) {
        Resources resourcesForApplication;
        try {
            resourcesForApplication = PackageManagerHolder.packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            final String message = ModelNameUtils.concatStrings("getResourcesForApplication NameNotFound : ", packageName);
            ((PrefixedLogger) packageDataSource.logger).logErrorIfEnabled("PackageManagerDataSource", message);
            resourcesForApplication = null;
        }
        return resourcesForApplication;
    }

    public static int getVersionCode(final String packageName) {
        try {
            final PackageInfo packageInfo = PackageManagerHolder.packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                // Returns the int versionCode; -1 below covers both a missing package and a null
                // PackageInfo.
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            final String message = ModelNameUtils.concatStrings("getVersionCode NameNotFound : ", packageName);
            ((PrefixedLogger) packageDataSource.logger).logErrorIfEnabled("PackageManagerDataSource", message);
        }
        return -1;
    }

    public static boolean isAppEnabled(final int flags, final String packageName) {
        boolean enabled;
        try {
            // flags is passed straight to getPackageInfo, and the result is the application's
            // enabled flag; a missing package gives false.
            enabled = PackageManagerHolder.packageManager.getPackageInfo(packageName, flags).applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            final String message = "isAppEnabled NameNotFound : ".concat(packageName);
            ((PrefixedLogger) packageDataSource.logger).logErrorIfEnabled("PackageManagerDataSource", message);
            enabled = false;
        }
        return enabled;
    }

    public static boolean isAppInstalled(final String packageName) {
        boolean installed = false;
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            PackageManagerHolder.packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            final String message = ModelNameUtils.concatStrings("isAppInstalled NameNotFound : ", packageName);
            ((PrefixedLogger) packageDataSource.logger).logErrorIfEnabled("PackageManagerDataSource", message);
        }
        return installed;
    }

    public static boolean isApplicationInfoExist(final String packageName) {
        boolean exists;
        try {
            // Existence is decided only by whether the lookup throws; the returned info is not
            // kept.
            PackageManagerHolder.packageManager.getApplicationInfo(packageName, 128);
            exists = true;
        } catch (PackageManager.NameNotFoundException e) {
            final String message = "isApplicationInfoExist NameNotFound : ".concat(packageName);
            ((PrefixedLogger) packageDataSource.logger).logErrorIfEnabled("PackageManagerDataSource", message);
            exists = false;
        }
        return exists;
    }

    public static boolean canOpenCalendar() {
        // Builds the calendar provider's time URI, then asks whether any activity can VIEW it with
        // MIME type time/epoch.
        final Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        return IntentResolver.canResolve(new Intent("android.intent.action.VIEW").setDataAndType(builder.build(), "time/epoch"));
    }

    public static boolean isSystemApp(final String packageName) {
        final PackageManager packageManager = PackageManagerHolder.packageManager;
        try {
            final int flags = packageManager.getPackageInfo(packageName, 128).applicationInfo.flags;
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM. A missing package logs a warning and falls
            // through to false.
            if ((flags & 1) == 1) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn("PackageManagerDataSource", e.getMessage());
        }
        return false;
    }

    public static boolean canSendSms() {
        // The smsto URI has an empty number, so this checks only that some app handles SENDTO for
        // smsto.
        return IntentResolver.canResolve(new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", "", null)));
    }

    public static boolean hasMotionRecognition() {
        return PackageManagerHolder.packageManager.hasSystemFeature("com.sec.feature.motionrecognition_service");
    }

    public static boolean hasEuicc() {
        return PackageManagerHolder.packageManager.hasSystemFeature("android.hardware.telephony.euicc");
    }

    public static boolean hasEuiccMep() {
        // The MEP feature is queried only on API 33 (TIRAMISU) and above; older releases always
        // get false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PackageManagerHolder.packageManager.hasSystemFeature("android.hardware.telephony.euicc.mep") : false;
    }

}
